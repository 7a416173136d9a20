/*
 * Connects CalendarDialog's annotated fields and click handlers to views in the dialog's window.
 * The constructor finds each required view by id and stores it in the dialog's field. It attaches
 * debouncing click listeners that call startTime, endTime, goToLastMonth, goToNextMonth and
 * clickOther. The clicked views are kept so that unbind can detach their listeners and clear every
 * bound field, and unbind may run only once.
 */
package com.dorrorel.manager.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.ICONResizeTextView;

public class CalendarDialog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value tells a later unbind that the bindings are already
   * cleared.
   */
  private CalendarDialog target;

  /**
   * Views that carry click listeners, kept only so unbind can remove those listeners.
   */
  private View rlStartView;
  private View rlEndView;
  private View llBeforeMonthView;
  private View llAfterMonthView;
  private View rlOtherView;

  @UiThread
  public CalendarDialog_ViewBinding(CalendarDialog target) {
    // Searches the dialog's decor view, so the dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarDialog_ViewBinding(final CalendarDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the quoted field when the id is not in the
    // layout; the AsType variants also check the view's class.
    target.viewStartSelected = Utils.findRequiredView(source, R.id.view_start_selected, "field 'viewStartSelected'");
    target.viewEndSelected = Utils.findRequiredView(source, R.id.view_end_selected, "field 'viewEndSelected'");
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.llStartDate = Utils.findRequiredViewAsType(source, R.id.ll_start_date, "field 'llStartDate'", LinearLayout.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvStartTitle = Utils.findRequiredViewAsType(source, R.id.tv_start_title, "field 'tvStartTitle'", TextView.class);
    target.gridWeeks = Utils.findRequiredViewAsType(source, R.id.grid_week, "field 'gridWeeks'", GridView.class);
    target.iconNext = Utils.findRequiredViewAsType(source, R.id.icon_right, "field 'iconNext'", ICONResizeTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_start, "method 'startTime'");
    rlStartView = view;
    // Wraps each handler so that rapid repeated taps are filtered out instead of each one running
    // the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end, "method 'endTime'");
    rlEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_before_month, "method 'goToLastMonth'");
    llBeforeMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToLastMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_after_month, "method 'goToNextMonth'");
    llAfterMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNextMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_other, "method 'clickOther'");
    rlOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOther();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarDialog target = this.target;
    // A second unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any dialog code that reads these fields gets null.
    target.viewStartSelected = null;
    target.viewEndSelected = null;
    target.tvMonth = null;
    target.llStartDate = null;
    target.tvStartDate = null;
    target.tvStartTitle = null;
    target.gridWeeks = null;
    target.iconNext = null;

    // Removing the listeners stops taps from reaching the dialog once it is unbound.
    rlStartView.setOnClickListener(null);
    rlStartView = null;
    rlEndView.setOnClickListener(null);
    rlEndView = null;
    llBeforeMonthView.setOnClickListener(null);
    llBeforeMonthView = null;
    llAfterMonthView.setOnClickListener(null);
    llAfterMonthView = null;
    rlOtherView.setOnClickListener(null);
    rlOtherView = null;
  }
}
