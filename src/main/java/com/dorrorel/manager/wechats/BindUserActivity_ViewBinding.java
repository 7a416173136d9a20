/*
 * Wires BindUserActivity to its layout by looking up the header and three label views into the
 * activity's fields. It also attaches click listeners on the three role rows that call the
 * matching activity methods. The clicked rows are kept in fields so unbind can detach their
 * listeners and clear every reference. The one-argument constructor uses the window's decor view
 * as the search root.
 */
package com.dorrorel.manager.wechats;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.HeadLayout;

public class BindUserActivity_ViewBinding implements Unbinder {
  private BindUserActivity target;

  private View view2131230952;

  private View view2131230959;

  private View view2131230940;

  @UiThread
  public BindUserActivity_ViewBinding(BindUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindUserActivity_ViewBinding(final BindUserActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a missing id or a view of the wrong type fails here with a
    // message naming the field or method.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    target.tvCasherPhone = Utils.findRequiredViewAsType(source, R.id.tv_casher_wechat, "field 'tvCasherPhone'", TextView.class);
    target.tvOrderManagerPhone = Utils.findRequiredViewAsType(source, R.id.tv_order_manager_wechat, "field 'tvOrderManagerPhone'", TextView.class);
    target.tvManagerWechat = Utils.findRequiredViewAsType(source, R.id.tv_manager_wechat, "field 'tvManagerWechat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_manager, "method 'bindManagerWechat'");
    view2131230952 = view;
    // The debouncing listener ignores further clicks on bound views until its reset runs on the
    // main thread, so a fast double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindManagerWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_manager, "method 'bindOrderManager'");
    view2131230959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindOrderManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_casher, "method 'bindCashOwner'");
    view2131230940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindCashOwner();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindUserActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing, because target is cleared on
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.tvCasherPhone = null;
    target.tvOrderManagerPhone = null;
    target.tvManagerWechat = null;

    view2131230952.setOnClickListener(null);
    view2131230952 = null;
    view2131230959.setOnClickListener(null);
    view2131230959 = null;
    view2131230940.setOnClickListener(null);
    view2131230940 = null;
  }
}
