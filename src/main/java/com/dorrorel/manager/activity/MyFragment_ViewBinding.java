/*
 * Connects MyFragment's view fields to views in its inflated layout and routes clicks on eight
 * list rows to the fragment's handler methods. The constructor looks up each required view by ID
 * and assigns it to the fragment. For the clickable rows it also keeps the raw view, so unbind can
 * later remove the listener. unbind clears the fragment's fields and these listeners, and it may
 * be called only once per binding.
 */
package com.dorrorel.manager.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.MyListView;
import com.dorrorel.manager.view.RoundRectImageView;
import com.dorrorel.manager.view.ShSwitchView;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private MyFragment target;

    /**
     * Each row view is kept so unbind can detach its listener, because by then the fragment's own
     * field has been set to null.
     */
    private View canteenInfoView;

    private View bankCardView;

    private View commentView;

    private View securityView;

    private View settingView;

    private View hotLineView;

    private View cashoutView;

    private View bindWechatView;

    @UiThread
    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;

        // A required lookup fails, naming the field in its message, when the ID is missing or the
        // view has the wrong type.
        target.myListCanteenState = Utils.findRequiredViewAsType(source, R.id.my_list_canteen_state, "field 'myListCanteenState'", MyListView.class);
        View view;
        // Lookup and cast are separate here because the uncast view is needed for the listener and
        // is kept for unbind.
        view = Utils.findRequiredView(source, R.id.my_list_canteen_info, "field 'myListCanteenInfo' and method 'editCanteenInfo'");
        target.myListCanteenInfo = Utils.castView(view, R.id.my_list_canteen_info, "field 'myListCanteenInfo'", MyListView.class);
        canteenInfoView = view;
        // The debouncing listener drops a click that arrives before an earlier click has been
        // handled, so a double tap opens the screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editCanteenInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_list_bank_card, "field 'myListBankCard' and method 'bankCard'");
        target.myListBankCard = Utils.castView(view, R.id.my_list_bank_card, "field 'myListBankCard'", MyListView.class);
        bankCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bankCard();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_list_comment, "field 'myListComment' and method 'comment'");
        target.myListComment = Utils.castView(view, R.id.my_list_comment, "field 'myListComment'", MyListView.class);
        commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.comment();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_list_secruty, "field 'myListSecruty' and method 'userSecurity'");
        target.myListSecruty = Utils.castView(view, R.id.my_list_secruty, "field 'myListSecruty'", MyListView.class);
        securityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.userSecurity();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_list_setting, "field 'myListSetting' and method 'aboutApp'");
        target.myListSetting = Utils.castView(view, R.id.my_list_setting, "field 'myListSetting'", MyListView.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.aboutApp();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_list_hot_line, "field 'myListHotLine' and method 'callHotLine'");
        target.myListHotLine = Utils.castView(view, R.id.my_list_hot_line, "field 'myListHotLine'", MyListView.class);
        hotLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callHotLine();
            }
        });
        // These three display views get no listener, so unbind only clears their fields.
        target.tvCanteenState = Utils.findRequiredViewAsType(source, R.id.tv_canteen_state, "field 'tvCanteenState'", TextView.class);
        target.tvCanteenName = Utils.findRequiredViewAsType(source, R.id.tv_canteen_name, "field 'tvCanteenName'", TextView.class);
        target.ivCanteenLogo = Utils.findRequiredViewAsType(source, R.id.iv_canteen_logo, "field 'ivCanteenLogo'", RoundRectImageView.class);
        view = Utils.findRequiredView(source, R.id.my_list_cashout, "field 'myListCashout' and method 'cashoutPage'");
        target.myListCashout = Utils.castView(view, R.id.my_list_cashout, "field 'myListCashout'", MyListView.class);
        cashoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cashoutPage();
            }
        });
        // The language switch is bound as a field only; any toggle handling lives elsewhere.
        target.langSwitch = Utils.findRequiredViewAsType(source, R.id.lang_switch, "field 'langSwitch'", ShSwitchView.class);
        view = Utils.findRequiredView(source, R.id.my_list_bind_wechat, "field 'myListBindWechat' and method 'bindUserPage'");
        target.myListBindWechat = Utils.castView(view, R.id.my_list_bind_wechat, "field 'myListBindWechat'", MyListView.class);
        bindWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindUserPage();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFragment target = this.target;
        // A second unbind call throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared first, so an exception in the later steps still leaves this
        // binding marked as cleared.
        this.target = null;

        target.myListCanteenState = null;
        target.myListCanteenInfo = null;
        target.myListBankCard = null;
        target.myListComment = null;
        target.myListSecruty = null;
        target.myListSetting = null;
        target.myListHotLine = null;
        target.tvCanteenState = null;
        target.tvCanteenName = null;
        target.ivCanteenLogo = null;
        target.myListCashout = null;
        target.langSwitch = null;
        target.myListBindWechat = null;

        // Removing each listener drops the anonymous class's hold on the fragment, so the views do
        // not keep it alive.
        canteenInfoView.setOnClickListener(null);
        canteenInfoView = null;
        bankCardView.setOnClickListener(null);
        bankCardView = null;
        commentView.setOnClickListener(null);
        commentView = null;
        securityView.setOnClickListener(null);
        securityView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        hotLineView.setOnClickListener(null);
        hotLineView = null;
        cashoutView.setOnClickListener(null);
        cashoutView = null;
        bindWechatView.setOnClickListener(null);
        bindWechatView = null;
    }
}
