/*
 * Binds a MonthStatisticFragment to its inflated layout. The constructor fills the fragment's
 * list, label and icon fields from required views found by id. It attaches debounced click
 * listeners to the calendar, last and next containers, which call selectrCalendar, lastDay and
 * NextDate, and resolves three colors into int fields. unbind reverses this once, nulling the view
 * fields and detaching the listeners; a second call throws.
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

public class MonthStatisticFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null check in unbind relies on this to reject a second call.
   */
  private MonthStatisticFragment target;

  /**
   * Kept only so unbind can clear their listeners.
   */
  private View viewCalendar;

  private View viewLast;

  private View viewNext;

  @UiThread
  public MonthStatisticFragment_ViewBinding(final MonthStatisticFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type fails here, and the quoted text names the field in the
    // error.
    target.lvPayTypes = Utils.findRequiredViewAsType(source, R.id.dynamic_pay_list_item, "field 'lvPayTypes'", ListViewForScrollView.class);
    target.lvFoods = Utils.findRequiredViewAsType(source, R.id.dynamic_foods_list_item, "field 'lvFoods'", ListViewForScrollView.class);
    target.tvLast = Utils.findRequiredViewAsType(source, R.id.tv_last, "field 'tvLast'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tvSymbol'", TextView.class);
    target.iconNext = Utils.findRequiredViewAsType(source, R.id.icon_next, "field 'iconNext'", ICONResizeTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_calendar, "method 'selectrCalendar'");
    viewCalendar = view;
    // Debouncing drops a click that arrives while an earlier one is still pending, so a double tap
    // runs the method once.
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

    // These are resolved from the source view's context into the fields the fragment marks with
    // BindColor.
    Context context = source.getContext();
    target.normalColor = ContextCompat.getColor(context, R.color.base_text_color);
    target.selectedColor = ContextCompat.getColor(context, R.color.base_color);
    target.grayColor = ContextCompat.getColor(context, R.color.dark_gray_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthStatisticFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPayTypes = null;
    target.lvFoods = null;
    target.tvLast = null;
    target.tvNext = null;
    target.tvSymbol = null;
    target.iconNext = null;

    // Listeners are cleared before the references so the views stop holding the listeners, which
    // capture the fragment.
    viewCalendar.setOnClickListener(null);
    viewCalendar = null;
    viewLast.setOnClickListener(null);
    viewLast = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
