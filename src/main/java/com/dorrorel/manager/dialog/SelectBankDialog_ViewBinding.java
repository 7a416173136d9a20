/*
 * Binds a SelectBankDialog to its layout. The list and title views are stored in the dialog's
 * fields, and the view with id view gets a debounced listener that calls clickOther. Only that one
 * view has a listener, so unbind clears the two fields and that single listener, and a second
 * unbind throws.
 */
package com.dorrorel.manager.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;

public class SelectBankDialog_ViewBinding implements Unbinder {
  private SelectBankDialog target;

  private View view2131231225;

  @UiThread
  public SelectBankDialog_ViewBinding(SelectBankDialog target) {
    // Searches the dialog window's decor view, which holds views only after setContentView; every
    // SelectBankDialog constructor calls it before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectBankDialog_ViewBinding(final SelectBankDialog target, View source) {
    this.target = target;

    View view;
    target.lvBank = Utils.findRequiredViewAsType(source, R.id.lv_bank, "field 'lvBank'", ListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view, "method 'clickOther'");
    view2131231225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOther();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectBankDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvBank = null;
    target.tvTitle = null;

    view2131231225.setOnClickListener(null);
    view2131231225 = null;
  }
}
