/*
 * Looks up the three views of AccountSecurityActivity by id in a given root, casts each to its
 * declared type and stores it in the activity's field. The two row views also get click listeners
 * that call bindPhone and changePass. ButterKnife's DebouncingOnClickListener drops clicks that
 * follow one another too quickly. The two row views are also kept in this object so unbind can
 * detach their listeners and then null every field.
 */
package com.dorrorel.manager.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.AddGoodsView;
import com.dorrorel.manager.view.HeadLayout;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  private AccountSecurityActivity target;

  private View view2131230759;

  private View view2131230763;

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
    this.target = target;

    View view;
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    view = Utils.findRequiredView(source, R.id.add_view_bind, "field 'viewBindPhone' and method 'bindPhone'");
    target.viewBindPhone = Utils.castView(view, R.id.add_view_bind, "field 'viewBindPhone'", AddGoodsView.class);
    view2131230759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bindPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_view_changePass, "field 'viewChangePass' and method 'changePass'");
    target.viewChangePass = Utils.castView(view, R.id.add_view_changePass, "field 'viewChangePass'", AddGoodsView.class);
    view2131230763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changePass();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSecurityActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.viewBindPhone = null;
    target.viewChangePass = null;

    // Listeners are removed through the kept view references, since the activity fields were just
    // set to null.
    view2131230759.setOnClickListener(null);
    view2131230759 = null;
    view2131230763.setOnClickListener(null);
    view2131230763 = null;
  }
}
