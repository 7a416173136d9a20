/*
 * Shows a full-window dialog with two buttons, reports which one was tapped to a
 * SelectRetireTypeLis, and then closes. Each constructor inflates the layout before calling
 * ButterKnife.bind, because binding looks the buttons up in the content view and wires their
 * clicks to allClick and selectClick. initLayout then stretches the window to fill the screen.
 */
package com.dorrorel.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;

public class SelectRetireTypeDialog extends Dialog {
    @BindView(R.id.btn_all)
    Button btn_all;
    @BindView(R.id.btn_select)
    Button btn_select;

    private String content;
    private Context context;
    /**
     * May be null. With the one-argument constructor it always is, so button taps are logged but
     * the dialog stays open.
     */
    private SelectRetireTypeLis listener;
    private Window window;

    public SelectRetireTypeDialog(@NonNull Context context, @StyleRes int themeResId, @Nullable SelectRetireTypeLis listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        setContentView(R.layout.dialog_select_retire);
        ButterKnife.bind(this);

        initLayout();
    }

    /**
     * Must run after setContentView. It makes the window match its parent in both directions,
     * centred.
     */
    private void initLayout() {
        window = getWindow();
        WindowManager.LayoutParams windowsParams = getWindow().getAttributes();
        windowsParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowsParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowsParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(windowsParams);
    }

    public SelectRetireTypeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_select_retire);
        ButterKnife.bind(this);
        this.content = content;
        initLayout();
    }

    @OnClick(R.id.btn_all)
    public void allClick() {
        Log.i("selectRetire", "allClick");
        // The dismiss is inside the null check, so the dialog closes only after a listener has
        // been told.
        if (listener != null) {
            listener.retireAll();
            dismiss();
        }
    }

    @OnClick(R.id.btn_select)
    public void selectClick() {
        Log.i("selectRetire", "selectClick");
        if (listener != null) {
            listener.retireSelect();
            dismiss();
        }
    }
}
