/*
 * Small centered loading dialog from the load_dialog layout, sized to its content. Every
 * constructor inflates the layout, binds it and then runs initLayout to size the window.
 */
package com.dorrorel.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.dorrorel.manager.R;

public class LoadingDialog extends Dialog {

    private Context context;

    private Window window;


    public LoadingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.load_dialog);
        ButterKnife.bind(this);
        initLayout();
    }

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        setContentView(R.layout.load_dialog);
        ButterKnife.bind(this);
        initLayout();
    }

    private void initLayout() {
        window = getWindow();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // Taps outside the dialog never close it; back-key cancellation still follows the dialog's
        // cancelable setting.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * cancelable and cancelListener go to Dialog, so with cancelable true a back press cancels and
     * reports to the listener, even though initLayout blocks outside taps.
     */
    protected LoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        setContentView(R.layout.load_dialog);
        ButterKnife.bind(this);
        initLayout();
    }

}
