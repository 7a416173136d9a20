/*
 * Connects DayStatisticFragment to its layout. It looks up six views into the fragment's fields
 * and attaches debounced click listeners on the calendar, previous and next containers, which
 * forward to the fragment's handler methods. It also resolves three color resources into the
 * fragment's int fields, which setNextIconable reads. The three clickable views are kept in fields
 * so that unbind can detach their listeners while it clears the fragment's view fields.
 */
package com.dorrorel.manager.activity.fragment;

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
import com.dorrorel.manager.view.ICONResizeTextView;
import com.dorrorel.manager.view.ListViewForScrollView;

public class DayStatisticFragment_ViewBinding implements Unbinder {
  private DayStatisticFragment target;

  /**
   * Kept only so unbind can remove the listener attached below.
   */
  private View viewLlCalendar;

  private View viewLlLast;

  private View viewLlNext;

  @UiThread
  public DayStatisticFragment_ViewBinding(final DayStatisticFragment target, View source) {
    this.target = target;

    View view;
    target.lvPayTypes = Utils.findRequiredViewAsType(source, R.id.dynamic_pay_list_item, "field 'lvPayTypes'", ListViewForScrollView.class);
    target.lvFoods = Utils.findRequiredViewAsType(source, R.id.dynamic_foods_list_item, "field 'lvFoods'", ListViewForScrollView.class);
    target.tvLast = Utils.findRequiredViewAsType(source, R.id.tv_last, "field 'tvLast'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tvSymbol'", TextView.class);
    target.iconNext = Utils.findRequiredViewAsType(source, R.id.icon_next, "field 'iconNext'", ICONResizeTextView.class);
    // The description string names the bound method in the exception thrown if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.ll_calendar, "method 'selectrCalendar'");
    viewLlCalendar = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // has run, so a fast double tap steps the date only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectrCalendar();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_last, "method 'lastDay'");
    viewLlLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.lastDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_next, "method 'NextDate'");
    viewLlNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.NextDate();
      }
    });

    Context context = source.getContext();
    // Colors are resolved once at bind time against the view's context, so the fragment's int
    // fields are ready before initView calls setNextIconable.
    target.normalColor = ContextCompat.getColor(context, R.color.base_text_color);
    target.selectedColor = ContextCompat.getColor(context, R.color.base_color);
    target.grayColor = ContextCompat.getColor(context, R.color.dark_gray_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayStatisticFragment target = this.target;
    // Nulling target below makes a second unbind throw instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPayTypes = null;
    target.lvFoods = null;
    target.tvLast = null;
    target.tvNext = null;
    target.tvSymbol = null;
    target.iconNext = null;

    // Removing the listeners means the views no longer hold references to the fragment through the
    // anonymous listener classes.
    viewLlCalendar.setOnClickListener(null);
    viewLlCalendar = null;
    viewLlLast.setOnClickListener(null);
    viewLlLast = null;
    viewLlNext.setOnClickListener(null);
    viewLlNext = null;
  }
}
