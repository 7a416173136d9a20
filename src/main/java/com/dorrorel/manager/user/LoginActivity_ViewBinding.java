package com.dorrorel.manager.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.EditPasstHint;
import com.dorrorel.manager.view.EditTextHint;
import com.dorrorel.manager.view.ICONResizeTextView;

/**
 * Binds LoginActivity's annotated fields and its six click methods.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View iconPrivacyView;

  private View tvLoginView;

  private View llClearPhoneView;

  private View llPassLookView;

  private View llSavePassView;

  private View btnResetPasswordView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etPhone'", EditTextHint.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_login_pass, "field 'etPass'", EditPasstHint.class);
    target.iconPassLook = Utils.findRequiredViewAsType(source, R.id.icon_pass_look, "field 'iconPassLook'", ICONResizeTextView.class);
    target.iconLoginSave = Utils.findRequiredViewAsType(source, R.id.icon_login_save, "field 'iconLoginSave'", ICONResizeTextView.class);
    view = Utils.findRequiredView(source, R.id.icon_privacy, "field 'iconPrivacy' and method 'iconPrivacy'");
    target.iconPrivacy = Utils.castView(view, R.id.icon_privacy, "field 'iconPrivacy'", ICONResizeTextView.class);
    iconPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iconPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'tvLogin' and method 'login'");
    target.tvLogin = Utils.castView(view, R.id.btn_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_phone, "field 'llClearPhone' and method 'clearPhone'");
    target.llClearPhone = Utils.castView(view, R.id.ll_clear_phone, "field 'llClearPhone'", LinearLayout.class);
    llClearPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pass_look, "field 'llPassLook' and method 'showLook'");
    target.llPassLook = Utils.castView(view, R.id.ll_pass_look, "field 'llPassLook'", LinearLayout.class);
    llPassLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLook();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save_pass, "method 'savePassWord'");
    llSavePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePassWord();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "method 'resetPass'");
    btnResetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPass();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etPass = null;
    target.iconPassLook = null;
    target.iconLoginSave = null;
    target.iconPrivacy = null;
    target.tvLogin = null;
    target.llClearPhone = null;
    target.llPassLook = null;

    iconPrivacyView.setOnClickListener(null);
    iconPrivacyView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    llClearPhoneView.setOnClickListener(null);
    llClearPhoneView = null;
    llPassLookView.setOnClickListener(null);
    llPassLookView = null;
    llSavePassView.setOnClickListener(null);
    llSavePassView = null;
    btnResetPasswordView.setOnClickListener(null);
    btnResetPasswordView = null;
  }
}
