/*
 * Binds CanceledOrderFragment's list and error view from its inflated layout, and clears them
 * again when ButterKnife's returned Unbinder is called in the fragment's onDestroy.
 */
package com.dorrorel.manager.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.ErrorView;

public class CanceledOrderFragment_ViewBinding implements Unbinder {
  private CanceledOrderFragment target;

  @UiThread
  public CanceledOrderFragment_ViewBinding(CanceledOrderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so layout mismatches fail at bind time.
    target.lvOrders = Utils.findRequiredViewAsType(source, R.id.lv_orders, "field 'lvOrders'", ListView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view_order_detail, "field 'errorView'", ErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CanceledOrderFragment target = this.target;
    // Nulling target below makes a second unbind throw instead of silently clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvOrders = null;
    target.errorView = null;
  }
}
