/*
 * Binds OrderDetailFragment's list view and resolves two color resources into its int fields.
 * unbind clears only the list view, because the colors are plain values that hold no reference to
 * a view.
 */
package com.dorrorel.manager.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;

public class OrderDetailFragment_ViewBinding implements Unbinder {
    private OrderDetailFragment target;

    @UiThread
    public OrderDetailFragment_ViewBinding(OrderDetailFragment target, View source) {
        this.target = target;

        target.lvOrders = Utils.findRequiredViewAsType(source, R.id.lv_orders, "field 'lvOrders'", ListView.class);
        // The colors are resolved through the view's own context, so they follow that context's
        // configuration.
        Context context = source.getContext();
        target.normalColor = ContextCompat.getColor(context, R.color.base_text_color);
        target.selectedColor = ContextCompat.getColor(context, R.color.base_color);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailFragment target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvOrders = null;
    }
}
