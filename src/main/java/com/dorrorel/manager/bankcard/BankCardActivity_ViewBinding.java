/*
 * Connects BankCardActivity's annotated fields to views in its layout and wires taps on the card
 * row and the WeChat row to addCard and bindWechat. Every lookup is required, so a missing or
 * wrongly typed view fails when binding, not later when the field is used. unbind nulls every
 * field, removes both listeners and can run only once per binding.
 */
package com.dorrorel.manager.bankcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.HeadLayout;

public class BankCardActivity_ViewBinding implements Unbinder {
  private BankCardActivity target;

  /**
   * Kept only so unbind can remove the card row's listener.
   */
  private View addCardView;

  /**
   * Kept only so unbind can remove the WeChat row's listener.
   */
  private View bindWechatView;

  @UiThread
  public BankCardActivity_ViewBinding(BankCardActivity target) {
    // Searches from the window's decor view, which covers the layout set by setContentView; that
    // call must come before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankCardActivity_ViewBinding(final BankCardActivity target, View source) {
    this.target = target;

    // Each message names the field it fills, so a failed lookup reports which field and id did not
    // match.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    target.llAddCard = Utils.findRequiredViewAsType(source, R.id.ll_add_card, "field 'llAddCard'", LinearLayout.class);
    target.llBankCard = Utils.findRequiredViewAsType(source, R.id.ll_bank_card, "field 'llBankCard'", LinearLayout.class);
    target.ivBankCard = Utils.findRequiredViewAsType(source, R.id.iv_bank_logo, "field 'ivBankCard'", ImageView.class);
    target.tvBankCardNo = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_no, "field 'tvBankCardNo'", TextView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    target.tvBankUserName = Utils.findRequiredViewAsType(source, R.id.tv_bank_user_name, "field 'tvBankUserName'", TextView.class);
    target.llBindWechat = Utils.findRequiredViewAsType(source, R.id.ll_bind_wechat, "field 'llBindWechat'", LinearLayout.class);
    target.llWechatInfo = Utils.findRequiredViewAsType(source, R.id.ll_wechat_list, "field 'llWechatInfo'", LinearLayout.class);
    target.ivWechatLogo = Utils.findRequiredViewAsType(source, R.id.iv_wechat_logo, "field 'ivWechatLogo'", ImageView.class);
    target.tvWechatName = Utils.findRequiredViewAsType(source, R.id.tv_wechat_name, "field 'tvWechatName'", TextView.class);
    target.tvWechatId = Utils.findRequiredViewAsType(source, R.id.tv_wechat_id, "field 'tvWechatId'", TextView.class);
    View view;
    // ll_card and ll_wechat are click targets with no matching field, so each view is held only
    // for its listener and for unbind.
    view = Utils.findRequiredView(source, R.id.ll_card, "method 'addCard'");
    addCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat, "method 'bindWechat'");
    bindWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindWechat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.llAddCard = null;
    target.llBankCard = null;
    target.ivBankCard = null;
    target.tvBankCardNo = null;
    target.tvBankName = null;
    target.tvBankUserName = null;
    target.llBindWechat = null;
    target.llWechatInfo = null;
    target.ivWechatLogo = null;
    target.tvWechatName = null;
    target.tvWechatId = null;

    // Removing the listeners keeps the views from calling into an activity whose fields have been
    // cleared.
    addCardView.setOnClickListener(null);
    addCardView = null;
    bindWechatView.setOnClickListener(null);
    bindWechatView = null;
  }
}
