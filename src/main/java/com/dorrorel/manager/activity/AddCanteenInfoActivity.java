/*
 * Shows a restaurant's profile as an editable form and saves it back through
 * AddCanteenInfoPresenter. The form holds names, descriptions and addresses in two languages,
 * phones, sale time, categories, a logo, an image gallery and two license images. initView shows a
 * loading dialog and asks the presenter for the record; successCanteenInfo stores it in the shared
 * `data` field and updateLayout fills the form from it. Logo, gallery and license uploads all open
 * UploadAvatarActivity, and onActivityResult handles what comes back. Because submit and
 * selectCategory dereference `data`, the header confirm button stays disabled until a record has
 * loaded, and submit copies the form back into `data` before calling updateCanteenInfo.
 */
package com.dorrorel.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.adapter.AddGoodsTimeListAdapter;
import com.dorrorel.manager.adapter.CanteenImageGridAdapter;
import com.dorrorel.manager.dialog.LoadingDialog;
import com.dorrorel.manager.dialog.OnSelectItemListener;
import com.dorrorel.manager.dialog.SelectBankDialog;
import com.dorrorel.manager.dialog.SelectTimeDialog;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.entity.RestaurantInfo;
import com.dorrorel.manager.interfaces.BirthDayChangListener;
import com.dorrorel.manager.interfaces.CalendarClkLis;
import com.dorrorel.manager.interfaces.DialogBtnConfirmLis;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.interfaces.ScrollViewListener;
import com.dorrorel.manager.tools.JudgeNumber;
import com.dorrorel.manager.tools.SoftKeyboardStateHelper;
import com.dorrorel.manager.user.UploadAvatarActivity;
import com.dorrorel.manager.utils.BtnUtil;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.AddGoodsView;
import com.dorrorel.manager.view.EditTextHint;
import com.dorrorel.manager.view.GridViewForScrollView;
import com.dorrorel.manager.view.HeadLayout;
import com.dorrorel.manager.view.ICONResizeTextView;
import com.dorrorel.manager.view.RoundRectImageView;
import com.dorrorel.manager.view.SlideHolderScrollView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

//餐厅信息
public class AddCanteenInfoActivity extends BaseActivity implements AddCanteenInfoContract.AddCanteenInfoImp {
    /**
     * Hint for the fields set up with input_hint_ug; the two phone fields use it as well.
     */
    @BindString(R.string.input_hint_ug)
    String hintStr;
    @BindString(R.string.input_hint_zh)
    String hintStrZh;
    @BindView(R.id.add_view_category)
    AddGoodsView addViewCategory;
    @BindView(R.id.add_view_name_ug)
    AddGoodsView addViewNameUg;
    @BindView(R.id.add_view_name_zh)
    AddGoodsView addViewNameZh;
    @BindView(R.id.add_view_phone)
    AddGoodsView addViewPhone;
    @BindView(R.id.add_view_phone2)
    AddGoodsView addViewPhone2;
    @BindView(R.id.add_view_time)
    AddGoodsView addViewTime;
    @BindView(R.id.et_detail_ug)
    EditTextHint etDetailUg;
    @BindView(R.id.et_detail_zh)
    EditTextHint etDetailZh;
    @BindView(R.id.et_address_ug)
    EditTextHint etAddressUg;
    @BindView(R.id.et_address_zh)
    EditTextHint etAddressZh;
    @BindView(R.id.icon_add)
    ICONResizeTextView iconAdd;
    @BindView(R.id.iv_logo)
    RoundRectImageView ivLogo;
    @BindView(R.id.head)
    HeadLayout head;
    @BindView(R.id.grid_canteen_pictures)
    GridViewForScrollView gvCanteenImage;
    @BindView(R.id.iv_food_license)
    ImageView ivFoodLicensePic;
    @BindView(R.id.add_food_license_pic)
    ImageView ivAddFoodLicensePic;

