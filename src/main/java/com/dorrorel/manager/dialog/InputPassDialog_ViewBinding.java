/*
 * Wires an InputPassDialog to its layout. Each required view found under the source view is stored
 * in the dialog's fields, and debounced listeners on the cancel and confirm views call cancelClk
 * and confirmClk. The single-argument form searches the dialog window's decor view, so
 * setContentView must have run first, as InputPassDialog does before binding. unbind clears the
 * fields and both listeners, exactly once.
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
import com.dorrorel.manager.view.EditPasstHint;

public class InputPassDialog_ViewBinding implements Unbinder {
  private InputPassDialog target;

  private View view2131231116;

  private View view2131231125;

  @UiThread
  public InputPassDialog_ViewBinding(InputPassDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputPassDialog_ViewBinding(final InputPassDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source, or in castView if the view has another type; the
    // quoted strings describe the field for that error.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'cancelClk'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view2131231116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelClk();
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
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", EditPasstHint.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPassDialog target = this.target;
    // Nulling target first makes a repeated unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvContent = null;
    target.tvConfirm = null;
    target.viewLine = null;
    target.etPass = null;

    view2131231116.setOnClickListener(null);
    view2131231116 = null;
    view2131231125.setOnClickListener(null);
    view2131231125 = null;
  }
}
