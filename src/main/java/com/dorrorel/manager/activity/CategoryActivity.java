/*
 * Shows the food category list, lets the user filter it by keyword, and returns the chosen
 * category to the screen that opened it. initView creates a CategoryPresenter with a Handler
 * created on the main thread, shows the loading dialog and requests the list. The presenter
 * answers through successCategoryList or failCategoryList, and both dismiss the dialog. Typing in
 * the search box, closing the soft keyboard and tapping the search icon each send a new request
 * with the current text. Picking a row stores its id as the last choice and finishes with result
 * code 222 plus the id and name.
 */
package com.dorrorel.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.adapter.FoodCategoryListAdapter;
import com.dorrorel.manager.dialog.LoadingDialog;
import com.dorrorel.manager.entity.FoodsCategoryList;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.interfaces.ITextChange;
import com.dorrorel.manager.interfaces.OnClickItemListener;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.tools.SoftKeyboardStateHelper;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.EditTextHint;
import com.dorrorel.manager.view.ErrorView;
import com.dorrorel.manager.view.HeadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能　　描述:分类列表
 */
public class CategoryActivity extends BaseActivity implements CategoryContract.CategoryIml {
    @BindView(R.id.root_view)
    LinearLayout root_view;
    @BindView(R.id.head)
    HeadLayout head;
    @BindView(R.id.lv_category)
    ListView lvCategory;
    @BindView(R.id.error_category)
    ErrorView errorView;
    @BindView(R.id.edit_search)
    EditTextHint editSearch;

    /**
     * Replaced on every successful response; item clicks index into this field, so it always
     * reflects the latest, reordered list.
     */
    private List<FoodsCategoryList.DataBean> categoryList = new ArrayList<>();
    private CategoryPresenter presenter;
    /**
     * selectedId comes from the launching intent's "id" extra and is -1 when it is absent; lang is
     * read from stored settings with default 1.
     */
    private int selectedId, lang;
    /**
     * When no extra is passed the id defaults to -1, so successCategoryList falls back to the stored
     * last-selected category.
     */
    private int selectedIndex = -1;
    SystemConfig systemConfig;
    /**
     * The caller must compare against 222, not RESULT_OK, to detect that a category was picked.
     */
    private static final int RESULT_CODE = 222;
    private FoodCategoryListAdapter categoryListAdapter;
    private String keyword = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity);
        ButterKnife.bind(this);
        ExtraTool.setWindowStatusBarColor(this, R.color.color_f5);
        initView();
    }

    private void initView() {
        presenter = new CategoryPresenter(this, new Handler());
        systemConfig = new SystemConfig(this);
        // The dialog is shown before the first request, so whichever callback arrives first,
        // success or failure, is what hides it.
        loadingDialog = new LoadingDialog(this, R.style.MyDialog);
        loadingDialog.show();
        //获取上个界面传过来的类别id
        selectedId = getIntent().getIntExtra("id", -1);
        head.setTitleWithLeft(getResources().getString(R.string.category_type_str), R.string.back_font);
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void leftClkListener() {
                finish();
            }

            @Override
            public void RightConfirmClkListener() {
            }
        });
        showDatas();
        // The first request sends the empty keyword.
        presenter.getCategoryList(keyword);
        softInputListener();
        //搜索框右侧图标显示 左右
        lang = systemConfig.getSystemValue("lang", 1);
        // A stored language value of 1, which is also the default, aligns the search text to the
        // right; any other value aligns it to the left.
        if (lang == 1) {
            editSearch.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            editSearch.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        editSearch.setHint(getResources().getString(R.string.search_hint));
        editSearch.setChangeListener(new ITextChange() {
            @Override
            public void textChange(boolean hasEdit) {
                // Every text change sends a full request, and nothing cancels earlier ones, so
                // each response rebuilds the list as it arrives.
                keyword = editSearch.getText();
                presenter.getCategoryList(keyword);
            }

            @Override
            public void textNotChange(boolean noEdit) {

            }
        });
    }

    private void showDatas() {
        lvCategory.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void successCategoryList(final List<FoodsCategoryList.DataBean> categoryList) {
        this.categoryList = categoryList;
        // The adapter receives the list reference and selectedId before the reordering below runs.
        categoryListAdapter = new FoodCategoryListAdapter(this, this.categoryList, selectedId);
        lvCategory.setAdapter(categoryListAdapter);
        //获取系统存储的上次选定的分类
        int lastSelected = systemConfig.getSystemValue("lastSelectCategory", -1);
        //如果要显示的当前分类有了，将其放到顶部
        if (selectedId != -1) {
            // An id passed in the intent takes priority over the stored last choice.
            lastSelected = selectedId;
        }
        if (lastSelected != -1) {
            // Example: ids [3, 5, 7] with lastSelected 7 become [7, 3, 5]. The loop keeps scanning
            // after the move, and an id that matches nothing leaves the order unchanged.
            for (int i = 0; i < categoryList.size(); i++) {
                if (lastSelected == categoryList.get(i).getId()) {
                    FoodsCategoryList.DataBean temp = categoryList.get(i);
                    categoryList.remove(i);
                    categoryList.add(0, temp);
                }
            }
        }
        // Click positions are resolved against the categoryList field, that is, the list after the
        // reordering above.
        categoryListAdapter.setSelectItemListener(new OnClickItemListener() {
            @Override
            public void clickItem(int position) {
                //保存上次选中的分类Id
                systemConfig.setSystemValue("lastSelectCategory", CategoryActivity.this.categoryList.get(position).getId());
                Intent intent = new Intent();
                intent.putExtra("id", CategoryActivity.this.categoryList.get(position).getId());
                intent.putExtra("name", CategoryActivity.this.categoryList.get(position).getName());
                // finish follows setResult immediately, so the caller receives the "id" and "name"
                // extras along with code 222.
                setResult(RESULT_CODE, intent);
                finish();
            }
        });
        loadingDialog.dismiss();
    }

    @Override
    public void failCategoryList(String str) {
        // On failure the previous list and adapter stay in place; only the loading dialog and the
        // warning change.
        loadingDialog.dismiss();
        warningDialog.setContent(str);
        warningDialog.show();
    }

    private void softInputListener() {
        new SoftKeyboardStateHelper(root_view).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                L.elyas("softInputListener ");
            }

            @Override
            public void onSoftKeyboardClosed() {
                L.elyas("softInputListener ");
                // Closing the keyboard re-runs the search with the current text even if it did not
                // change, then requests focus for the root layout.
                presenter.getCategoryList(editSearch.getText());
                root_view.requestFocus();
            }
        });
    }

    @OnClick(R.id.icon_search)
    void searchCategory() {
        // The icon reads the box's text directly rather than the keyword field that the text
        // listener maintains.
        presenter.getCategoryList(editSearch.getText());
    }
}
