/*
 * Connects AboutActivity's bound fields and click methods to views in its layout. The one-argument
 * constructor searches from the window's decor view. Each required lookup throws an exception
 * naming the field if the view is absent or of the wrong type. The three clickable views are also
 * kept here so that unbind can detach their listeners.
 */
package com.dorrorel.manager.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.AddGoodsView;
import com.dorrorel.manager.view.HeadLayout;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view2131230766;

  private View view2131230991;

  private View view2131230990;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Binding a field to its view before the activity uses it is what makes the activity's
    // references non-null.
    target.version = Utils.findRequiredViewAsType(source, R.id.add_view_version, "field 'version'", AddGoodsView.class);
    target.cache = Utils.findRequiredViewAsType(source, R.id.add_view_cache, "field 'cache'", AddGoodsView.class);
    view = Utils.findRequiredView(source, R.id.add_view_lang, "field 'langView' and method 'changeLang'");
    target.langView = Utils.castView(view, R.id.add_view_lang, "field 'langView'", AddGoodsView.class);
    view2131230766 = view;
    // The debouncing listener filters out rapid repeated clicks, so a double tap does not run
    // changeLang twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeLang();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_list_privaciy, "field 'privacy' and method 'callPrivacy'");
    target.privacy = Utils.castView(view, R.id.my_list_privaciy, "field 'privacy'", AddGoodsView.class);
    view2131230991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.callPrivacy();
      }
    });
    target.sign_out = Utils.findRequiredViewAsType(source, R.id.sign_out, "field 'sign_out'", LinearLayout.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    view = Utils.findRequiredView(source, R.id.my_list_hot_line, "field 'myListHotLine' and method 'callHotLine'");
    target.myListHotLine = Utils.castView(view, R.id.my_list_hot_line, "field 'myListHotLine'", AddGoodsView.class);
    view2131230990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.callHotLine();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Clearing target first makes a second unbind call fail here, instead of touching views that
    // are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version = null;
    target.cache = null;
    target.langView = null;
    target.privacy = null;
    target.sign_out = null;
    target.head = null;
    target.myListHotLine = null;

    // Removing the listeners stops the views from holding the activity through these inner
    // classes.
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
    view2131230991.setOnClickListener(null);
    view2131230991 = null;
    view2131230990.setOnClickListener(null);
    view2131230990 = null;
  }
}
