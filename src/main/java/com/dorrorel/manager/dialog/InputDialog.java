/*
 * Shows a full-screen dialog with a prompt and a text field, and passes the typed text to an
 * InputDialogConfirmedListenere when tv_confirm is tapped. Each constructor sets the layout and
 * binds the views before initLayout. initLayout sizes the window, shows the prompt and gives the
 * field its typeface from FontCache. Only the constructor that takes a listener calls showBtns to
 * show the confirm button and its divider; tv_cancel always just dismisses.
 */
package com.dorrorel.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.tools.FontCache;

public class InputDialog extends Dialog {

    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.view_line)
    View viewLine;

    private Context context;
    private Window window;
    private String content;
    /**
     * Set only by the four-argument constructor; confirmClk does nothing while it is null.
     */
    private InputDialogConfirmedListenere listener;


    public InputDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.input_dialog);
        ButterKnife.bind(this);
        this.content = content;
        initLayout();
    }

    public InputDialog(@NonNull Context context, @StyleRes int themeResId, String content) {
        super(context, themeResId);
        this.context = context;
        this.content = content;
        setContentView(R.layout.input_dialog);
        ButterKnife.bind(this);
        initLayout();
    }

    public InputDialog(@NonNull Context context, @StyleRes int themeResId, String content,
                       InputDialogConfirmedListenere listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.content = content;
        setContentView(R.layout.input_dialog);
        ButterKnife.bind(this);
        initLayout();
        // Shows the confirm button only when there is a listener to receive the text.
        showBtns();
    }

    private void showBtns() {
        tvConfirm.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
    }

    private void initLayout() {
        window = getWindow();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
        tvContent.setText(content);
        // The edit field takes its typeface from FontCache, using the dialog's context.
        etText.setTypeface(FontCache.getTypeface(getContext()));
    }

    protected InputDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        setContentView(R.layout.input_dialog);
        ButterKnife.bind(this);
        this.content = content;
        initLayout();
    }

    public void setContent(String text) {
        content = text;
        tvContent.setText(content);
    }

    @OnClick(R.id.tv_cancel)
    void dismissDialog() {
        this.dismiss();
    }

    @OnClick(R.id.tv_confirm)
    void confirmClk() {
        if(listener != null) {
            listener.onConfirm(etText.getText().toString());
        }
    }

    public void setCancelBtnText(String text) {
        tvCancel.setText(text);
    }

    public void setConfirmBtnText(String text) {
        tvConfirm.setText(text);
    }

    /**
     * Receives the field's text when the confirm button is tapped.
     */
    public interface InputDialogConfirmedListenere {

        void onConfirm(String text);
    }

    /**
     * Sets the hint that the edit field shows while it is empty.
     */
    public void setEditPasstHintPlaceHolder(String text) {
        etText.setHint(text);
    }
}
