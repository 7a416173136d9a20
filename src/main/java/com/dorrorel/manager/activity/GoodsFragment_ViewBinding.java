/*
 * Binds the three views GoodsFragment declares with @BindView by looking them up in the inflated
 * layout and storing them in its fields; findRequiredViewAsType throws if an id is missing or has
 * another type. unbind clears those fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.dorrorel.manager.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.HeadLayout;

public class GoodsFragment_ViewBinding implements Unbinder {
  private GoodsFragment target;

  @UiThread
  public GoodsFragment_ViewBinding(GoodsFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.goods_viewpager, "field 'mViewPager'", ViewPager.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    target.recyclerViewCategory = Utils.findRequiredViewAsType(source, R.id.recycle_category, "field 'recyclerViewCategory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks the binding as used, which makes repeat unbind calls fail.
    this.target = null;

    target.mViewPager = null;
    target.head = null;
    target.recyclerViewCategory = null;
  }
}
