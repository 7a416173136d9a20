/*
 * Wires SelectTimeDialog's title view and its four clickable areas to the dialog's package-private
 * field and handler methods. The constructor looks each view up by id, failing if one is missing
 * from the layout, and attaches a debouncing listener that forwards to startTime, endTime,
 * confirmTime or closeDialog. The views are kept here so that unbind can later remove those
 * listeners.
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

public class SelectTimeDialog_ViewBinding implements Unbinder {
  private SelectTimeDialog target;

  private View rlStartView;

  private View rlEndView;

  private View tvConfirmView;

  private View rlOtherView;

  @UiThread
  public SelectTimeDialog_ViewBinding(SelectTimeDialog target) {
    // Searches from the decor view, so the dialog's content must be set before binding;
    // SelectTimeDialog binds in initControl, after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTimeDialog_ViewBinding(final SelectTimeDialog target, View source) {
    this.target = target;

    View view;
    // The title is a field only, with no click handler, so unbind just clears it.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_start, "method 'startTime'");
    rlStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end, "method 'endTime'");
    rlEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'confirmTime'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_other, "method 'closeDialog'");
    rlOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTimeDialog target = this.target;
    // Guards against a second unbind, which would otherwise hit the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    rlStartView.setOnClickListener(null);
    rlStartView = null;
    rlEndView.setOnClickListener(null);
    rlEndView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    rlOtherView.setOnClickListener(null);
    rlOtherView = null;
  }
}
