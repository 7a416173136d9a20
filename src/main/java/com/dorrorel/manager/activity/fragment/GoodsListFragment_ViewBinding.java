/*
 * Binds the fragment's list and resolves its two colour fields from the view's context through
 * ContextCompat.getColor. unbind clears only the list, because the colours are plain ints. A
 * second unbind throws IllegalStateException because target is already null.
 */
package com.dorrorel.manager.activity.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;

public class GoodsListFragment_ViewBinding implements Unbinder {
    private GoodsListFragment target;

    @UiThread
    public GoodsListFragment_ViewBinding(GoodsListFragment target, View source) {
        this.target = target;

        target.lvOrders = Utils.findRequiredViewAsType(source, R.id.lv_orders, "field 'lvOrders'", ListView.class);
        Context context = source.getContext();
        target.normalColor = ContextCompat.getColor(context, R.color.base_text_color);
        target.selectedColor = ContextCompat.getColor(context, R.color.base_color);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvOrders = null;
    }
}
