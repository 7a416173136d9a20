/*
 * Binds WarningDialog's views and click handlers. The constructor finds six required views by id.
 * Three of them, tvCancel, tvConfirm and tvPhone, are stored on the dialog and given debouncing
 * listeners that call dismissDialog, confirmClk and callPhone; tvContent, tvWarning and viewLine
 * are only stored. unbind clears all six fields and detaches the three listeners.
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

public class WarningDialog_ViewBinding implements Unbinder {
  private WarningDialog target;

  private View tvCancelView;

  private View tvConfirmView;

  private View tvPhoneView;

  @UiThread
  public WarningDialog_ViewBinding(WarningDialog target) {
    // Uses the window's decor view as the search root, so the dialog's layout must be in place
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarningDialog_ViewBinding(final WarningDialog target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is missing, and castView then fails if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'dismissDialog'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissDialog();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'confirmClk'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmClk();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'callPhone'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    tvPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhone();
      }
    });
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'tvWarning'", TextView.class);
    // Kept as a plain View, so no cast is made.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningDialog target = this.target;
    // A second unbind fails here rather than on the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvContent = null;
    target.tvConfirm = null;
    target.tvPhone = null;
    target.tvWarning = null;
    target.viewLine = null;

    // Only the three clickable views need their listeners removed.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvPhoneView.setOnClickListener(null);
    tvPhoneView = null;
  }
}
