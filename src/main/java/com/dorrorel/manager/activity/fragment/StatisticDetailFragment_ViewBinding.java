/*
 * Binds a StatisticDetailFragment's annotated fields to views in an inflated layout and later
 * clears them. The constructor looks up six views by id, and Utils.findRequiredViewAsType throws
 * when one is missing or of another type. It also reads two colors from the view's context. unbind
 * may run only once; it clears the six view fields but leaves the color ints.
 */
package com.dorrorel.manager.activity.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.ListViewForScrollView;

public class StatisticDetailFragment_ViewBinding implements Unbinder {
    private StatisticDetailFragment target;

    @UiThread
    public StatisticDetailFragment_ViewBinding(StatisticDetailFragment target, View source) {
        this.target = target;

        target.lvPayTypes = Utils.findRequiredViewAsType(source, R.id.dynamic_pay_list_item, "field 'lvPayTypes'", ListViewForScrollView.class);
        target.lvFoods = Utils.findRequiredViewAsType(source, R.id.dynamic_foods_list_item, "field 'lvFoods'", ListViewForScrollView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tvOrderCount'", TextView.class);
        target.llData = Utils.findRequiredViewAsType(source, R.id.ll_dynamics, "field 'llData'", LinearLayout.class);
        target.llFoods = Utils.findRequiredViewAsType(source, R.id.ll_foods, "field 'llFoods'", LinearLayout.class);
        Context context = source.getContext();
        target.normalColor = ContextCompat.getColor(context, R.color.base_text_color);
        target.selectedColor = ContextCompat.getColor(context, R.color.base_color);
    }

    @Override
    @CallSuper
    public void unbind() {
        StatisticDetailFragment target = this.target;
        // A second unbind throws, because the first call sets target to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields is what makes llData null in the fragment's handler check, so late
        // replies skip the view update.
        target.lvPayTypes = null;
        target.lvFoods = null;
        target.tvPrice = null;
        target.tvOrderCount = null;
        target.llData = null;
        target.llFoods = null;
    }
}
