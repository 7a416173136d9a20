/*
 * Connects an InputDialog to the views of its layout and later releases them. The constructor
 * looks up each required view by id under the source view, stores it in the dialog's fields, and
 * attaches debounced click handlers that call the dialog's dismissDialog and confirmClk. unbind
 * reverses this, and may run only once. The one-argument constructor uses the dialog window's
 * decor view as the source, so the dialog's content must already be set.
 */
package com.dorrorel.manager.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;

public class InputDialog_ViewBinding implements Unbinder {
  private InputDialog target;

  private View view2131231116;

  private View view2131231125;

  @UiThread
  public InputDialog_ViewBinding(InputDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputDialog_ViewBinding(final InputDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and castView fails on a wrong view
    // type; the quoted text names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'dismissDialog'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view2131231116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissDialog();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'confirmClk'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view2131231125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmClk();
      }
    });
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputDialog target = this.target;
    // A second unbind fails here, so a null target also marks the bindings as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvContent = null;
    target.tvConfirm = null;
    target.viewLine = null;
    target.etText = null;

    view2131231116.setOnClickListener(null);
    view2131231116 = null;
    view2131231125.setOnClickListener(null);
    view2131231125 = null;
  }
}
