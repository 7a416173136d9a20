/*
 * Error panel inflated from error_view, with a message text and a retry button. Every constructor
 * runs init, which wires the button to the IICONClick listener set through setRetryClkListener.
 * Callers set the message and the button label, and can hide the button with showRetryBtn.
 */
package com.dorrorel.manager.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.interfaces.IICONClick;

public class ErrorView extends LinearLayout {

    private Context context;
    private TextView tvErrors;
    private TextView btnRetry;

    private IICONClick listener;

    public ErrorView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.error_view, this);
        this.tvErrors = (TextView) mView.findViewById(R.id.tv_errors);
        this.btnRetry = (TextView) mView.findViewById(R.id.btn_retry);

        // The listener is read at click time, so it can be set after construction; with no
        // listener set, a tap does nothing.
        btnRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.ClickIconText();
                }
            }
        });
    }

    public ErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);

    }

    public ErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }


    public void setRetryClkListener(IICONClick listener) {
        this.listener = listener;
    }

    public void setErrorText(String text) {
        this.tvErrors.setText(text);
    }

    public void setRetryBtnText(String text) {
        this.btnRetry.setText(text);
    }

    public void showRetryBtn(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space and the message
        // can use the room.
        if (isShow) {
            this.btnRetry.setVisibility(VISIBLE);
        } else {
            this.btnRetry.setVisibility(GONE);
        }
    }
}
