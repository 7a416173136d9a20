/*
 * Assigns RetireFoodActivity's head and lv_goods fields from the layout by id and fails if either
 * view is missing. unbind sets them back to null and may run only once.
 */
package com.dorrorel.manager.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.HeadLayout;

public class RetireFoodActivity_ViewBinding implements Unbinder {
  private RetireFoodActivity target;

  @UiThread
  public RetireFoodActivity_ViewBinding(RetireFoodActivity target) {
    // Lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RetireFoodActivity_ViewBinding(RetireFoodActivity target, View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    target.lv_goods = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'lv_goods'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RetireFoodActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.lv_goods = null;
  }
}
