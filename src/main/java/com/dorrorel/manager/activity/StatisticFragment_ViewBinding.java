/*
 * Connects StatisticFragment to its inflated layout for ButterKnife. The constructor, run from
 * ButterKnife.bind in onCreateView, assigns each annotated view field, attaches one click listener
 * per @OnClick handler and resolves the three @BindColor colors. It keeps the fragment and each
 * clickable view in its own fields, so that unbind, reached through the fragment's Unbinder in
 * onDestroy, can null the view fields and remove the listeners. The constructor must run before
 * unbind, and unbind may run only once.
 */
package com.dorrorel.manager.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.ErrorView;
import com.dorrorel.manager.view.HeadLayout;
import com.dorrorel.manager.view.ICONResizeTextView;
import com.dorrorel.manager.view.ListViewForScrollView;

public class StatisticFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null afterward marks the bindings as released.
   */
  private StatisticFragment target;

  /**
   * Each clickable view is held only so unbind can detach the listener set on it.
   */
  private View viewTabMonth;

  private View viewTabWeek;

  private View viewTabDay;

  private View viewCalendar;

  private View viewLast;

  private View viewNext;

  @UiThread
  public StatisticFragment_ViewBinding(final StatisticFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the id in source and casts it, failing with the quoted field
    // name if the layout lacks the view or it has another type.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    target.tvTabMonth = Utils.findRequiredViewAsType(source, R.id.tv_tab_month, "field 'tvTabMonth'", TextView.class);
    // Underlines are bound as plain View, so only their presence is checked.
    target.lineMonth = Utils.findRequiredView(source, R.id.tab_month_line, "field 'lineMonth'");
    target.tvTabWeek = Utils.findRequiredViewAsType(source, R.id.tv_tab_week, "field 'tvTabWeek'", TextView.class);
    target.lineWeek = Utils.findRequiredView(source, R.id.tab_week_line, "field 'lineWeek'");
    target.tvTabDay = Utils.findRequiredViewAsType(source, R.id.tv_tab_day, "field 'tvTabDay'", TextView.class);
    target.lineDay = Utils.findRequiredView(source, R.id.tab_day_line, "field 'lineDay'");
    target.lvPayTypes = Utils.findRequiredViewAsType(source, R.id.dynamic_pay_list_item, "field 'lvPayTypes'", ListViewForScrollView.class);
    target.lvFoods = Utils.findRequiredViewAsType(source, R.id.dynamic_foods_list_item, "field 'lvFoods'", ListViewForScrollView.class);
    target.statisticErrorView = Utils.findRequiredViewAsType(source, R.id.statistic_error_view, "field 'statisticErrorView'", ErrorView.class);
    target.tvLast = Utils.findRequiredViewAsType(source, R.id.tv_last, "field 'tvLast'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tvSymbol'", TextView.class);
    target.iconNext = Utils.findRequiredViewAsType(source, R.id.icon_next, "field 'iconNext'", ICONResizeTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_tab_month, "method 'newOrder'");
    viewTabMonth = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling doClick, which forwards to
    // the fragment's matching handler.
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
    view = Utils.findRequiredView(source, R.id.ll_calendar, "method 'selectrCalendar'");
    viewCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectrCalendar();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_last, "method 'lastDay'");
    viewLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lastDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_next, "method 'NextDate'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.NextDate();
      }
    });

    // Colors are resolved once through ContextCompat.getColor, which works across API levels, and
    // stored on the fragment as plain ints.
    Context context = source.getContext();
    target.normalColor = ContextCompat.getColor(context, R.color.base_text_color);
    target.selectedColor = ContextCompat.getColor(context, R.color.base_color);
    target.grayColor = ContextCompat.getColor(context, R.color.dark_gray_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticFragment target = this.target;
    // A second call throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields, so the check above fails on any later call.
    this.target = null;

    target.head = null;
    target.tvTabMonth = null;
    target.lineMonth = null;
    target.tvTabWeek = null;
    target.lineWeek = null;
    target.tvTabDay = null;
    target.lineDay = null;
    target.lvPayTypes = null;
    target.lvFoods = null;
    target.statisticErrorView = null;
    target.tvLast = null;
    target.tvNext = null;
    target.tvSymbol = null;
    target.iconNext = null;

    // Removing listeners breaks the link from each view to the anonymous classes that hold target.
    viewTabMonth.setOnClickListener(null);
    viewTabMonth = null;
    viewTabWeek.setOnClickListener(null);
    viewTabWeek = null;
    viewTabDay.setOnClickListener(null);
    viewTabDay = null;
    viewCalendar.setOnClickListener(null);
    viewCalendar = null;
    viewLast.setOnClickListener(null);
    viewLast = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
