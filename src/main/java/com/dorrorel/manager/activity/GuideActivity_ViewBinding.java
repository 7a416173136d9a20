/*
 * Connects GuideActivity's two language labels to its langUg and langZh handlers through
 * debouncing click listeners, and unbind reverses this. The two View fields keep the bound labels
 * so unbind can remove their listeners later.
 */
package com.dorrorel.manager.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View view2131231144;

  private View view2131231145;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // With only a target, the activity window's decor view is used as the root for looking up the
    // views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the text names the bound method for that error
    // message.
    view = Utils.findRequiredView(source, R.id.tv_lang_ug, "method 'langUg'");
    view2131231144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.langUg();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lang_zh, "method 'langZh'");
    view2131231145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.langZh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131231144.setOnClickListener(null);
    view2131231144 = null;
    view2131231145.setOnClickListener(null);
    view2131231145 = null;
  }
}
