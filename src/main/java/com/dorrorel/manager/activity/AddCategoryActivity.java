/*
 * Shows a form with the ug and zh category name fields, in add or edit mode chosen by the isEdit
 * intent extra. In edit mode both fields are prefilled from the nameUg and nameZh extras and the
 * header button starts enabled. In add mode the button starts disabled. After that, the button is
 * re-evaluated each time the soft keyboard closes and is enabled only when both fields are
 * non-empty.
 */
package com.dorrorel.manager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.manager.R;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.tools.SoftKeyboardStateHelper;
import com.dorrorel.manager.view.AddGoodsView;
import com.dorrorel.manager.view.HeadLayout;

public class AddCategoryActivity extends Activity {

  @BindView(R.id.head)
  HeadLayout head;
  @BindView(R.id.add_goods_name_ug)
  AddGoodsView nameUgView;
  @BindView(R.id.add_goods_name_zh)
  AddGoodsView nameZhView;

  @BindView(R.id.root_view)
  LinearLayout root_view;

  private boolean isEdit;
  private String nameUg, nameZh;

  /**
   * Tracks the header button's enabled state; it is written just before each head.setBtnClickable
   * call.
   */
  private boolean btnClickable = false;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.add_category_activity);
    ExtraTool.setWindowStatusBarColor(AddCategoryActivity.this, R.color.color_f5);
    // Binding must come after setContentView so the layout's views exist for the required lookups.
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    isEdit = getIntent().getBooleanExtra("isEdit", false);
    if (isEdit) {
      nameUg = getIntent().getStringExtra("nameUg");
      nameZh = getIntent().getStringExtra("nameZh");
    }
    nameUgView.showEditView(getResources().getString(R.string.name_ug),getResources().getString(R.string.input_hint_ug));
    nameZhView.showEditView(getResources().getString(R.string.name_zh),getResources().getString(R.string.input_hint_zh));

    nameUgView.showLine(false);
    nameZhView.showLine(false);
    if (isEdit) {
      head.setTitleRightBtn(getResources().getString(R.string.edit_category));
      nameUgView.setEditValue(nameUg);
      nameZhView.setEditValue(nameZh);
      // Edit mode enables the button without checking the prefilled values; the next keyboard
      // close re-checks them.
      btnClickable = true;
    } else {
      head.setTitleRightBtn(getResources().getString(R.string.add_category));
      btnClickable = false;
    }
    head.setBtnClickable(btnClickable);
    softInputListener();
  }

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

  private void checkHeadBtn() {
    // TextUtils.isEmpty treats both null and "" as empty, so each field needs at least one
    // character for the button to be enabled.
    if (!TextUtils.isEmpty(nameUgView.getEditText()) && !TextUtils.isEmpty(nameZhView.getEditText())) {
      btnClickable = true;
    } else {
      btnClickable = false;
    }
    head.setBtnClickable(btnClickable);
  }
}
