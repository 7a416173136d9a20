/*
 * Shows a full-screen message dialog whose one wired button reports to a DialogBtnConfirmLis. The
 * constructor that takes content and a listener sets and binds the layout and stores both values.
 * It then calls initLayout, which sizes the window and writes the message into tvContent. Tapping
 * tv_cancel calls the listener and dismisses the dialog.
 */
package com.dorrorel.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.interfaces.DialogBtnConfirmLis;

/**
 * 提示警告对话框
 */

public class CheckPermissionDialog extends Dialog {

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.view_line)
    View viewLine;

    private Context context;
    private Window window;
    private String content;
    /**
     * Set only by the constructor that takes it; while it is null, the tv_cancel tap does nothing.
     */
    private DialogBtnConfirmLis listener;

    public CheckPermissionDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.warning_dialog);
        ButterKnife.bind(this);
        this.content = content;
        initLayout();
    }

    public CheckPermissionDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public CheckPermissionDialog(@NonNull Context context, @StyleRes int themeResId, String content,
                                 DialogBtnConfirmLis listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.content = content;
        // The layout is set and bound before initLayout, because initLayout writes into tvContent.
        setContentView(R.layout.warning_dialog);
        ButterKnife.bind(this);
        initLayout();
    }

    private void initLayout() {
        window = getWindow();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Fills the screen with the window and keeps it centred.
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
        tvContent.setText(content);
    }

    /**
     * Updates both the stored text and the message on screen.
     */
    public void setContent(String text) {
        content = text;
        tvContent.setText(content);
    }

    @OnClick(R.id.tv_cancel)
    void confirmClk() {
        if (listener != null) {
            listener.confirmClk();
            dismiss();
        }
    }

    /**
     * Changes only the label; the tap still calls the listener.
     */
    public void setCancelBtnText(String text) {
        tvCancel.setText(text);
    }

}
