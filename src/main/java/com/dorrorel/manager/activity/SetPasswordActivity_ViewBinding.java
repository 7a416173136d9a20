/*
 * Connects SetPasswordActivity's annotated fields and click methods to its layout. The constructor
 * looks up each view by id inside source, casts it to the field's type and stores it on the
 * activity. The three clickable views also get DebouncingOnClickListener handlers that call
 * passLook, passLookAgain and setPasword. unbind undoes this exactly once, nulling the activity's
 * fields and removing the click listeners from the three saved views.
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

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  /**
   * These three views are kept only so that unbind can clear their click listeners.
   */
  private View view2131230960;

  private View view2131230961;

  private View view2131231125;

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    // Searches the whole window from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // The Utils lookups throw IllegalStateException quoting the given description when the id is
    // absent or the view has another type.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_set_pass, "field 'etPass'", EditPasstHint.class);
    target.etPassAgain = Utils.findRequiredViewAsType(source, R.id.et_set_pass_again, "field 'etPassAgain'", EditPasstHint.class);
    target.iconPass = Utils.findRequiredViewAsType(source, R.id.icon_pass_look, "field 'iconPass'", ICONResizeTextView.class);
    target.iconPassAgain = Utils.findRequiredViewAsType(source, R.id.icon_pass_look_again, "field 'iconPassAgain'", ICONResizeTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_pass_look, "field 'llPassLook' and method 'passLook'");
    target.llPassLook = Utils.castView(view, R.id.ll_pass_look, "field 'llPassLook'", LinearLayout.class);
    view2131230960 = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until a main-thread pass
    // has run after the last accepted click, so a fast double tap calls setPasword once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passLook();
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
    SetPasswordActivity target = this.target;
    // A second unbind fails here instead of working on already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.etPass = null;
    target.etPassAgain = null;
    target.iconPass = null;
    target.iconPassAgain = null;
    target.llPassLook = null;
    target.llPassLookAgain = null;
    target.tvConfirm = null;

    // Removing the listeners drops the views' references to the cleared target.
    view2131230960.setOnClickListener(null);
    view2131230960 = null;
    view2131230961.setOnClickListener(null);
    view2131230961 = null;
    view2131231125.setOnClickListener(null);
    view2131231125 = null;
  }
}
