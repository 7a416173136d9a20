/*
 * Binds the head layout, history list view and error text of CashOutHistoryActivity to its fields
 * by view id, and clears them again on unbind.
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

public class CashOutHistoryActivity_ViewBinding implements Unbinder {
  private CashOutHistoryActivity target;

  @UiThread
  public CashOutHistoryActivity_ViewBinding(CashOutHistoryActivity target) {
    // With only the activity given, views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashOutHistoryActivity_ViewBinding(CashOutHistoryActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or its view is not of the given type.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    target.lvHistory = Utils.findRequiredViewAsType(source, R.id.lv_cash_out, "field 'lvHistory'", ListView.class);
    target.tvErrors = Utils.findRequiredViewAsType(source, R.id.tv_errors, "field 'tvErrors'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashOutHistoryActivity target = this.target;
    // unbind can run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.lvHistory = null;
    target.tvErrors = null;
  }
}
