/*
 * Connects AddBankCardActivity's annotated fields to views in its layout and routes taps on the
 * bank type row to selectBank. The one-argument constructor searches from the window's decor view,
 * so setContentView must already have run. unbind clears the fields and the listener, and can run
 * only once per binding.
 */
package com.dorrorel.manager.bankcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.AddGoodsView;
import com.dorrorel.manager.view.HeadLayout;

public class AddBankCardActivity_ViewBinding implements Unbinder {
  private AddBankCardActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View selectBankView;

  @UiThread
  public AddBankCardActivity_ViewBinding(AddBankCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBankCardActivity_ViewBinding(final AddBankCardActivity target, View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    View view;
    // The bank type view is both a field and a click target, so it is looked up once, cast, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.add_bank_type, "field 'addBankType' and method 'selectBank'");
    target.addBankType = Utils.castView(view, R.id.add_bank_type, "field 'addBankType'", AddGoodsView.class);
    selectBankView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, so a quick double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBank();
      }
    });
    target.addBankCardNo = Utils.findRequiredViewAsType(source, R.id.add_bank_card_no, "field 'addBankCardNo'", AddGoodsView.class);
    target.addBankCardName = Utils.findRequiredViewAsType(source, R.id.add_bank_card_name, "field 'addBankCardName'", AddGoodsView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBankCardActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.addBankType = null;
    target.addBankCardNo = null;
    target.addBankCardName = null;
    target.tvAdd = null;

    selectBankView.setOnClickListener(null);
    selectBankView = null;
  }
}
