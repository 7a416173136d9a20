/*
 * Builds one form row from the add_goods_view_item layout: a title, then either an EditTextHint
 * input or a choose area holding a subtitle text and an optional logo image, plus a divider line.
 * initView runs from every constructor, caches the child views and colors, and aligns the input
 * text by the stored lang value. Callers pick the mode with showEditView or showChooseView. They
 * then configure the input (setNumberEdit, setMoneyType, noEdit) or fill the choose area
 * (setChooseText, setBankLogo), and read values back through getEditText and getSubText.
 */
package com.dorrorel.manager.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.interfaces.ITextChange;
import com.dorrorel.manager.tools.EditTextUtil;
import com.dorrorel.manager.utils.SystemConfig;
import com.bumptech.glide.Glide;

public class AddGoodsView extends LinearLayout {


    /**
     * Input half of the row; showEditView and showChooseView toggle it against llChoose so only
     * one of the two is visible at a time.
     */
    private EditTextHint edit;

    private Context context;

    private int lang;

    private TextView tvTitle;

    private LinearLayout llChoose;

    private TextView tvSubTitle;

    private ImageView ivLogo;

    private View line;

    private int grayColor;

    private int baseTextColor;

    public AddGoodsView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children directly under this
        // LinearLayout, so the findViewById calls below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.add_goods_view_item, this);
        tvTitle = view.findViewById(R.id.tv_title);
        llChoose = view.findViewById(R.id.ll_choose);
        tvSubTitle = view.findViewById(R.id.tv_choose);
        edit = view.findViewById(R.id.edit);
        line = view.findViewById(R.id.line);
        ivLogo = view.findViewById(R.id.iv_logo);
        // The logo starts hidden; showBankLogo(true) is needed to make it visible.
        ivLogo.setVisibility(GONE);
        baseTextColor = context.getResources().getColor(R.color.base_text_color);
        grayColor = context.getResources().getColor(R.color.dark_gray_color);
        lang = new SystemConfig(context).getSystemValue("lang", 1);
        // With lang 1 the input text and hint are left-aligned; any other stored value, for
        // example 2, gives right alignment.
        if (lang == 1) {
            edit.setTextGravity((int) Gravity.LEFT | Gravity.CENTER);
        } else {
            edit.setTextGravity((int) Gravity.RIGHT | Gravity.CENTER);
        }
    }

    public AddGoodsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AddGoodsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 显示Edit
     */
    public void showEditView(String title, String hint) {
        tvTitle.setText(title);
        llChoose.setVisibility(GONE);
        edit.setVisibility(VISIBLE);
        edit.setHint(hint);
        edit.setHintTextSize(15);
        edit.setEditTextSize(15);
        edit.setTypefacess(context);
    }

    /**
     * 设置成Number的类型
     */

    public void setNumberEdit() {
        // textType(true) switches the inner field to numeric input, and the 11-character limit
        // replaces any earlier length limit, because setFilters swaps the whole filter array.
        edit.textType(true);
        edit.setEnableEditMax(11);
    }

    /**
     * 显示Choose
     */
    public void showChooseView(String title) {
        tvTitle.setText(title);
        llChoose.setVisibility(VISIBLE);
        edit.setVisibility(GONE);
    }

    public void setInputType(int type) {

    }

    // 禁止编辑
    public void noEdit() {
        // setFocusable goes through EditTextHint's override to the inner EditText, while
        // setEnabled and setFocusableInTouchMode act on the wrapper layout.
        edit.setEnabled(false);
        edit.setFocusable(false);
        edit.setFocusableInTouchMode(false);
    }

    public void setMoneyType() {
        // Allows digits and a decimal point. Every call adds another TextWatcher, so calling this
        // twice runs keepTwoDecimals twice per change.
        edit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edit.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                EditTextUtil.keepTwoDecimals(edit.getEditText(), 5);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    public void setChooseText(String text) {
        tvSubTitle.setText(text);
        // Applies the base text color to the subtitle along with the new text.
        tvSubTitle.setTextColor(baseTextColor);
    }

    public String getSubText() {
        // Returns the trimmed subtitle; text made only of spaces gives an empty string.
        if (!TextUtils.isEmpty(tvSubTitle.getText().toString().trim())) {
            return tvSubTitle.getText().toString().trim();
        }
        return "";
    }

    public void showLine(boolean show) {
        if (show) {
            line.setVisibility(VISIBLE);
        } else {
            line.setVisibility(GONE);
        }
    }

    public void setEditValue(String value) {
        // Null or empty values are ignored, so this cannot clear a field that already has text.
        if (!TextUtils.isEmpty(value)) {
            edit.setText(value);
        }
    }

    public EditTextHint getEditView() {
        return edit;
    }

    public String getEditText() {
        // Same trimming as getSubText: input "  12.5 " returns "12.5", and spaces only return an
        // empty string.
        if (!TextUtils.isEmpty(edit.getText().toString().trim())) {
            return edit.getText().toString().trim();
        } else {
            return "";
        }
    }

    public void showBankLogo(boolean bankLogo) {
        if (bankLogo) {
            ivLogo.setVisibility(VISIBLE);
        } else {
            ivLogo.setVisibility(GONE);
        }
    }

    public void setBankLogo(String bankLogo) {
        // Glide loads the image from the given string asynchronously and places it in the logo
        // view; the logo stays hidden until showBankLogo(true) is called.
        Glide.with(context).load(bankLogo).into(ivLogo);
    }

    public void setTextChange(ITextChange iTextChange) {
        // Forwarded to the inner field, which calls it with true when its text is non-empty and
        // false when it becomes empty.
        edit.setChangeListener(iTextChange);
    }
}
