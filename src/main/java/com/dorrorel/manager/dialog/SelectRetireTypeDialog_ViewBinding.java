/*
 * Connects SelectRetireTypeDialog's two buttons to its fields and click methods, and undoes that
 * on unbind. The constructor finds each required view by id, casts it to Button, stores it on the
 * dialog, and routes clicks through a debouncing listener to allClick or selectClick. It keeps its
 * own references to the views so that unbind can detach the listeners after clearing the dialog's
 * fields.
 */
package com.dorrorel.manager.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;

public class SelectRetireTypeDialog_ViewBinding implements Unbinder {
  private SelectRetireTypeDialog target;

  private View btnAllView;

  private View btnSelectView;

  @UiThread
  public SelectRetireTypeDialog_ViewBinding(SelectRetireTypeDialog target) {
    // With no source given, views are searched from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectRetireTypeDialog_ViewBinding(final SelectRetireTypeDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btn_all' and method 'allClick'");
    target.btn_all = Utils.castView(view, R.id.btn_all, "field 'btn_all'", Button.class);
    btnAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select, "field 'btn_select' and method 'selectClick'");
    target.btn_select = Utils.castView(view, R.id.btn_select, "field 'btn_select'", Button.class);
    btnSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectRetireTypeDialog target = this.target;
    // A second unbind fails here instead of dereferencing views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_all = null;
    target.btn_select = null;

    btnAllView.setOnClickListener(null);
    btnAllView = null;
    btnSelectView.setOnClickListener(null);
    btnSelectView = null;
  }
}
