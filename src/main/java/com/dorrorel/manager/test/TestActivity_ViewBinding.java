/*
 * Connects TestActivity's three buttons to goToMainPage, goToPrintPage and goToLoginPage. The
 * constructor finds each view under a root and sets a debounced click listener on it. unbind
 * removes the listeners and clears every stored reference, and a second call throws.
 */
package com.dorrorel.manager.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View button;

  private View button2;

  private View button6;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // With no root given, the search starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the text names the target method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.button, "method 'goToMainPage'");
    button = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not start two
    // activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goToMainPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "method 'goToPrintPage'");
    button2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goToPrintPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.button6, "method 'goToLoginPage'");
    button6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goToLoginPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener drops its reference to the activity.
    button.setOnClickListener(null);
    button = null;
    button2.setOnClickListener(null);
    button2 = null;
    button6.setOnClickListener(null);
    button6 = null;
  }
}
