/*
 * Looks up the add-goods screen's views inside a source view and stores them in the activity's
 * fields. It also attaches debounced click handlers that call activity methods, and reads two hint
 * strings from resources; unbind undoes the fields and listeners. The one-argument constructor
 * searches the window's decor view, so it only works once the activity's content view is set. The
 * five View fields exist only so unbind can detach their listeners, and target doubles as the
 * bound flag: unbind nulls it first, so a second unbind throws.
 */
package com.dorrorel.manager.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.AddGoodsView;
import com.dorrorel.manager.view.EditTextHint;
import com.dorrorel.manager.view.HeadLayout;
import com.dorrorel.manager.view.ICONResizeTextView;
import com.dorrorel.manager.view.RoundRectImageView;
import com.dorrorel.manager.view.SlideHolderScrollView;

public class AddGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind, which uses its null value to detect
   * a repeated unbind.
   */
  private AddGoodsActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the four View fields below serve
   * the same purpose.
   */
  private View viewAddCategory;

  private View viewTimeConsume;

  private View viewTimeSales;

  private View viewOther;

  private View viewLogo;

  @UiThread
  public AddGoodsActivity_ViewBinding(AddGoodsActivity target) {
    // The decor view is the window's top-level view, so every id looked up below must exist
    // somewhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGoodsActivity_ViewBinding(final AddGoodsActivity target, View source) {
    this.target = target;

    View view;
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    // Butter Knife's required lookup throws with the quoted description when the id is missing, so
    // a layout without any of these ids fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.add_view_category, "field 'addViewCategory' and method 'selectCategory'");
    // castView throws if the found view is not an AddGoodsView, so the layout must use that view
    // type for this id.
    target.addViewCategory = Utils.castView(view, R.id.add_view_category, "field 'addViewCategory'", AddGoodsView.class);
    viewAddCategory = view;
    // The debouncing listener ignores a further click that arrives before the current one has been
    // fully handled, so a fast double tap calls selectCategory once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCategory();
      }
    });
    target.addViewNameUg = Utils.findRequiredViewAsType(source, R.id.add_view_name_ug, "field 'addViewNameUg'", AddGoodsView.class);
    target.addViewNameZh = Utils.findRequiredViewAsType(source, R.id.add_view_name_zh, "field 'addViewNameZh'", AddGoodsView.class);
    target.addViewCost = Utils.findRequiredViewAsType(source, R.id.add_view_cost, "field 'addViewCost'", AddGoodsView.class);
    target.addViewPrice = Utils.findRequiredViewAsType(source, R.id.add_view_price, "field 'addViewPrice'", AddGoodsView.class);
    target.addViewDiscount = Utils.findRequiredViewAsType(source, R.id.add_view_discount, "field 'addViewDiscount'", AddGoodsView.class);
    view = Utils.findRequiredView(source, R.id.add_view_time_consume, "field 'addViewTimeConsume' and method 'selectConsumeTime'");
    target.addViewTimeConsume = Utils.castView(view, R.id.add_view_time_consume, "field 'addViewTimeConsume'", AddGoodsView.class);
    viewTimeConsume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectConsumeTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_view_time_sales, "field 'addViewTimeSales' and method 'selectSalesTime'");
    target.addViewTimeSales = Utils.castView(view, R.id.add_view_time_sales, "field 'addViewTimeSales'", AddGoodsView.class);
    viewTimeSales = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSalesTime();
      }
    });
    target.etDetailUg = Utils.findRequiredViewAsType(source, R.id.et_detail_ug, "field 'etDetailUg'", EditTextHint.class);
    target.etDetailZh = Utils.findRequiredViewAsType(source, R.id.et_detail_zh, "field 'etDetailZh'", EditTextHint.class);
    target.llTimes = Utils.findRequiredViewAsType(source, R.id.ll_times, "field 'llTimes'", LinearLayout.class);
    target.lvStartTime = Utils.findRequiredViewAsType(source, R.id.list_start, "field 'lvStartTime'", ListView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", RoundRectImageView.class);
    target.ivRound = Utils.findRequiredViewAsType(source, R.id.iv_round, "field 'ivRound'", ImageView.class);
    target.iconAdd = Utils.findRequiredViewAsType(source, R.id.icon_add, "field 'iconAdd'", ICONResizeTextView.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", SlideHolderScrollView.class);
    // view_other and rl_logo only get click handlers and no activity field, so the viewOther and
    // viewLogo fields are the only references kept to them.
    view = Utils.findRequiredView(source, R.id.view_other, "method 'dismissLsits'");
    viewOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissLsits();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_logo, "method 'uploadAvatar'");
    viewLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadAvatar();
      }
    });

    // Both hint strings are resolved through the source view's context, so they follow that
    // context's current resource configuration.
    Resources res = source.getContext().getResources();
    target.hintStr = res.getString(R.string.input_hint_ug);
    target.hintStrZh = res.getString(R.string.input_hint_zh);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGoodsActivity target = this.target;
    // Calling unbind twice throws, so the owner must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to its views after unbinding.
    target.head = null;
    target.addViewCategory = null;
    target.addViewNameUg = null;
    target.addViewNameZh = null;
    target.addViewCost = null;
    target.addViewPrice = null;
    target.addViewDiscount = null;
    target.addViewTimeConsume = null;
    target.addViewTimeSales = null;
    target.etDetailUg = null;
    target.etDetailZh = null;
    target.llTimes = null;
    target.lvStartTime = null;
    target.ivLogo = null;
    target.ivRound = null;
    target.iconAdd = null;
    target.root_view = null;
    target.scrollView = null;

    // Each listener captures target, so it is removed before the reference is dropped; otherwise
    // the views would keep the activity reachable.
    viewAddCategory.setOnClickListener(null);
    viewAddCategory = null;
    viewTimeConsume.setOnClickListener(null);
    viewTimeConsume = null;
    viewTimeSales.setOnClickListener(null);
    viewTimeSales = null;
    viewOther.setOnClickListener(null);
    viewOther = null;
    viewLogo.setOnClickListener(null);
    viewLogo = null;
  }
}
