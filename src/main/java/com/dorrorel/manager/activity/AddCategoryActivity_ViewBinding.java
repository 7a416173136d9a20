/*
 * Binds AddCategoryActivity's four layout views to its fields by id, and clears them on unbind.
 * The one-argument constructor searches the window's decor view, and a missing id or a wrong view
 * type makes the lookup throw.
 */
package com.dorrorel.manager.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.AddGoodsView;
import com.dorrorel.manager.view.HeadLayout;

public class AddCategoryActivity_ViewBinding implements Unbinder {

  private AddCategoryActivity target;

  @UiThread
  public AddCategoryActivity_ViewBinding(AddCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCategoryActivity_ViewBinding(AddCategoryActivity target, View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    target.nameUgView = Utils.findRequiredViewAsType(source, R.id.add_goods_name_ug, "field 'nameUgView'", AddGoodsView.class);
    target.nameZhView = Utils.findRequiredViewAsType(source, R.id.add_goods_name_zh, "field 'nameZhView'", AddGoodsView.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before clearing the fields makes a second unbind fail at the guard instead of
    // repeating the work.
    AddCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.nameUgView = null;
    target.nameZhView = null;
    target.root_view = null;
  }
}
