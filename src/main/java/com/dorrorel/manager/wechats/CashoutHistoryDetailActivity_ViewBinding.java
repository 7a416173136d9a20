/*
 * Binds the list, header and the date, mobile and amount texts of CashoutHistoryDetailActivity to
 * its fields by view id, and clears them on unbind.
 */
package com.dorrorel.manager.wechats;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.HeadLayout;

public class CashoutHistoryDetailActivity_ViewBinding implements Unbinder {
  private CashoutHistoryDetailActivity target;

  @UiThread
  public CashoutHistoryDetailActivity_ViewBinding(CashoutHistoryDetailActivity target) {
    // With only the activity given, lookups start at its window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashoutHistoryDetailActivity_ViewBinding(CashoutHistoryDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the source or the view is not of the
    // named type.
    target.lvCashout = Utils.findRequiredViewAsType(source, R.id.lv_cash, "field 'lvCashout'", ListView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashoutHistoryDetailActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvCashout = null;
    target.head = null;
    target.tvDate = null;
    target.tvMobile = null;
    target.tvAmount = null;
  }
}
