/*
 * Wires the canteen-info activity's layout to its fields and click handlers. The constructor looks
 * up each required view by id, stores it on the activity, attaches debounced click listeners that
 * call the activity's select, upload and logo methods, and loads two hint strings. The views that
 * carry listeners are also kept in this object's own fields. That lets unbind detach those
 * listeners and null each bound view field, after which the binding refuses a second unbind.
 */
package com.dorrorel.manager.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.AddGoodsView;
import com.dorrorel.manager.view.EditTextHint;
import com.dorrorel.manager.view.GridViewForScrollView;
import com.dorrorel.manager.view.HeadLayout;
import com.dorrorel.manager.view.ICONResizeTextView;
import com.dorrorel.manager.view.RoundRectImageView;
import com.dorrorel.manager.view.SlideHolderScrollView;

public class AddCanteenInfoActivity_ViewBinding implements Unbinder {

  /**
   * Activity being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private AddCanteenInfoActivity target;

  /**
   * Views that get click listeners are kept here so unbind can remove the listeners from the same
   * instances.
   */
  private View viewAddCategory;

  private View viewAddLicensePic;

  private View viewAddTime;

  private View viewFoodLicense;

  private View viewCanteenLicense;

  private View viewAddFoodLicensePic;

  /**
   * The rl_logo view has no matching field on the activity, so this is the only reference held to
   * it.
   */
  private View viewLogo;

  @UiThread
  public AddCanteenInfoActivity_ViewBinding(AddCanteenInfoActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCanteenInfoActivity_ViewBinding(final AddCanteenInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent under source or the view is not of the
    // given type; the quoted string is the description used in that error.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
    // For clickable views the untyped view is fetched once, then cast for the activity field and
    // also kept locally, so the listener goes on that same instance and can be removed later.
    view = Utils.findRequiredView(source, R.id.add_view_category, "field 'addViewCategory' and method 'selectCategory'");
    target.addViewCategory = Utils.castView(view, R.id.add_view_category, "field 'addViewCategory'", AddGoodsView.class);
    viewAddCategory = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls selectCategory once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCategory();
      }
    });
    target.addViewNameUg = Utils.findRequiredViewAsType(source, R.id.add_view_name_ug, "field 'addViewNameUg'", AddGoodsView.class);
    target.addViewNameZh = Utils.findRequiredViewAsType(source, R.id.add_view_name_zh, "field 'addViewNameZh'", AddGoodsView.class);
    target.addViewPhone = Utils.findRequiredViewAsType(source, R.id.add_view_phone, "field 'addViewPhone'", AddGoodsView.class);
    target.addViewPhone2 = Utils.findRequiredViewAsType(source, R.id.add_view_phone2, "field 'addViewPhone2'", AddGoodsView.class);
    view = Utils.findRequiredView(source, R.id.add_view_time, "field 'addViewTime' and method 'selectSalesTime'");
    target.addViewTime = Utils.castView(view, R.id.add_view_time, "field 'addViewTime'", AddGoodsView.class);
    viewAddTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSalesTime();
      }
    });
    target.etDetailUg = Utils.findRequiredViewAsType(source, R.id.et_detail_ug, "field 'etDetailUg'", EditTextHint.class);
    target.etDetailZh = Utils.findRequiredViewAsType(source, R.id.et_detail_zh, "field 'etDetailZh'", EditTextHint.class);
    target.etAddressUg = Utils.findRequiredViewAsType(source, R.id.et_address_ug, "field 'etAddressUg'", EditTextHint.class);
    target.etAddressZh = Utils.findRequiredViewAsType(source, R.id.et_address_zh, "field 'etAddressZh'", EditTextHint.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", RoundRectImageView.class);
    target.iconAdd = Utils.findRequiredViewAsType(source, R.id.icon_add, "field 'iconAdd'", ICONResizeTextView.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
    target.gvCanteenImage = Utils.findRequiredViewAsType(source, R.id.grid_canteen_pictures, "field 'gvCanteenImage'", GridViewForScrollView.class);
    // Each licence has two clickable pictures, and each one calls its own upload method:
    // uploadCanteenLicense1 here and uploadCanteenLicense below.
    view = Utils.findRequiredView(source, R.id.add_license_pic, "field 'ivAddLicensePic' and method 'uploadCanteenLicense1'");
    target.ivAddLicensePic = Utils.castView(view, R.id.add_license_pic, "field 'ivAddLicensePic'", ImageView.class);
    viewAddLicensePic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadCanteenLicense1();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_canteen_license, "field 'ivCanteenLicensePic' and method 'uploadCanteenLicense'");
    target.ivCanteenLicensePic = Utils.castView(view, R.id.iv_canteen_license, "field 'ivCanteenLicensePic'", ImageView.class);
    viewCanteenLicense = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadCanteenLicense();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_food_license_pic, "field 'ivAddFoodLicensePic' and method 'uploadFoodLicense1'");
    target.ivAddFoodLicensePic = Utils.castView(view, R.id.add_food_license_pic, "field 'ivAddFoodLicensePic'", ImageView.class);
    viewAddFoodLicensePic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadFoodLicense1();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_food_license, "field 'ivFoodLicensePic' and method 'uploadFoodLicense'");
    target.ivFoodLicensePic = Utils.castView(view, R.id.iv_food_license, "field 'ivFoodLicensePic'", ImageView.class);
    viewFoodLicense = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadFoodLicense();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", SlideHolderScrollView.class);
    // Looked up only for its click listener; nothing is assigned to the activity.
    view = Utils.findRequiredView(source, R.id.rl_logo, "method 'updateRestaurantLogo'");
    viewLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateRestaurantLogo();
      }
    });

    // The hint strings are resolved through the source view's context, so they follow that
    // context's resource configuration.
    Resources res = source.getContext().getResources();
    target.hintStr = res.getString(R.string.input_hint_ug);
    target.hintStrZh = res.getString(R.string.input_hint_zh);
  }

  /**
   * May run once only: the first call nulls target, and any later call throws
   * IllegalStateException at the guard.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddCanteenInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; hintStr and hintStrZh stay set on the activity.
    target.head = null;
    target.addViewCategory = null;
    target.addViewNameUg = null;
    target.addViewNameZh = null;
    target.addViewPhone = null;
    target.addViewPhone2 = null;
    target.addViewTime = null;
    target.etDetailUg = null;
    target.etDetailZh = null;
    target.etAddressUg = null;
    target.etAddressZh = null;
    target.ivLogo = null;
    target.iconAdd = null;
    target.root_view = null;
    target.gvCanteenImage = null;
    target.ivAddLicensePic = null;
    target.ivCanteenLicensePic = null;
    target.ivAddFoodLicensePic = null;
    target.ivFoodLicensePic = null;
    target.scrollView = null;

    // All seven listener views were assigned in the constructor, and the guard above stops a
    // second pass, so these calls never meet a null field.
    viewAddCategory.setOnClickListener(null);
    viewAddCategory = null;
    viewAddTime.setOnClickListener(null);
    viewAddTime = null;
    viewAddLicensePic.setOnClickListener(null);
    viewAddLicensePic = null;
    viewCanteenLicense.setOnClickListener(null);
    viewCanteenLicense = null;
    viewAddFoodLicensePic.setOnClickListener(null);
    viewAddFoodLicensePic = null;
    viewFoodLicense.setOnClickListener(null);
    viewFoodLicense = null;
    viewLogo.setOnClickListener(null);
    viewLogo = null;
  }
}
