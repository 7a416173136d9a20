/*
 * Binds the list and error view of a ReceivedOrderFragment from its inflated layout, and sets both
 * fields to null on unbind, which the fragment calls from onDestroy.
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

public class ReceivedOrderFragment_ViewBinding implements Unbinder {
  private ReceivedOrderFragment target;

  @UiThread
  public ReceivedOrderFragment_ViewBinding(ReceivedOrderFragment target, View source) {
    this.target = target;

    target.lvOrders = Utils.findRequiredViewAsType(source, R.id.lv_orders, "field 'lvOrders'", ListView.class);
    // The quoted field name appears only in the exception thrown when the id is missing or has
    // another type.
    target.errorViewReceivedOrder = Utils.findRequiredViewAsType(source, R.id.error_view_order_detail, "field 'errorViewReceivedOrder'", ErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceivedOrderFragment target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvOrders = null;
    target.errorViewReceivedOrder = null;
  }
}
