package com.dorrorel.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrorel.manager.R;
import com.dorrorel.manager.interfaces.DialogBtnConfirmLis;
import com.dorrorel.manager.utils.CallPhoneUtils;

/**
 * 提示警告对话框: a message with a confirm button. setPhone adds a number that dials when tapped.
 */
public class WarningDialog extends Dialog {

    TextView tvCancel;
    TextView tvContent;
    TextView tvConfirm;
    TextView tvPhone;
    TextView tvWarning;
    View viewLine;

    private Context context;
    private String realMobile;
    private DialogBtnConfirmLis listener;

    public WarningDialog(@NonNull Context context, @StyleRes int themeResId, String content) {
        super(context, themeResId);
        this.context = context;
        setContentView(R.layout.warning_dialog);
        ButterKnife.bind(this);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
        tvContent.setText(content);
    }

    /**
     * With a cancel button; confirm calls the listener.
     */
    public WarningDialog(@NonNull Context context, @StyleRes int themeResId, String content, DialogBtnConfirmLis listener) {
        this(context, themeResId, content);
        this.listener = listener;
        tvCancel.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
    }

    /**
     * For the Flutter host: lang 1 is Uyghur, anything else Chinese; the texts use the typeface.
     */
    public WarningDialog(@NonNull Context context, int lang, @StyleRes int themeResId, String content, Typeface typeface) {
        this(context, themeResId, content);
        if (lang != 1) {
            tvWarning.setText(R.string.warning_title_zh);
            tvConfirm.setText(R.string.warning_confirm_zh);
        }
        tvWarning.setTypeface(typeface);
        tvContent.setTypeface(typeface);
        tvConfirm.setTypeface(typeface);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setConfirmBtnText(String text) {
        tvConfirm.setText(text);
    }

    public void setCancelBtnText(String text) {
        tvCancel.setText(text);
    }

    /**
     * Shows mobile (as the order shows it) and dials realMobile when it is tapped.
     */
    public void setPhone(String mobile, String realMobile) {
        this.realMobile = realMobile;
        tvPhone.setText(mobile);
        tvPhone.setVisibility(View.VISIBLE);
    }

    void dismissDialog() {
        dismiss();
    }

    void confirmClk() {
        dismiss();
        if (listener != null) {
            listener.confirmClk();
        }
    }

    void callPhone() {
        CallPhoneUtils.callConnect(realMobile, context);
    }
}
