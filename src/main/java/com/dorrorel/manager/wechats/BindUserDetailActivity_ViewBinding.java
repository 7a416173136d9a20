/*
 * Binds the head and ivScanCode views of BindUserDetailActivity by resource id, and clears both
 * fields again on unbind so the activity is no longer referenced.
 */
package com.dorrorel.manager.wechats;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.HeadLayout;

public class BindUserDetailActivity_ViewBinding implements Unbinder {
  private BindUserDetailActivity target;

  @UiThread
  public BindUserDetailActivity_ViewBinding(BindUserDetailActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindUserDetailActivity_ViewBinding(BindUserDetailActivity target, View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    target.ivScanCode = Utils.findRequiredViewAsType(source, R.id.iv_scan_code, "field 'ivScanCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindUserDetailActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.ivScanCode = null;
  }
}
