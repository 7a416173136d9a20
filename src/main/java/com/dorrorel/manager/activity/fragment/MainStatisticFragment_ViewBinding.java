/*
 * Connects a MainStatisticFragment to its inflated layout. The constructor looks up each required
 * view by id and stores it in the fragment's fields. It also attaches debounced click listeners
 * that forward to fragment methods, and resolves three colors into int fields. The clickable
 * containers are kept here so that unbind can detach their listeners later. Construction must come
 * before unbind, and unbind may run only once; after it, the fragment's view fields are null.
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
import com.dorrorel.manager.view.ICONResizeTextView;

public class MainStatisticFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already released.
   */
  private MainStatisticFragment target;

  /**
   * These containers are held only so unbind can remove their listeners. The three tab containers
   * call newOrder, confirmedOrder and finishedOrder on the target.
   */
  private View viewTabMonth;

  private View viewTabWeek;

  private View viewTabDay;

  private View viewCalendar;

  private View viewLast;

  private View viewNext;

  @UiThread
  public MainStatisticFragment_ViewBinding(final MainStatisticFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing from source or the view has another type, and the
    // quoted text names the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.statistic_viewpager, "field 'mViewPager'", ViewPager.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    target.tvTabMonth = Utils.findRequiredViewAsType(source, R.id.tv_tab_month, "field 'tvTabMonth'", TextView.class);
    target.lineMonth = Utils.findRequiredView(source, R.id.tab_month_line, "field 'lineMonth'");
    target.tvTabWeek = Utils.findRequiredViewAsType(source, R.id.tv_tab_week, "field 'tvTabWeek'", TextView.class);
    target.lineWeek = Utils.findRequiredView(source, R.id.tab_week_line, "field 'lineWeek'");
    target.tvTabDay = Utils.findRequiredViewAsType(source, R.id.tv_tab_day, "field 'tvTabDay'", TextView.class);
    target.lineDay = Utils.findRequiredView(source, R.id.tab_day_line, "field 'lineDay'");
    target.tvLast = Utils.findRequiredViewAsType(source, R.id.tv_last, "field 'tvLast'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tvSymbol'", TextView.class);
    target.iconNext = Utils.findRequiredViewAsType(source, R.id.icon_next, "field 'iconNext'", ICONResizeTextView.class);
    // The same local view is reused for each clickable container. It is saved to a field before
    // its listener is set so that unbind can reach it.
    view = Utils.findRequiredView(source, R.id.rl_tab_month, "method 'newOrder'");
    viewTabMonth = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap calls the target method once.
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

    // Colors are resolved once from the source view's context, so these ints do not follow later
    // resource changes.
    Context context = source.getContext();
    target.normalColor = ContextCompat.getColor(context, R.color.base_text_color);
    target.selectedColor = ContextCompat.getColor(context, R.color.base_color);
    target.grayColor = ContextCompat.getColor(context, R.color.dark_gray_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainStatisticFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind fail at the null check instead of
    // touching the already nulled fields.
    this.target = null;

    target.mViewPager = null;
    target.head = null;
    target.tvTabMonth = null;
    target.lineMonth = null;
    target.tvTabWeek = null;
    target.lineWeek = null;
    target.tvTabDay = null;
    target.lineDay = null;
    target.tvLast = null;
    target.tvNext = null;
    target.tvSymbol = null;
    target.iconNext = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners, which capture the fragment.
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