    @BindView(R.id.iv_canteen_license)
    ImageView ivCanteenLicensePic;
    @BindView(R.id.add_license_pic)
    ImageView ivAddLicensePic;
    @BindView(R.id.root_view)
    RelativeLayout root_view;
    @BindView(R.id.scrollView)
    SlideHolderScrollView scrollView;
    private SystemConfig systemConfig;
    private CanteenImageGridAdapter canteenImageAdapter;
    private LoadingDialog loadingDialog;
    private WarningDialog warningDialog;
    private AddCanteenInfoPresenter presenter;
    private SelectTimeDialog saleTimeDialog;
    /**
     * Restaurant record from the presenter, null until successCanteenInfo runs. It is replaced on
     * every reload and edited in place by submit and selectCategory.
     */
    private RestaurantInfo.DataBean data;
    /**
     * Comes from the "isEdit" intent extra, default false. It only picks between the logo and the
     * add icon before the first load; updateLayout overrides that choice.
     */
    private boolean isEdit;
    /**
     * Compared against resultCode, not requestCode, in onActivityResult to recognise a category
     * pick.
     */
    private static final int RESULT_CODE = 222;
    /**
     * Backing list for the gallery adapter, swapped for the record's list on each load.
     */
    private List<RestaurantInfo.DataBean.RestaurantImagesBean> canteenImages = new ArrayList<>();
    private AddGoodsTimeListAdapter startTimeAdapter;
    private AddGoodsTimeListAdapter endTimeAdapter;
    private AddGoodsTimeListAdapter consumeAdapter;
    /**
     * Logo URL, taken from the record or from a logo upload; checkHeadBtn requires it to be
     * non-empty.
     */
    private String canteenUrl;
    private int typeId;
    private int categoryId;
    private String typeName;
    private String foodLicenseUrl;
    private String canteenLicenseUrl;
    private List<RestaurantInfo.DataBean.RestaurantLicenseBean> restaurantLicense;
    /**
     * Mirrors the enabled state last pushed to the header confirm button.
     */
    private boolean headCheckable;
    /**
     * Sale-time bounds, set from the record and from the time dialog. submit writes them back
     * instead of parsing the displayed text.
     */
    private String beginTime;
    private String endTime;

    /**
     * ButterKnife.bind must run before initView, because initView uses the bound views at once.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.canteen_info_activity);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        systemConfig = new SystemConfig(this);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // The Handler is created on the UI thread, so it is bound to the main looper when it is
        // handed to the presenter.
        presenter = new AddCanteenInfoPresenter(this, new Handler());
        // Shared dialog for load and update errors; each error callback sets its content before
        // showing it.
        warningDialog = new WarningDialog(this, R.style.dialog, "");
        loadingDialog = new LoadingDialog(this, R.style.MyDialog);

        addViewCategory.showChooseView(getResources().getString(R.string.category));
        addViewNameUg.showEditView(getResources().getString(R.string.name_ug), hintStr);
        addViewNameZh.showEditView(getResources().getString(R.string.name_zh), hintStrZh);
        addViewPhone.showEditView(getResources().getString(R.string.take_order_phone_number), hintStr);
        // Both phone fields get numeric editing; only the second one hides its divider line.
        addViewPhone.setNumberEdit();
        addViewPhone2.showEditView(getResources().getString(R.string.phone_number), hintStr);
        addViewTime.showChooseView(getResources().getString(R.string.canteen_sale_time));
        addViewPhone2.showLine(false);
        addViewPhone2.setNumberEdit();
        addViewTime.showLine(false);
        etDetailZh.setHint(hintStrZh);
        etDetailUg.setHint(hintStr);
        etAddressZh.setHint(hintStrZh);
        etAddressUg.setHint(hintStr);
        etDetailUg.setMoreLines();
        etDetailZh.setMoreLines();
        etAddressUg.setMoreLines();
        etAddressZh.setMoreLines();

        head.setTitleRightBtn(getResources().getString(R.string.canteen_info_title));
        // Keeps the confirm button disabled while `data` is still null, so submit cannot run
        // before a record exists.
        headCheckable = false;
        head.setBtnClickable(headCheckable);
        showLogo(isEdit);
        // Left button leaves without saving; the right confirm button goes through submit.
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void leftClkListener() {
                finish();
            }

            @Override
            public void RightConfirmClkListener() {
                submit();
            }
        });
        // Fields with the _ug suffix get a custom typeface and right alignment; the _zh fields are
        // left-aligned. All of them use size 15.
        etDetailUg.setTypefacess(AddCanteenInfoActivity.this);
        etDetailUg.setTextGravity(Gravity.RIGHT);
        etDetailUg.setHintTextSize(15);
        etDetailUg.setEditTextSize(15);
        etDetailZh.setTextGravity(Gravity.LEFT);
        etDetailZh.setHintTextSize(15);
        etDetailZh.setEditTextSize(15);

        etAddressUg.setTypefacess(AddCanteenInfoActivity.this);
        etAddressUg.setTextGravity(Gravity.RIGHT);
        etAddressUg.setHintTextSize(15);
        etAddressUg.setEditTextSize(15);
        etAddressZh.setTextGravity(Gravity.LEFT);
        etAddressZh.setHintTextSize(15);
        etAddressZh.setEditTextSize(15);
        // Dismissed by successCanteenInfo or errorCanteenInfo, whichever the presenter calls.
        loadingDialog.show();
        presenter.getCanteenInfo();


        // Closing the keyboard re-checks the required fields; the scroll listener below does
        // nothing.
        softInputListener();
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(SlideHolderScrollView scrollView, int x, int y, int oldx, int oldy) {
            }
        });
    }

    /**
     * Proceeds only when the stored int "restaurant_state" is non-zero (default 0); otherwise the
     * tap does nothing and shows no message. Categories are already in `data` from selectCategory;
     * images and licenses are not touched here.
     */
    private void submit() {
        int sta = systemConfig.getSystemValue("restaurant_state", 0);
        if (sta != 0) {
            // Dismissed by successUpdateCanteenInfo, which also closes the screen, or by
            // errorUpdateCanteenInfo.
            loadingDialog.show();
            data.setName_ug(addViewNameUg.getEditText());
            data.setName_zh(addViewNameZh.getEditText());
            data.setDescription_ug(etDetailUg.getText());
            data.setDescription_zh(etDetailZh.getText());
            data.setAddress_ug(etAddressUg.getText());
            data.setAddress_zh(etAddressZh.getText());
            data.setTel(addViewPhone.getEditText());
            data.setTel4(addViewPhone2.getEditText());
            data.setClose_time(endTime);
            data.setOpen_time(beginTime);
            presenter.updateCanteenInfo(data);
        }
    }

