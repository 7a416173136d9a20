/*
 * Screen for creating a goods item or, when started with the isEdit extra, editing one fetched
 * through the presenter. The form fields, a category returned by CategoryActivity, an image
 * returned by UploadAvatarActivity, a ready time picked from an inline list and a sale-time range
 * from SelectTimeDialog are collected in the foodData bean and the categoryId and imageUrl fields.
 * checkHeadBtn runs after each pick, after activity results and after the soft keyboard closes; it
 * enables the header's right button only when the required values are present. Pressing that
 * button runs submit's checks and a confirm dialog, then submitChanges hands foodData to the
 * presenter, whose callbacks either close the screen or show the error.
 */
package com.dorrorel.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.adapter.AddGoodsTimeListAdapter;
import com.dorrorel.manager.dialog.SelectTimeDialog;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.entity.FoodInfo;
import com.dorrorel.manager.interfaces.CalendarClkLis;
import com.dorrorel.manager.interfaces.DialogBtnConfirmLis;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.interfaces.ScrollViewListener;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.tools.JudgeNumber;
import com.dorrorel.manager.tools.SoftKeyboardStateHelper;
import com.dorrorel.manager.user.UploadAvatarActivity;
import com.dorrorel.manager.utils.BtnUtil;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.AddGoodsView;
import com.dorrorel.manager.view.EditTextHint;
import com.dorrorel.manager.view.HeadLayout;
import com.dorrorel.manager.view.ICONResizeTextView;
import com.dorrorel.manager.view.RoundRectImageView;
import com.dorrorel.manager.view.SlideHolderScrollView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddGoodsActivity extends BaseActivity implements AddGoodsActivityContract.AddGoodsActivityIml {

    /**
     * Used as the request code when opening CategoryActivity, and matched in onActivityResult's
     * switch on resultCode.
     */
    private static final int RESULT_CODE = 222;
    @BindView(R.id.head)
    HeadLayout head;

    @BindView(R.id.root_view)
    RelativeLayout root_view;

    @BindView(R.id.scrollView)
    SlideHolderScrollView scrollView;

    @BindView(R.id.iv_logo)
    RoundRectImageView ivLogo;

    @BindView(R.id.iv_round)
    ImageView ivRound;

    @BindView(R.id.add_view_category)
    AddGoodsView addViewCategory;

    @BindView(R.id.add_view_name_ug)
    AddGoodsView addViewNameUg;

    @BindView(R.id.add_view_name_zh)
    AddGoodsView addViewNameZh;

    @BindView(R.id.add_view_cost)
    AddGoodsView addViewCost;

    @BindView(R.id.add_view_discount)
    AddGoodsView addViewDiscount;

    @BindView(R.id.add_view_price)
    AddGoodsView addViewPrice;

    @BindView(R.id.add_view_time_consume)
    AddGoodsView addViewTimeConsume;

    @BindView(R.id.add_view_time_sales)
    AddGoodsView addViewTimeSales;

    @BindView(R.id.et_detail_ug)
    EditTextHint etDetailUg;

    @BindView(R.id.et_detail_zh)
    EditTextHint etDetailZh;

    @BindView(R.id.icon_add)
    ICONResizeTextView iconAdd;

    @BindView(R.id.ll_times)
    LinearLayout llTimes;

    @BindView(R.id.list_start)
    ListView lvStartTime;

    @BindString(R.string.input_hint_ug)
    String hintStr;

    @BindString(R.string.input_hint_zh)
    String hintStrZh;

    private AddGoodsTimeListAdapter startTimeAdapter, endTimeAdapter;

    /**
     * Built once in initView and reused for every sale-time pick; its callback writes the chosen
     * range into foodData.
     */
    SelectTimeDialog saleTimeDialog;
    /**
     * Holds the form's values. In edit mode successGetGoodsData replaces it with the server copy,
     * and later picks write into that copy.
     */
    private FoodInfo.DataBeanX.DataBean foodData;
    private boolean isEdit;

    /**
     * -1 means no category has been chosen. submit and checkHeadBtn treat any value <= 0 as
     * missing, so a category result that lacks an id extra (read as 0) also counts as missing.
     */
    private int categoryId = -1;

    /**
     * Stays null until an image result arrives or edit data loads; while it is empty, submit
     * refuses and the header button stays disabled.
     */
    private String imageUrl;

    private AddGoodsTimeListAdapter consumeAdapter;
    /**
     * Replaced in initView by the consume_times string array. Each entry must parse as an int,
     * because the list click handler calls Integer.parseInt on it.
     */
    private List<String> consumeTimes = new ArrayList<>();

    private AddGoodsActivityPresenter presenter;

    /**
     * Mirrors the enabled state last passed to head.setBtnClickable.
     */
    private boolean headCheckable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ExtraTool.setWindowStatusBarColor(this, R.color.color_f5);
        setContentView(R.layout.add_goods_activity);
        // Binding has to happen before initView, because initView uses the bound views and the
        // hint strings.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The Handler is created on the thread running onCreate, so the presenter posts its
        // results back to the UI thread.
        presenter = new AddGoodsActivityPresenter(this, new Handler());
        isEdit = getIntent().getBooleanExtra("isEdit", false);

        // The callback reads the foodData field only when a range is picked, not when the dialog
        // is built, so it writes to the bean assigned below or to the one loaded in edit mode.
        saleTimeDialog = new SelectTimeDialog(AddGoodsActivity.this, R.style.dialog, isEdit, new CalendarClkLis() {
            @Override
            public void selectDay(String start, String end) {
                L.elyas(start + "   -   " + end);
                foodData.setBegin_time(start);
                foodData.setEnd_time(end);
                addViewTimeSales.setChooseText(end + "~" + start);
                checkHeadBtn();
            }
        });

        addViewCategory.showChooseView(getResources().getString(R.string.category));
        addViewNameUg.showEditView(getResources().getString(R.string.name_ug), hintStr);
        addViewNameZh.showEditView(getResources().getString(R.string.name_zh), hintStrZh);
        addViewCost.showEditView(getResources().getString(R.string.cost_price), hintStr);
        addViewPrice.showEditView(getResources().getString(R.string.price), hintStr);
        addViewDiscount.showEditView(getResources().getString(R.string.discount_price), hintStr);
        addViewTimeConsume.showChooseView(getResources().getString(R.string.consume_time_str));
        addViewTimeSales.showChooseView(getResources().getString(R.string.sales_time_str));

        addViewPrice.showLine(false);
        addViewPrice.setMoneyType();
        addViewTimeSales.showLine(false);

        // Fresh bean for add mode; in edit mode successGetGoodsData swaps it for the loaded one.
        foodData = new FoodInfo.DataBeanX.DataBean();

        // Add mode starts with the button disabled. Edit mode shows loading and fetches by foodId
        // (default 0), and headCheckable stays false until updateLayout sets it to true.
        if (!isEdit) {
            head.setTitleRightBtn(getResources().getString(R.string.add_goods));
            headCheckable = false;
        } else{
            int foodId = getIntent().getIntExtra("foodId", 0);
            loadingDialog.show();
            presenter.getGoodsData(foodId);
            head.setTitleRightBtn(getResources().getString(R.string.edit_goods));
        }
        head.setBtnClickable(headCheckable);
        // In edit mode the logo view is shown at once and the picture fills in after the data
        // arrives; in add mode the add icon is shown instead.
        showLogo(isEdit);
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void leftClkListener() {
                AddGoodsActivity.this.finish();
            }

            @Override
            public void RightConfirmClkListener() {
                submit();
            }
        });

        // Only the _ug description gets setTypefacess and right-aligned text; the _zh one is
        // left-aligned.
        etDetailUg.setTypefacess(this);
        etDetailUg.setTextGravity(Gravity.RIGHT);
        etDetailUg.setHintTextSize(15);
        etDetailUg.setEditTextSize(15);

        etDetailZh.setTextGravity(Gravity.LEFT);
        etDetailZh.setHintTextSize(15);
        etDetailZh.setEditTextSize(15);

        softInputListener();

        consumeTimes = Arrays.asList(getResources().getStringArray(R.array.consume_times));
        // Any scroll hides the keyboard on the text fields listed in hideKeys.
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(SlideHolderScrollView scrollView, int x, int y, int oldx, int oldy) {
                hideKeys();
            }
        });
    }

    /**
     * Checks the required values in a fixed order and shows only the first failure. For example,
     * with an image and category 5 set but an empty _ug name, only input_food_name_ug is shown.
     * Discount, cost and the descriptions are not checked here.
     */
    private void submit() {
        if (TextUtils.isEmpty(imageUrl)) {
            showToast(R.string.food_image_not_null);
        } else if (categoryId <= 0) {
            showToast(R.string.select_food_category);
        } else if (TextUtils.isEmpty(addViewNameUg.getEditText())) {
            showToast(R.string.input_food_name_ug);
        } else if (TextUtils.isEmpty(addViewNameZh.getEditText())) {
            showToast(R.string.input_food_name_zh);
        } else if (TextUtils.isEmpty(addViewPrice.getEditText())) {
            showToast(R.string.input_food_price);
        } else  if (TextUtils.isEmpty(foodData.getReady_time()+"")) {
            showToast(R.string.select_food_consume_time);
        } else  if (TextUtils.isEmpty(foodData.getBegin_time()) || TextUtils.isEmpty(foodData.getEnd_time())) {
            showToast(R.string.select_food_sale_time);
        }else{
            String tips = getResources().getString(R.string.update_confirm_toast);
            // Nothing is sent until the user confirms. The send also depends on
            // BtnUtil.isFastClick() returning true at that moment.
            WarningDialog warningDialog = new WarningDialog(AddGoodsActivity.this, R.style.dialog, tips, new DialogBtnConfirmLis() {
                @Override
                public void confirmClk() {
                    if(BtnUtil.isFastClick())
                    submitChanges();
                }
            });
            warningDialog.setConfirmBtnText(getResources().getString(R.string.confirm_str));
            warningDialog.setCancelBtnText(getResources().getString(R.string.cancel_str));
            // The dialog can only be closed through its buttons.
            warningDialog.setCancelable(false);
            warningDialog.show();
        }
    }

    /**
     * Copies the form into foodData just before sending. Ready time and sale times were already
     * stored when they were picked. Price, and the discount and cost when given, must parse as
     * floats, otherwise the price prompt is shown and nothing is sent.
     */
    private void submitChanges() {
        // Loading is shown before parsing, so the NumberFormatException branch must dismiss it
        // before returning.
        loadingDialog.show();
        foodData.setAll_foods_id(categoryId);
        foodData.setName_zh(addViewNameZh.getEditText());
        foodData.setName_ug(addViewNameUg.getEditText());
        try {
            foodData.setPrice(Float.parseFloat(addViewPrice.getEditText()));
            // An empty discount or cost becomes 0. For example, "12.5" parses to 12.5f, and "abc"
            // throws and is caught below.
            foodData.setDiscount_price(addViewDiscount.getEditText().isEmpty() ? 0 : Float.parseFloat(addViewDiscount.getEditText()));
            foodData.setCost_price(addViewCost.getEditText().isEmpty() ? 0 : Float.parseFloat(addViewCost.getEditText()));
        } catch (NumberFormatException e) {
            loadingDialog.dismiss();
            showToast(R.string.input_food_price);
            return;
        }
        foodData.setDescription_ug(etDetailUg.getText());
        foodData.setDescription_zh(etDetailZh.getText());
        foodData.setImage(imageUrl);
        loadingDialog.show();
        // The outcome arrives later through successAddGoods or failAddGoods, posted on the
        // Handler.
        presenter.addGoods(foodData, isEdit);
    }
    /**
     * Shows the message as a WarningDialog that cannot be cancelled, not as an Android Toast.
     */
    private void showToast(int resId) {
        WarningDialog warningDialog = new WarningDialog(AddGoodsActivity.this, R.style.dialog, getResources().getString(resId));
        warningDialog.setCancelable(false);
        warningDialog.show();
    }
    /**
     * true shows the image view and hides the add icon; false does the reverse. ivRound is hidden
     * in both cases.
     */
    private void showLogo(boolean isShowImage) {
        if (!isShowImage) {
            ivLogo.setVisibility(View.GONE);
            ivRound.setVisibility(View.GONE);
            iconAdd.setVisibility(View.VISIBLE);
        } else {
            ivLogo.setVisibility(View.VISIBLE);
            ivRound.setVisibility(View.GONE);
            iconAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the form from the loaded bean. Copying imageUrl and categoryId from it lets submit's
     * checks pass without picking them again.
     */
    private void updateLayout() {
        imageUrl = foodData.getImage();
        Glide.with(this).load(foodData.getImage())
                .asBitmap()
                .error(R.drawable.default_food_img)
                .placeholder(R.drawable.default_food_img)
                .into(ivLogo);

        categoryId = foodData.getAll_foods_id();
        addViewCategory.setChooseText(foodData.getCategory());
        addViewNameUg.setEditValue(foodData.getName_ug());
        addViewNameZh.setEditValue(foodData.getName_zh());
        addViewPrice.setEditValue(ExtraTool.subZeroAndDot(foodData.getPrice()+""));
        addViewDiscount.setEditValue(ExtraTool.subZeroAndDot(foodData.getDiscount_price()+""));
        addViewCost.setEditValue(ExtraTool.subZeroAndDot(foodData.getCost_price()+""));
        addViewTimeConsume.setChooseText(foodData.getReady_time() + " "+getResources().getString(R.string.minutes));
        addViewTimeSales.setChooseText(foodData.getEnd_time() + "~" + foodData.getBegin_time());

        etDetailUg.setText(foodData.getDescription_ug());
        etDetailZh.setText(foodData.getDescription_zh());
        etDetailUg.setMoreLines();
        etDetailZh.setMoreLines();

        // Enables the header directly, without going through checkHeadBtn's checks.
        headCheckable = true;
        head.setBtnClickable(true);
    }

    /**
     * Builds a new adapter on every click and re-registers the item listener on the shared list
     * view.
     */
    @OnClick(R.id.add_view_time_consume)
    void selectConsumeTime() {
        if (llTimes.getVisibility() != View.VISIBLE)
            llTimes.setVisibility(View.VISIBLE);

        consumeAdapter = new AddGoodsTimeListAdapter(AddGoodsActivity.this, consumeTimes);
        lvStartTime.setAdapter(consumeAdapter);
        hideKeys();
        lvStartTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the entry as the ready time. When the lang setting is 1 (the default),
                // the row reads "<n> minutes"; for any other value the minutes word comes first.
                foodData.setReady_time(Integer.parseInt(consumeTimes.get(position)));
                if (new SystemConfig(AddGoodsActivity.this).getSystemValue("lang", 1) == 1)
                    addViewTimeConsume.setChooseText(consumeTimes.get(position) + " " + getResources().getString(R.string.minutes));
                else
                    addViewTimeConsume.setChooseText(getResources().getString(R.string.minutes) + " " + consumeTimes.get(position) + " ");
                // Hides the list, then re-evaluates the header button now that the ready-time row
                // has text.
                llTimes.setVisibility(View.GONE);
                checkHeadBtn();
            }
        });
    }

    /**
     * Covers the two description fields and the name and price edit views.
     */
    private void hideKeys() {
        JudgeNumber.hidekeyboard(AddGoodsActivity.this, etDetailUg);
        JudgeNumber.hidekeyboard(AddGoodsActivity.this, etDetailZh);
        JudgeNumber.hidekeyboard(AddGoodsActivity.this, addViewNameUg.getEditView());
        JudgeNumber.hidekeyboard(AddGoodsActivity.this, addViewNameZh.getEditView());
        JudgeNumber.hidekeyboard(AddGoodsActivity.this, addViewPrice.getEditView());
    }

    /**
     * A tap on the root layout closes the inline ready-time list if it is open.
     */
    @OnClick(R.id.root_view)
    void dismissLsits() {
        if (llTimes.getVisibility() == View.VISIBLE) {
            llTimes.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.add_view_time_sales)
    void selectSalesTime() {
        // When a begin time already exists, the dialog is preset with the current range before it
        // opens.
        if(!TextUtils.isEmpty(foodData.getBegin_time()))
            saleTimeDialog.editTimeData(foodData.getBegin_time(), foodData.getEnd_time(),false);
        llTimes.setVisibility(View.GONE);
        saleTimeDialog.show();
    }

    @OnClick(R.id.add_view_category)
    void selectCategory() {
        // Passes the current categoryId, which is -1 if none has been chosen yet.
        Intent intent = new Intent(AddGoodsActivity.this, CategoryActivity.class);
        intent.putExtra("id", categoryId);
        L.xirin("categoryId" + categoryId);
        startActivityForResult(intent, RESULT_CODE);
    }

    /**
     * RESULT_CODE stores the category name and id. 999 with a type extra of 1 takes the image path
     * and loads it into the logo. Any other result only triggers the recheck below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.elyas(requestCode + "：requestCode");
        switch (resultCode) {
            case RESULT_CODE:
                addViewCategory.setChooseText(data.getStringExtra("name"));
                categoryId = data.getIntExtra("id", 0);
                L.xirin("categoryId" + categoryId);
                break;
            case 999:
                if (data.getIntExtra("type", 0) == 1) {
                    imageUrl = data.getStringExtra("path");
                    Glide.with(this).load(imageUrl)
                            .asBitmap()
                            .error(R.drawable.default_food_img)
                            .placeholder(R.drawable.default_food_img)
                            .into(ivLogo);
                    showLogo(true);
                }
                break;
        }
        // Runs after every result, including ones that changed nothing.
        checkHeadBtn();

    }

    /**
     * Typing does not recheck the form; a recheck happens when the keyboard closes, and focus then
     * moves to the root layout.
     */
    private void softInputListener() {
        new SoftKeyboardStateHelper(root_view)
                .addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                    @Override
                    public void onSoftKeyboardOpened(int keyboardSize) {
                        L.elyas("softInputListener ");
                    }

                    @Override
                    public void onSoftKeyboardClosed() {
                        L.elyas("softInputListener ");
                        checkHeadBtn();
                        root_view.requestFocus();
                    }
                });
    }

    /**
     * Tests the time rows by their display text rather than by foodData. Edit mode fills that text
     * in updateLayout, so loaded data passes without new picks.
     */
    private void checkHeadBtn() {
        L.elyas("checkHeadBtn");
        if (categoryId <= 0 || TextUtils.isEmpty(addViewNameUg.getEditText())
                || TextUtils.isEmpty(addViewNameZh.getEditText())
                || TextUtils.isEmpty(addViewPrice.getEditText())
                || TextUtils.isEmpty(addViewTimeConsume.getSubText())
                || TextUtils.isEmpty(addViewTimeSales.getSubText())
                || TextUtils.isEmpty(imageUrl)) {
            headCheckable = false;
        } else{
            headCheckable = true;
        }

        head.setBtnClickable(headCheckable);
    }

    @OnClick(R.id.iv_logo)
    void uploadAvatar(){
        Intent intent = new Intent(AddGoodsActivity.this, UploadAvatarActivity.class);
        // type 1 is the same value the 999 branch of onActivityResult requires before it accepts
        // the image.
        intent.putExtra("type", 1);
        startActivityForResult(intent, 999);
    }


    @Override
    public void successAddGoods() {
        loadingDialog.dismiss();
        // Returns RESULT_OK to the caller and closes the screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void failAddGoods(String msg) {
        loadingDialog.dismiss();
        warningDialog.setContent(msg);
        warningDialog.show();
    }

    @Override
    public void successGetGoodsData(FoodInfo.DataBeanX.DataBean data) {
        // Replaces the bean, so later picks and submitChanges work on the loaded record and keep
        // its id.
        foodData = data;
        updateLayout();
        loadingDialog.dismiss();
    }

    @Override
    public void failGetGoodsData(String msg) {
        loadingDialog.dismiss();
        warningDialog.setContent(msg);
        warningDialog.show();
    }
}
