/*
 * Connects RestPhoneActivity's annotated fields and click methods to views in its layout. The
 * constructor looks up each view by id and fails if one is absent, then assigns it to the activity
 * field. It wires the three clickable views to clearPhone, sendDefaultPass and resetPassword
 * through debouncing listeners. unbind reverses this by setting the view fields to null and
 * removing the listeners, and it may be called only once.
 */
package com.dorrorel.manager.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.EditTextHint;
import com.dorrorel.manager.view.HeadLayout;
import com.dorrorel.manager.view.PhoneFormatEditHint;

public class RestPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private RestPhoneActivity target;

  /**
   * Kept only so that unbind can detach the listener from the same view.
   */
  private View view2131230942;

  private View view2131231180;

  private View view2131231125;

  @UiThread
  public RestPhoneActivity_ViewBinding(RestPhoneActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RestPhoneActivity_ViewBinding(final RestPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etPhone'", PhoneFormatEditHint.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_login_pass, "field 'etPass'", EditTextHint.class);
    // Looked up as a plain View first because the same reference receives both the cast field and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.ll_clear_phone, "field 'llClearPhone' and method 'clearPhone'");
    target.llClearPhone = Utils.castView(view, R.id.ll_clear_phone, "field 'llClearPhone'", LinearLayout.class);
    view2131230942 = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'sendDefaultPass'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view2131231180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendDefaultPass();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'resetPassword'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view2131231125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RestPhoneActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.etPhone = null;
    target.etPass = null;
    target.llClearPhone = null;
    target.tvSend = null;
    target.tvConfirm = null;

    // Removing the listeners means the views no longer refer back to the activity.
    view2131230942.setOnClickListener(null);
    view2131230942 = null;
    view2131231180.setOnClickListener(null);
    view2131231180 = null;
    view2131231125.setOnClickListener(null);
    view2131231125 = null;
  }
}
