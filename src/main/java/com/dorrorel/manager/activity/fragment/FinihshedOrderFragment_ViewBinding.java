/*
 * Connects the fragment's two annotated view fields to the inflated layout and clears them again.
 * The constructor looks each view up by id and fails if it is missing or of another type. unbind
 * nulls both fields, and a second unbind throws IllegalStateException because target is already
 * null.
 */
package com.dorrorel.manager.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.ErrorView;

public class FinihshedOrderFragment_ViewBinding implements Unbinder {
    private FinihshedOrderFragment target;

    @UiThread
    public FinihshedOrderFragment_ViewBinding(FinihshedOrderFragment target, View source) {
        this.target = target;

        target.lvOrders = Utils.findRequiredViewAsType(source, R.id.lv_orders, "field 'lvOrders'", ListView.class);
        target.errorViewFinishedOrder = Utils.findRequiredViewAsType(source, R.id.error_view_order_detail, "field 'errorViewFinishedOrder'", ErrorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FinihshedOrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvOrders = null;
        target.errorViewFinishedOrder = null;
    }
}