    /**
     * true shows the logo image and hides the add icon; false does the reverse.
     */
    private void showLogo(boolean bool) {
        if (!bool) {
            ivLogo.setVisibility(View.GONE);
            iconAdd.setVisibility(View.VISIBLE);
        } else {
            ivLogo.setVisibility(View.VISIBLE);
            iconAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Copies `data` into the form, so any unsaved edits are overwritten on every reload.
     */
    private void updateLayout() {
        L.xirin("foodda" + data.getRestaurant_logo());
        addViewNameUg.setEditValue(data.getName_ug());
        addViewNameZh.setEditValue(data.getName_zh());
        etDetailUg.setText(data.getDescription_ug());
        etDetailZh.setText(data.getDescription_zh());
        addViewPhone.setEditValue(data.getTel());
        // An empty second phone leaves the field untouched instead of writing an empty value into
        // it.
        if (!TextUtils.isEmpty(data.getTel4())) {
            addViewPhone2.setEditValue(data.getTel4());
        }
        etAddressUg.setText(data.getAddress_ug());
        etAddressZh.setText(data.getAddress_zh());
        // With no logo URL, canteenUrl keeps its old value and the add icon is shown.
        if (!TextUtils.isEmpty(data.getRestaurant_logo())) {
            canteenUrl = data.getRestaurant_logo();
            ivLogo.setVisibility(View.VISIBLE);
            iconAdd.setVisibility(View.GONE);
            Glide.with(AddCanteenInfoActivity.this).load(data.getRestaurant_logo())
                    .asBitmap()
                    .error(R.drawable.default_food_img)
                    .placeholder(R.drawable.default_food_img)
                    .into(ivLogo);
        } else {
            ivLogo.setVisibility(View.GONE);
            iconAdd.setVisibility(View.VISIBLE);
        }

        // Joins category names with commas. For names "A" and "B", the loop gives "A,B,", and
        // trimming the last character gives "A,B". The list is non-empty here, so the string
        // always ends with a comma.
        if (!data.getRestaurant_category().isEmpty()) {
            String s = "";
            for (RestaurantInfo.DataBean.RestaurantCategoryBean resbean : data.getRestaurant_category()) {
                s += resbean.getName() + ",";
            }
            // drop the trailing separator
            if (s.substring(s.length() - 1).equals(",")) s = s.substring(0, s.length() - 1);
            addViewCategory.setChooseText(s.trim());
        } else {
            // An empty list is replaced with a new ArrayList, which later goes to the category
            // dialog.
            data.setRestaurant_category(new ArrayList<RestaurantInfo.DataBean.RestaurantCategoryBean>());
        }

        // Shown as "open-close" here, but the time dialog shows "begin~end".
        beginTime = data.getOpen_time();
        endTime = data.getClose_time();
        addViewTime.setChooseText(data.getOpen_time() + "-" + data.getClose_time());

        // A null image list becomes an empty list, so the adapter always gets a list.
        if (data.getRestaurant_images() != null) {
            canteenImages = data.getRestaurant_images();
        } else {
            canteenImages = new ArrayList<>();
        }
        setResImages();


        // For each license entry with a non-empty URL, type id 1 sets the food license URL and
        // type id 2 the canteen license URL. Other ids are skipped, and a later entry of the same
        // type overwrites an earlier one.
        if (data.getRestaurant_license() != null) {
            restaurantLicense = data.getRestaurant_license();
            if (restaurantLicense.size() > 0) {
                // license type 1 is the food license, 2 the canteen license
                for (RestaurantInfo.DataBean.RestaurantLicenseBean bean : restaurantLicense) {
                    if (!TextUtils.isEmpty(bean.getImage_url())) {
                        if (bean.getLicense_type_id() == 1) {
                            foodLicenseUrl = bean.getImage_url();
                        } else if (bean.getLicense_type_id() == 2) {
                            canteenLicenseUrl = bean.getImage_url();
                        }
                    }
                }

                // Each license slot shows either the loaded image or its add button, never both.
                if (!TextUtils.isEmpty(canteenLicenseUrl)) {
                    Glide.with(AddCanteenInfoActivity.this).load(canteenLicenseUrl)
                            .error(R.drawable.default_food_img)
                            .error(R.drawable.default_food_img)
                            .into(ivCanteenLicensePic);
                    ivCanteenLicensePic.setVisibility(View.VISIBLE);
                    ivAddLicensePic.setVisibility(View.GONE);
                } else {
                    ivCanteenLicensePic.setVisibility(View.GONE);
                    ivAddLicensePic.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(foodLicenseUrl)) {
                    Glide.with(AddCanteenInfoActivity.this).load(foodLicenseUrl)
                            .error(R.drawable.default_food_img)
                            .error(R.drawable.default_food_img)
                            .into(ivFoodLicensePic);
                    ivFoodLicensePic.setVisibility(View.VISIBLE);
                    ivAddFoodLicensePic.setVisibility(View.GONE);
                } else {
                    ivFoodLicensePic.setVisibility(View.GONE);
                    ivAddFoodLicensePic.setVisibility(View.VISIBLE);
                }

            }
        }


        // Enables confirm after any successful load without checking the fields; checkHeadBtn
        // re-evaluates when the keyboard closes.
        headCheckable = true;
        head.setBtnClickable(headCheckable);
    }

    /**
     * Builds a new adapter on every load. Both click hooks pass the tapped position.
     */
    private void setResImages() {
        canteenImageAdapter = new CanteenImageGridAdapter(AddCanteenInfoActivity.this, canteenImages);
        L.xirin(canteenImages.size() + "canteen img size");
        gvCanteenImage.setAdapter(canteenImageAdapter);
        canteenImageAdapter.uploadImgClk(new BirthDayChangListener() {
            @Override
            public void changeOperation(int position) {
                // A gallery upload goes out with type 3; when it returns, onActivityResult reloads
                // the whole record instead of adding the image locally.
                Intent intent = new Intent(AddCanteenInfoActivity.this, UploadAvatarActivity.class);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 999);
            }
        });

        canteenImageAdapter.deleteImgClk(new BirthDayChangListener() {
            @Override
            public void changeOperation(final int position) {
                // This local dialog shadows the shared field; it cannot be cancelled, so the user
                // must pick one of its buttons.
                WarningDialog warningDialog = new WarningDialog(AddCanteenInfoActivity.this, R.style.dialog, getResources().getString(R.string.delete_confirm), new DialogBtnConfirmLis() {
                    @Override
                    public void confirmClk() {
                        // Deletes only when BtnUtil.isFastClick() returns true. On success,
                        // successDeleteImg reloads the record.
                        if (BtnUtil.isFastClick()) {
                            loadingDialog.show();
                            presenter.deleteImg(position);
                        }
                    }
                });
                warningDialog.setConfirmBtnText(getResources().getString(R.string.confirm_ok_str));
                warningDialog.setCancelBtnText(getResources().getString(R.string.reject_no_str));
                warningDialog.setCancelable(false);
                warningDialog.show();
            }
        });

    }

    /**
     * Hides every keyboard first, then opens a time dialog seeded with the current bounds. A
     * selection updates both bounds and shows them as "begin~end".
     */
    @OnClick({R.id.select_canteen_time_rb})
    void selectSalesTime() {
        L.xirin("selectSalesTime");
        hideKeys();
        SelectTimeDialog saleTimeDialog = new SelectTimeDialog(this, R.style.dialog, true, new CalendarClkLis() {
            @Override
            public void selectDay(String begintime, String endtime) {
                beginTime = begintime;
                endTime = endtime;
                addViewTime.setChooseText(beginTime + "~" + endTime);
            }

        });
        saleTimeDialog.editTimeData(beginTime, endTime, true);
        saleTimeDialog.show();

    }

    /**
     * Offers data.getCategory() as options with the current selection preset. The result replaces
     * the record's category list. Names are joined with spaces and trimmed, so "A" and "B" give "A
     * B", unlike the commas used by updateLayout.
     */
    @OnClick({R.id.rl_food_category})
    void selectCategory() {
        new SelectBankDialog(AddCanteenInfoActivity.this, R.style.dialog, 2, data.getCategory(), data.getRestaurant_category(), new OnSelectItemListener() {
            @Override
            public void clickItem(List<RestaurantInfo.DataBean.RestaurantCategoryBean> list) {
                String resName = "";
                for (RestaurantInfo.DataBean.RestaurantCategoryBean resbean : list) {
                    resName += String.valueOf(resbean.getName() + " ");
                }
                data.setRestaurant_category(list);
                addViewCategory.setChooseText(resName.trim());
            }
        }).show();
    }


    /**
     * Shows typeName as the category text.
     */
    private void updateCanteenType() {
        addViewCategory.setChooseText(typeName);
    }

    /**
     * Branches on resultCode. 222 carries a category "name" and "id" (default 0). 999 comes from
     * the upload screen, where "type" 2 is the logo, 3 a gallery image and 4 a license. Any other
     * type, and any other result code, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CODE) {
            String categoryName = data.getStringExtra("name");
            addViewCategory.setChooseText(categoryName);
            categoryId = data.getIntExtra("id", 0);
            L.xirin("categoryId" + categoryId);
        } else if (resultCode == 999) {
            int type = data.getIntExtra("type", 0);
            String photoUrl = data.getStringExtra("path");
            switch (type) {
                case 2:
                    // Stores the new logo URL so checkHeadBtn can pass.
                    canteenUrl = photoUrl;
                    Glide.with(AddCanteenInfoActivity.this).load(photoUrl)
                            .error(R.drawable.default_food_img)
                            .placeholder(R.drawable.default_food_img)
                            .into(ivLogo);
                    ivLogo.setVisibility(View.VISIBLE);
                    iconAdd.setVisibility(View.GONE);
                    break;
                case 3:
                    presenter.getCanteenInfo();
                    break;
                case 4:
                    // The "license" extra tells which slot to fill: 1 is the food license and 2
                    // the canteen license. The default 0 matches neither, so nothing changes.
                    int licenseType = data.getIntExtra("license", 0);
                    if (licenseType == 1) {
                        Glide.with(AddCanteenInfoActivity.this).load(photoUrl)
                                .error(R.drawable.default_food_img)
                                .placeholder(R.drawable.default_food_img)
                                .into(ivFoodLicensePic);
                        ivFoodLicensePic.setVisibility(View.VISIBLE);
                        ivAddFoodLicensePic.setVisibility(View.GONE);

                    } else if (licenseType == 2) {
                        Glide.with(AddCanteenInfoActivity.this).load(photoUrl)
                                .error(R.drawable.default_food_img)
                                .placeholder(R.drawable.default_food_img)
                                .into(ivCanteenLicensePic);
                        ivCanteenLicensePic.setVisibility(View.VISIBLE);
                        ivAddLicensePic.setVisibility(View.GONE);
                        // Only the canteen license view gets the gray rounded background after an
                        // upload.
                        ivCanteenLicensePic.setBackgroundResource(R.drawable.gray_corner_bg);
                    }
                    break;
            }
        }
    }

    /**
     * On keyboard close, re-validates the form and moves focus to the root layout, taking it away
     * from the edited field. The keyboard-open callback does nothing.
     */
    private void softInputListener() {
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(root_view);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                checkHeadBtn();
                root_view.requestFocus();
            }
        });
    }

    /**
     * Required fields are the category text, both names, the first phone, both time bounds and the
     * logo URL. The second phone, descriptions, addresses and licenses are optional. For example,
     * a fully typed form with no logo yet leaves canteenUrl empty, so the button stays disabled.
     */
    private void checkHeadBtn() {
        if (!TextUtils.isEmpty(addViewCategory.getSubText()) && !TextUtils.isEmpty(addViewNameUg.getEditText()) && !TextUtils.isEmpty(addViewNameZh.getEditText()) &&
                !TextUtils.isEmpty(addViewPhone.getEditText()) && !TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime) &&
                !TextUtils.isEmpty(canteenUrl)) {
            headCheckable = true;
        } else {
            headCheckable = false;
        }
        L.xirin(headCheckable + "headchea");
        head.setBtnClickable(headCheckable);
    }

    /**
     * Runs for the first load and for every reload after a gallery upload or a delete.
     */
    @Override
    public void successCanteenInfo(RestaurantInfo.DataBean dataBean) {
        data = dataBean;
        updateLayout();
        loadingDialog.dismiss();
    }

    /**
     * A load error leaves `data` as it was, so the confirm button keeps its current state.
     */
    @Override
    public void errorCanteenInfo(String errorInfo) {
        loadingDialog.dismiss();
        warningDialog.setContent(errorInfo);
        warningDialog.show();
    }

    /**
     * A successful save closes the screen; no result is set for the caller.
     */
    @Override
    public void successUpdateCanteenInfo() {
        loadingDialog.dismiss();
        finish();
    }

    @Override
    public void errorUpdateCanteenInfo(String errorInfo) {
        loadingDialog.dismiss();
        warningDialog.setContent(errorInfo);
        warningDialog.show();
    }

    /**
     * The reload that follows does not show the loading dialog again.
     */
    @Override
    public void successDeleteImg() {
        loadingDialog.dismiss();
        presenter.getCanteenInfo();
    }

    @Override
    public void errorDelete(String message) {
        loadingDialog.dismiss();
        showToast(message);
    }

    /**
     * Despite its name, opens a fresh WarningDialog instead of showing a toast.
     */
    private void showToast(String message) {
        WarningDialog warningDialog = new WarningDialog(AddCanteenInfoActivity.this, R.style.dialog, message);
        warningDialog.show();
    }

    /**
     * A logo upload goes out with type 2 and is handled in onActivityResult.
     */
    @OnClick({R.id.icon_add})
    void updateRestaurantLogo() {
        Intent intent = new Intent(AddCanteenInfoActivity.this, UploadAvatarActivity.class);
        intent.putExtra("type", 2);
        startActivityForResult(intent, 999);
    }

    /**
     * The license image and its add button both lead to the same upload, so either can be tapped
     * to replace the license.
     */
    @OnClick({R.id.iv_canteen_license})
    void uploadCanteenLicense() {
        uploadLicense(2);
    }

    @OnClick({R.id.add_license_pic})
    void uploadCanteenLicense1() {
        uploadLicense(2);
    }


    @OnClick({R.id.iv_food_license})
    void uploadFoodLicense() {
        uploadLicense(1);
    }

    @OnClick({R.id.add_food_license_pic})
    void uploadFoodLicense1() {
        uploadLicense(1);
    }

    /**
     * Uploads with type 4 and passes the license id (1 food, 2 canteen) back through the "license"
     * extra.
     */
    private void uploadLicense(int type) {
        Intent intent = new Intent(AddCanteenInfoActivity.this, UploadAvatarActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("license", type);
        startActivityForResult(intent, 999);
    }


    /**
     * Hides the keyboard for every text input, since any of them may hold focus when the time
     * dialog opens.
     */
    private void hideKeys() {
        JudgeNumber.hidekeyboard(AddCanteenInfoActivity.this, etDetailUg);
        JudgeNumber.hidekeyboard(AddCanteenInfoActivity.this, etDetailZh);
        JudgeNumber.hidekeyboard(AddCanteenInfoActivity.this, addViewNameUg.getEditView());
        JudgeNumber.hidekeyboard(AddCanteenInfoActivity.this, addViewNameZh.getEditView());
        JudgeNumber.hidekeyboard(AddCanteenInfoActivity.this, addViewPhone.getEditView());
        JudgeNumber.hidekeyboard(AddCanteenInfoActivity.this, addViewPhone2.getEditView());
        JudgeNumber.hidekeyboard(AddCanteenInfoActivity.this, etAddressUg);
        JudgeNumber.hidekeyboard(AddCanteenInfoActivity.this, etAddressZh);
    }
}
