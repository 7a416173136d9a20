/*
 * Password prompt dialog that shows a message above a centered, hidden-text password field, with
 * cancel and confirm buttons, filling the screen. The full constructor stores the content,
 * inflates the layout, binds views with ButterKnife and then runs initLayout. initLayout needs the
 * bound views, so that order must stay. Confirm passes the trimmed password to the
 * DialogPassConfimListener and closes the dialog; cancel just closes it.
 */
package com.dorrorel.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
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
import com.dorrorel.manager.interfaces.DialogPassConfimListener;
import com.dorrorel.manager.view.EditPasstHint;

public class InputPassDialog extends Dialog {
    private Context context;
    private DialogPassConfimListener listener;

    private Window window;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.et_pass)
    EditPasstHint etPass;

    private String content;

    public InputPassDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.warning_dialog);
        ButterKnife.bind(this);
        this.content = content;
        initLayout();
    }

    /**
     * Sets only the theme and context; unlike the other two constructors, it inflates no layout
     * and binds no views.
     */
    public InputPassDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public InputPassDialog(@NonNull Context context, @StyleRes int themeResId, String content, DialogPassConfimListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.content = content;

        // Asks for the soft keyboard to be shown whenever this dialog's window has input focus, so
        // the user can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.warning_dialog);
        ButterKnife.bind(this);
        initLayout();
    }

    private void initLayout() {
        window = getWindow();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        tvContent.setText(content);
        etPass.setHint(context.getResources().getString(R.string.login_pass_hint));
        etPass.setTextGravity(Gravity.CENTER);
        etPass.setVisibility(View.VISIBLE);

        showBtns();
        etPass.setRequestFocus();
        etPass.setTransformationMethodHide();
    }

    private void showBtns() {
        tvConfirm.setVisibility(View.VISIBLE);

        viewLine.setVisibility(View.VISIBLE);
    }

    public void setContent(String content) {
        this.content = content;
        tvContent.setText(content);
    }

    public void setCancelBtnText(String text) {
        tvCancel.setText(text);
    }

    public void setConfirmBtnText(String text) {
        tvConfirm.setText(text);
    }

    @OnClick(R.id.tv_cancel)
    void cancelClk() {
        dismiss();
    }


    @OnClick(R.id.tv_confirm)
    void confirmClk() {
        // Nothing happens without a listener or when the trimmed text is empty, and the dialog
        // then stays open; for the input "  ab1 " the listener receives "ab1", while "   " is
        // ignored.
        if (listener != null) {
            if (!TextUtils.isEmpty(etPass.getText().toString().trim())) {
                listener.passText(etPass.getText().toString().trim());
                dismiss();
            }
        }
    }

    /**
     * Caps the field's length at the given value through EditPasstHint, switches its text type,
     * and re-applies masking as the last step.
     */
    public void inputLength(int leghth) {
        etPass.setEnableEditMax(leghth);
        etPass.textType(true);
        etPass.setTransformationMethodHide();
    }
}
