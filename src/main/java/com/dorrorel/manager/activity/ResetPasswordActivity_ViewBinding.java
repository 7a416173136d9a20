/*
 * Connects the reset-password activity to its layout. It looks up each bound view by id under the
 * source view, stores it in the activity's package-private fields, and attaches debouncing click
 * listeners that call clearPhone, sendDefaultPass and resetPassword. The three clickable views are
 * also kept here so unbind can detach their listeners. unbind clears everything and can run only
 * once.
 */
package com.dorrorel.manager.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.EditTextHint;
import com.dorrorel.manager.view.HeadLayout;
import com.dorrorel.manager.view.PhoneFormatEditHint;

public class ResetPasswordActivity_ViewBinding implements Unbinder {

    private ResetPasswordActivity target;
    private View clearPhoneView;

    private View sendView;

    private View confirmView;

    @UiThread
    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        // With a single argument, the window's decor view is used as the search root.
        this(target ,target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception if the id is absent or has another type,
        // and the quoted description appears in its message.
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadLayout.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etPhone'", PhoneFormatEditHint.class);
        target.etPass = Utils.findRequiredViewAsType(source, R.id.et_login_pass, "field 'etPass'", EditTextHint.class);
        // The view is looked up once as a plain View, then cast for the field and reused to attach
        // the click listener.
        View view = Utils.findRequiredView(source, R.id.ll_clear_phone, "field 'llClearPhone' and method 'clearPhone'");

        target.llClearPhone = Utils.castView(view, R.id.ll_clear_phone, "field 'llClearPhone'", LinearLayout.class);
        this.clearPhoneView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one
        // tap triggers one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearPhone();
            }
        });


        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'sendDefaultPass'");

        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        this.sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendDefaultPass();
            }
        });


        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'resetPassword'");

        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        this.confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.resetPassword();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ResetPasswordActivity target = this.target;
        // A null target means the bindings were already cleared, so a second call throws.
        if(this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.head = null;
            target.etPhone = null;
            target.etPass = null;
            target.llClearPhone = null;
            target.tvSend = null;
            target.tvConfirm = null;
            // Removing the listeners stops the views from holding references back to the activity.
            this.clearPhoneView.setOnClickListener(null);
            this.clearPhoneView = null;
            this.sendView.setOnClickListener(null);
            this.sendView = null;
            this.confirmView.setOnClickListener(null);
            this.confirmView = null;
        }
    }
}
