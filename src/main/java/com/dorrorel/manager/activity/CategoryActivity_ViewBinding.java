/*
 * Finds the category screen's views inside a source view and assigns them to CategoryActivity's
 * fields. Taps on the search icon call searchCategory through a debounced listener, and unbind
 * clears the fields and that listener. The one-argument constructor uses the window's decor view,
 * so the layout must already be set, as ButterKnife.bind after setContentView ensures. A missing
 * id or a wrong view type throws during binding.
 */
package com.dorrorel.manager.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.EditTextHint;
import com.dorrorel.manager.view.ErrorView;
import com.dorrorel.manager.view.HeadLayout;

public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  private View viewSearch;

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    this.target = target;

    View view;
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    target.lvCategory = Utils.findRequiredViewAsType(source, R.id.lv_category, "field 'lvCategory'", ListView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_category, "field 'errorView'", ErrorView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditTextHint.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.icon_search, "method 'searchCategory'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchCategory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryActivity target = this.target;
    // Only one unbind is allowed; a null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.lvCategory = null;
    target.errorView = null;
    target.editSearch = null;
    target.root_view = null;

    // Removing the listener drops its captured reference to the activity.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
