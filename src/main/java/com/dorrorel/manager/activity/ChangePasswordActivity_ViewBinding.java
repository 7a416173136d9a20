/*
 * Connects ChangePasswordActivity's annotated fields and click methods to the views of its layout,
 * as used by ButterKnife.bind on the activity. The constructor looks up each view by id, failing
 * if a required view is missing or of the wrong type. For the four clickable views it installs a
 * DebouncingOnClickListener that calls the matching activity method. Those views are kept in
 * fields so unbind can later remove their listeners and clear every reference, after which a
 * second unbind throws.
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
import com.dorrorel.manager.view.EditPasstHint;
import com.dorrorel.manager.view.HeadLayout;
import com.dorrorel.manager.view.ICONResizeTextView;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Each of these four fields holds one clicked view so unbind can detach its listener; this one
   * is the new-password toggle container.
   */
  private View view2131230960;

  private View view2131230956;

  private View view2131230961;

  private View view2131231125;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type; the string names the field in that error.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_set_pass, "field 'etPass'", EditPasstHint.class);
    target.etPassAgain = Utils.findRequiredViewAsType(source, R.id.et_set_pass_again, "field 'etPassAgain'", EditPasstHint.class);
    target.etOldPass = Utils.findRequiredViewAsType(source, R.id.et_set_oldpass, "field 'etOldPass'", EditPasstHint.class);
    target.iconPass = Utils.findRequiredViewAsType(source, R.id.icon_pass_look, "field 'iconPass'", ICONResizeTextView.class);
    target.iconOldPass = Utils.findRequiredViewAsType(source, R.id.icon_oldpass_look, "field 'iconOldPass'", ICONResizeTextView.class);
    target.iconPassAgain = Utils.findRequiredViewAsType(source, R.id.icon_pass_look_again, "field 'iconPassAgain'", ICONResizeTextView.class);
    // Click views are first found untyped so the same instance can be cast into its field, kept
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_pass_look, "field 'llPassLook' and method 'passLook'");
    target.llPassLook = Utils.castView(view, R.id.ll_pass_look, "field 'llPassLook'", LinearLayout.class);
    view2131230960 = view;
    // The debouncing listener drops a click that arrives while a previous one is still pending,
    // then calls passLook through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passLook();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_oldpass_look, "field 'llOldPassLook' and method 'oldPassLook'");
    target.llOldPassLook = Utils.castView(view, R.id.ll_oldpass_look, "field 'llOldPassLook'", LinearLayout.class);
    view2131230956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oldPassLook();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pass_look_again, "field 'llPassLookAgain' and method 'passLookAgain'");
    target.llPassLookAgain = Utils.castView(view, R.id.ll_pass_look_again, "field 'llPassLookAgain'", LinearLayout.class);
    view2131230961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passLookAgain();
      }
    });
    // The confirm view gets the same treatment; its click calls setPasword, which checks loginAble
    // itself.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'setPasword'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view2131231125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPasword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer refers to the activity.
    this.target = null;

    target.head = null;
    target.etPass = null;
    target.etPassAgain = null;
    target.etOldPass = null;
    target.iconPass = null;
    target.iconOldPass = null;
    target.iconPassAgain = null;
    target.llPassLook = null;
    target.llOldPassLook = null;
    target.llPassLookAgain = null;
    target.tvConfirm = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer keep the activity reachable.
    view2131230960.setOnClickListener(null);
    view2131230960 = null;
    view2131230956.setOnClickListener(null);
    view2131230956 = null;
    view2131230961.setOnClickListener(null);
    view2131230961 = null;
    view2131231125.setOnClickListener(null);
    view2131231125 = null;
  }
}
