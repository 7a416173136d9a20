/*
 * Connects CashOutActivity to its layout. It looks up the five view fields by resource id and
 * routes taps on the withdraw and history buttons to reflectMoney and showHistoryList. The clicked
 * views are kept in fields so that unbind can detach their listeners and drop each reference to
 * the activity.
 */
package com.dorrorel.manager.wechats;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.HeadLayout;

public class CashOutActivity_ViewBinding implements Unbinder {
  private CashOutActivity target;

  /**
   * Kept only so that unbind can remove this button's click listener; the field below does the
   * same for the history button.
   */
  private View view2131231175;

  private View view2131231177;

  @UiThread
  public CashOutActivity_ViewBinding(CashOutActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashOutActivity_ViewBinding(final CashOutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has another view type,
    // naming the field in its message.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.lvNotCashOut = Utils.findRequiredViewAsType(source, R.id.lv_cash_out, "field 'lvNotCashOut'", ListView.class);
    target.tvReflectAmount = Utils.findRequiredViewAsType(source, R.id.tv_cashout_amount, "field 'tvReflectAmount'", TextView.class);
    target.tvErrors = Utils.findRequiredViewAsType(source, R.id.tv_errors, "field 'tvErrors'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reflect, "method 'reflectMoney'");
    view2131231175 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap does not run
    // reflectMoney twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reflectMoney();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reflect_history, "method 'showHistoryList'");
    view2131231177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHistoryList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashOutActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.tvMoney = null;
    target.lvNotCashOut = null;
    target.tvReflectAmount = null;
    target.tvErrors = null;

    view2131231175.setOnClickListener(null);
    view2131231175 = null;
    view2131231177.setOnClickListener(null);
    view2131231177 = null;
  }
}
