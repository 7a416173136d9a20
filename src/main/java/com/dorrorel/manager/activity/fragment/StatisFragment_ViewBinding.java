/*
 * Connects a StatisFragment to its inflated layout. It finds the pager, the header, three tab
 * labels and three underline views, and puts click listeners on the three tab rows that call
 * newOrder, confirmedOrder and finishedOrder. It also resolves the normal and selected tab colours
 * into the fragment's int fields. unbind sets every view field to null and removes the row
 * listeners, using the row views it kept for that purpose.
 */
package com.dorrorel.manager.activity.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.HeadLayout;

public class StatisFragment_ViewBinding implements Unbinder {
  private StatisFragment target;

  /**
   * The three row views are kept only so unbind can detach their click listeners.
   */
  private View viewTabMonth;

  private View viewTabWeek;

  private View viewTabDay;

  @UiThread
  public StatisFragment_ViewBinding(final StatisFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type. The line views are
    // read as plain View, so any view type works for them.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.statistic_viewpager, "field 'mViewPager'", ViewPager.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    target.tvTabMonth = Utils.findRequiredViewAsType(source, R.id.tv_tab_month, "field 'tvTabMonth'", TextView.class);
    target.lineMonth = Utils.findRequiredView(source, R.id.tab_month_line, "field 'lineMonth'");
    target.tvTabWeek = Utils.findRequiredViewAsType(source, R.id.tv_tab_week, "field 'tvTabWeek'", TextView.class);
    target.lineWeek = Utils.findRequiredView(source, R.id.tab_week_line, "field 'lineWeek'");
    target.tvTabDay = Utils.findRequiredViewAsType(source, R.id.tv_tab_day, "field 'tvTabDay'", TextView.class);
    target.lineDay = Utils.findRequiredView(source, R.id.tab_day_line, "field 'lineDay'");
    view = Utils.findRequiredView(source, R.id.rl_tab_month, "method 'newOrder'");
    viewTabMonth = view;
    // The debouncing listener filters rapid repeated clicks before it calls the fragment's method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_week, "method 'confirmedOrder'");
    viewTabWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmedOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_day, "method 'finishedOrder'");
    viewTabDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishedOrder();
      }
    });

    // Colours come from the layout's context and fill the fields the fragment marks with
    // @BindColor.
    Context context = source.getContext();
    target.normalColor = ContextCompat.getColor(context, R.color.base_text_color);
    target.selectedColor = ContextCompat.getColor(context, R.color.base_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisFragment target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.head = null;
    target.tvTabMonth = null;
    target.lineMonth = null;
    target.tvTabWeek = null;
    target.lineWeek = null;
    target.tvTabDay = null;
    target.lineDay = null;

    // Removing the listeners stops the rows from calling into a fragment whose view fields are now
    // null.
    viewTabMonth.setOnClickListener(null);
    viewTabMonth = null;
    viewTabWeek.setOnClickListener(null);
    viewTabWeek = null;
    viewTabDay.setOnClickListener(null);
    viewTabDay = null;
  }
}
