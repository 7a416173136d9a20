/*
 * Binds the test_print_view_zh layout to typed references for its root LinearLayout and 26
 * descendant views, with the same fields and lookup order as TestPrintViewUgBinding. Both inflate
 * overloads inflate the zh layout and pass its root to bind. bind fills the private constructor,
 * or throws a NullPointerException that names the first id it could not find. Every field is final
 * and set once, so an instance stays tied to one view tree.
 */
package com.dorrorel.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.ListViewForScrollView;

public final class TestPrintViewZhBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind assigns it through a cast, so the root of test_print_view_zh must be
   * a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout deliveryTitlePanel;

  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout lvDeliveryPanel;

  @NonNull
  public final View lvDeliveryPanelLine;

  @NonNull
  public final ListViewForScrollView lvPrintFoods;

  /**
   * Declared as ListViewForScrollView, so the view with id lv_print_marketing must be of that
   * class or binding fails with ClassCastException.
   */
  @NonNull
  public final ListViewForScrollView lvPrintMarketing;

  @NonNull
  public final LinearLayout marketingPanel;

  @NonNull
  public final TextView printCount;

  @NonNull
  public final TextView printDistribution;

  @NonNull
  public final TextView printFoodName;

  @NonNull
  public final TextView printPrice;

  @NonNull
  public final TextView tvCanteenName;

  @NonNull
  public final TextView tvDistribution;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TextView tvPayType;

  @NonNull
  public final TextView tvPrintAllPrice;

  @NonNull
  public final TextView tvPrintDate;

  @NonNull
  public final TextView tvPrintOrderAddress;

  @NonNull
  public final TextView tvPrintOrderMobile;

  @NonNull
  public final TextView tvPrintOrderNo;

  @NonNull
  public final TextView tvPrintOrderNote;

  @NonNull
  public final TextView tvPrintOrderPaytype;

  @NonNull
  public final TextView tvPrintOrderState;

  @NonNull
  public final TextView tvPrintOrderStateType;

  @NonNull
  public final TextView tvPrintOrderTime;

  @NonNull
  public final TextView tvPrintOrderUser;

  /**
   * Only bind calls this, and only after every argument has been found non-null. No check happens
   * here, so the argument order must stay in step with the field list and with the call in bind.
   */
  private TestPrintViewZhBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout deliveryTitlePanel, @NonNull View lineView,
      @NonNull LinearLayout lvDeliveryPanel, @NonNull View lvDeliveryPanelLine,
      @NonNull ListViewForScrollView lvPrintFoods,
      @NonNull ListViewForScrollView lvPrintMarketing, @NonNull LinearLayout marketingPanel,
      @NonNull TextView printCount, @NonNull TextView printDistribution,
      @NonNull TextView printFoodName, @NonNull TextView printPrice, @NonNull TextView tvCanteenName,
      @NonNull TextView tvDistribution, @NonNull TextView tvNo, @NonNull TextView tvPayType,
      @NonNull TextView tvPrintAllPrice, @NonNull TextView tvPrintDate,
      @NonNull TextView tvPrintOrderAddress, @NonNull TextView tvPrintOrderMobile,
      @NonNull TextView tvPrintOrderNo, @NonNull TextView tvPrintOrderNote,
      @NonNull TextView tvPrintOrderPaytype, @NonNull TextView tvPrintOrderState,
      @NonNull TextView tvPrintOrderStateType, @NonNull TextView tvPrintOrderTime,
      @NonNull TextView tvPrintOrderUser) {
    this.rootView = rootView;
    this.deliveryTitlePanel = deliveryTitlePanel;
    this.lineView = lineView;
    this.lvDeliveryPanel = lvDeliveryPanel;
    this.lvDeliveryPanelLine = lvDeliveryPanelLine;
    this.lvPrintFoods = lvPrintFoods;
    this.lvPrintMarketing = lvPrintMarketing;
    this.marketingPanel = marketingPanel;
    this.printCount = printCount;
    this.printDistribution = printDistribution;
    this.printFoodName = printFoodName;
    this.printPrice = printPrice;
    this.tvCanteenName = tvCanteenName;
    this.tvDistribution = tvDistribution;
    this.tvNo = tvNo;
    this.tvPayType = tvPayType;
    this.tvPrintAllPrice = tvPrintAllPrice;
    this.tvPrintDate = tvPrintDate;
    this.tvPrintOrderAddress = tvPrintOrderAddress;
    this.tvPrintOrderMobile = tvPrintOrderMobile;
    this.tvPrintOrderNo = tvPrintOrderNo;
    this.tvPrintOrderNote = tvPrintOrderNote;
    this.tvPrintOrderPaytype = tvPrintOrderPaytype;
    this.tvPrintOrderState = tvPrintOrderState;
    this.tvPrintOrderStateType = tvPrintOrderStateType;
    this.tvPrintOrderTime = tvPrintOrderTime;
    this.tvPrintOrderUser = tvPrintOrderUser;
  }

  /**
   * Returns the stored root as a LinearLayout rather than as a plain View, which keeps
   * layout-specific methods available to callers.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached inflation with a null parent. The returned root has no parent-derived
   * layout params until a caller adds it somewhere.
   */
  @NonNull
  public static TestPrintViewZhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestPrintViewZhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the call returns the inflated root itself.
    // Passing true would make it return the parent, and bind would then search under the wrong
    // view.
    View root = inflater.inflate(R.layout.test_print_view_zh, parent, false);
    // Attaching by hand follows inflation. If attachToParent is true but parent is null, this line
    // throws a NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also bind a tree that was inflated elsewhere, as long as every listed id is present below
   * rootView.
   */
  @NonNull
  public static TestPrintViewZhBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block lets any failed lookup skip straight to the error path with id intact. A
    // full success returns from inside the block, so the lines after it never run on success.
    missingId: {
      // Order matters for the error message only. With both tv_no and tv_print_date missing, the
      // scan breaks at tv_no first, and tv_print_date is never looked up.
      id = R.id.delivery_title_panel;
      RelativeLayout deliveryTitlePanel = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTitlePanel == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.lvDeliveryPanel;
      LinearLayout lvDeliveryPanel = ViewBindings.findChildViewById(rootView, id);
      if (lvDeliveryPanel == null) {
        break missingId;
      }

      id = R.id.lvDeliveryPanelLine;
      View lvDeliveryPanelLine = ViewBindings.findChildViewById(rootView, id);
      if (lvDeliveryPanelLine == null) {
        break missingId;
      }

      id = R.id.lv_print_foods;
      ListViewForScrollView lvPrintFoods = ViewBindings.findChildViewById(rootView, id);
      if (lvPrintFoods == null) {
        break missingId;
      }

      id = R.id.lv_print_marketing;
      // The result is cast to ListViewForScrollView on assignment. A plain ListView carrying this
      // id would throw ClassCastException here instead of being reported as missing.
      ListViewForScrollView lvPrintMarketing = ViewBindings.findChildViewById(rootView, id);
      if (lvPrintMarketing == null) {
        break missingId;
      }

      id = R.id.marketing_panel;
      LinearLayout marketingPanel = ViewBindings.findChildViewById(rootView, id);
      if (marketingPanel == null) {
        break missingId;
      }

      id = R.id.print_count;
      TextView printCount = ViewBindings.findChildViewById(rootView, id);
      if (printCount == null) {
        break missingId;
      }

      id = R.id.print_distribution;
      TextView printDistribution = ViewBindings.findChildViewById(rootView, id);
      if (printDistribution == null) {
        break missingId;
      }

      id = R.id.print_food_name;
      TextView printFoodName = ViewBindings.findChildViewById(rootView, id);
      if (printFoodName == null) {
        break missingId;
      }

      id = R.id.print_price;
      TextView printPrice = ViewBindings.findChildViewById(rootView, id);
      if (printPrice == null) {
        break missingId;
      }

      id = R.id.tv_canteen_name;
      TextView tvCanteenName = ViewBindings.findChildViewById(rootView, id);
      if (tvCanteenName == null) {
        break missingId;
      }

      id = R.id.tv_distribution;
      TextView tvDistribution = ViewBindings.findChildViewById(rootView, id);
      if (tvDistribution == null) {
        break missingId;
      }

      id = R.id.tv_no;
      TextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tv_pay_type;
      TextView tvPayType = ViewBindings.findChildViewById(rootView, id);
      if (tvPayType == null) {
        break missingId;
      }

      id = R.id.tv_print_all_price;
      TextView tvPrintAllPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintAllPrice == null) {
        break missingId;
      }

      id = R.id.tv_print_date;
      TextView tvPrintDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintDate == null) {
        break missingId;
      }

      id = R.id.tv_print_order_address;
      TextView tvPrintOrderAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintOrderAddress == null) {
        break missingId;
      }

      id = R.id.tv_print_order_mobile;
      TextView tvPrintOrderMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintOrderMobile == null) {
        break missingId;
      }

      id = R.id.tv_print_order_no;
      TextView tvPrintOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_print_order_note;
      TextView tvPrintOrderNote = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintOrderNote == null) {
        break missingId;
      }

      id = R.id.tv_print_order_paytype;
      TextView tvPrintOrderPaytype = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintOrderPaytype == null) {
        break missingId;
      }

      id = R.id.tv_print_order_state;
      TextView tvPrintOrderState = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintOrderState == null) {
        break missingId;
      }

      id = R.id.tv_print_order_state_type;
      TextView tvPrintOrderStateType = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintOrderStateType == null) {
        break missingId;
      }

      id = R.id.tv_print_order_time;
      TextView tvPrintOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintOrderTime == null) {
        break missingId;
      }

      id = R.id.tv_print_order_user;
      TextView tvPrintOrderUser = ViewBindings.findChildViewById(rootView, id);
      if (tvPrintOrderUser == null) {
        break missingId;
      }

      // Runs only after all 26 views were found. The root cast happens last, so a root that is not
      // a LinearLayout fails here with ClassCastException rather than with the missing-view
      // message.
      return new TestPrintViewZhBinding((LinearLayout) rootView, deliveryTitlePanel, lineView,
          lvDeliveryPanel, lvDeliveryPanelLine, lvPrintFoods, lvPrintMarketing, marketingPanel,
          printCount, printDistribution, printFoodName, printPrice, tvCanteenName, tvDistribution,
          tvNo, tvPayType, tvPrintAllPrice, tvPrintDate, tvPrintOrderAddress, tvPrintOrderMobile,
          tvPrintOrderNo, tvPrintOrderNote, tvPrintOrderPaytype, tvPrintOrderState,
          tvPrintOrderStateType, tvPrintOrderTime, tvPrintOrderUser);
    }
    // Looks up the name of the id that stopped the scan, so the message shows a readable
    // package:type/entry name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with a NullPointerException carrying that name; no partially filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
