/*
 * Connects PrintTestActivity's button3 to printBitmaps by finding the view under a root and
 * setting a debounced click listener on it. unbind removes the listener and clears the stored
 * references, and a second call throws.
 */
package com.dorrorel.manager.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;

public class PrintTestActivity_ViewBinding implements Unbinder {
  private PrintTestActivity target;

  private View button3;

  @UiThread
  public PrintTestActivity_ViewBinding(PrintTestActivity target) {
    // With no root given, the search starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintTestActivity_ViewBinding(final PrintTestActivity target, View source) {
    this.target = target;

    View view;
    // Throws if button3 is missing from the layout; the text names the method so the error shows
    // which binding failed.
    view = Utils.findRequiredView(source, R.id.button3, "method 'printBitmaps'");
    button3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.printBitmaps();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintTestActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener drops its reference to the activity.
    button3.setOnClickListener(null);
    button3 = null;
  }
}
