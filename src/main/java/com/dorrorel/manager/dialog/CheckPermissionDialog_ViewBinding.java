/*
 * Binds CheckPermissionDialog's four view fields from its window and sends taps on tv_cancel to
 * confirmClk. The tv_cancel view is both a field and a click target, so it is found once, cast to
 * TextView and kept for unbind. unbind clears the fields and the listener, and it throws if called
 * a second time.
 */
package com.dorrorel.manager.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;

public class CheckPermissionDialog_ViewBinding implements Unbinder {
  private CheckPermissionDialog target;

  private View tvCancelView;

  @UiThread
  public CheckPermissionDialog_ViewBinding(CheckPermissionDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckPermissionDialog_ViewBinding(final CheckPermissionDialog target, View source) {
    this.target = target;

    View view;
    // The quoted string names the field and the method in the exception thrown when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'confirmClk'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // The debouncing wrapper filters rapid repeated taps, so a quick double tap does not call the
    // listener twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmClk();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckPermissionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvContent = null;
    target.tvConfirm = null;
    target.viewLine = null;

    // Removing the listener stops later taps from reaching confirmClk.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
