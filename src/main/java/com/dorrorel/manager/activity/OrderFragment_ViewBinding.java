/*
 * Connects the views of an OrderFragment layout to the fragment's fields and tab click handlers,
 * and later disconnects them. The constructor looks up each required view by id in source and
 * assigns it to the matching field of target. It then attaches debounced click listeners to four
 * tab containers that call newOrder, confirmedOrder, finishedOrder and retiredOrder, and reads the
 * normal and selected colors from resources. unbind reverses this once: it nulls the fields,
 * detaches the listeners and drops target.
 */
package com.dorrorel.manager.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.ErrorView;
import com.dorrorel.manager.view.HeadLayout;

public class OrderFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the sign that the bindings were
   * already cleared.
   */
  private OrderFragment target;

  /**
   * The four tab containers are kept only so that unbind can remove their click listeners.
   */
  private View viewTabNew;

  private View viewTabConfirmed;

  private View viewTabFinished;

  private View viewTabRetired;

  @UiThread
  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is absent from source or
    // the view has the wrong class, so a layout mismatch shows up here and not as a later null.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    target.tvTabNew = Utils.findRequiredViewAsType(source, R.id.tv_tab_new, "field 'tvTabNew'", TextView.class);
    target.tvTabNewCount = Utils.findRequiredViewAsType(source, R.id.tv_tab_new_count, "field 'tvTabNewCount'", TextView.class);
    target.lineNew = Utils.findRequiredView(source, R.id.tab_new_line, "field 'lineNew'");
    target.tvTabConfirm = Utils.findRequiredViewAsType(source, R.id.tv_tab_confirm, "field 'tvTabConfirm'", TextView.class);
    target.tvTabConfirmCount = Utils.findRequiredViewAsType(source, R.id.tv_tab_confirm_count, "field 'tvTabConfirmCount'", TextView.class);
    // tvTabCanceledCount is bound to the retired-count view id, so the canceled count is shown on
    // the retired tab.
    target.tvTabCanceledCount = Utils.findRequiredViewAsType(source, R.id.tv_tab_retired_count, "field 'tvTabCanceledCount'", TextView.class);
    target.tvTabFinishedCount = Utils.findRequiredViewAsType(source, R.id.tv_tab_finished_count, "field 'tvTabFinishedCount'", TextView.class);
    target.lineConfirm = Utils.findRequiredView(source, R.id.tab_confirm_line, "field 'lineConfirm'");
    target.tvTabFinished = Utils.findRequiredViewAsType(source, R.id.tv_tab_finished, "field 'tvTabFinished'", TextView.class);
    target.lineFinished = Utils.findRequiredView(source, R.id.tab_finished_line, "field 'lineFinished'");
    target.tvTabRetired = Utils.findRequiredViewAsType(source, R.id.tv_tab_retired, "field 'tvTabRetired'", TextView.class);
    target.lineRetired = Utils.findRequiredView(source, R.id.tab_retired_line, "field 'lineRetired'");
    target.orderErrorView = Utils.findRequiredViewAsType(source, R.id.order_error_view, "field 'orderErrorView'", ErrorView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.order_viewpager, "field 'mViewPager'", ViewPager.class);
    target.llOrders = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrders'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_tab_new, "method 'newOrder'");
    viewTabNew = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap calls newOrder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_confirmed, "method 'confirmedOrder'");
    viewTabConfirmed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmedOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_finished, "method 'finishedOrder'");
    viewTabFinished = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishedOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_retired, "method 'retiredOrder'");
    viewTabRetired = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retiredOrder();
      }
    });

    // Colors are resolved from the context of source after all views are bound.
    Context context = source.getContext();
    target.normalColor = ContextCompat.getColor(context, R.color.base_text_color);
    target.selectedColor = ContextCompat.getColor(context, R.color.base_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.tvTabNew = null;
    target.tvTabNewCount = null;
    target.lineNew = null;
    target.tvTabConfirm = null;
    target.tvTabConfirmCount = null;
    target.tvTabCanceledCount = null;
    target.tvTabFinishedCount = null;
    target.lineConfirm = null;
    target.tvTabFinished = null;
    target.lineFinished = null;
    target.tvTabRetired = null;
    target.lineRetired = null;
    target.orderErrorView = null;
    target.mViewPager = null;
    target.llOrders = null;

    // Listeners are removed before the references are dropped, so the tab views stop calling into
    // the fragment.
    viewTabNew.setOnClickListener(null);
    viewTabNew = null;
    viewTabConfirmed.setOnClickListener(null);
    viewTabConfirmed = null;
    viewTabFinished.setOnClickListener(null);
    viewTabFinished = null;
    viewTabRetired.setOnClickListener(null);
    viewTabRetired = null;
  }
}
