/*
 * Screen that shows which mobile number is bound to each of three staff roles and starts the
 * binding flow for a role. On creation it asks the presenter for staff info, which comes back
 * through showStuffData or stuffError. Tapping a role row records the role and asks for the login
 * password; the presenter then turns role, password and admin id into a code passed to showData,
 * which opens BindUserDetailActivity. When that screen returns, staff info is fetched again so the
 * labels reflect any new binding.
 */
package com.dorrorel.manager.wechats;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.BaseActivity;
import com.dorrorel.manager.dialog.InputPassDialog;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.entity.MerchantStuffInfoJson;
import com.dorrorel.manager.interfaces.DialogPassConfimListener;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.tools.CacheActivity;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.HeadLayout;

import java.util.List;

public class BindUserActivity extends BaseActivity implements BindUserDetailActivityContract.BindUserDetailActivityImpl{

    @BindView(R.id.head)
    HeadLayout head;
    @BindView(R.id.tv_manager_wechat)
    TextView tvManagerWechat;
    @BindView(R.id.tv_order_manager_wechat)
    TextView tvOrderManagerPhone;
    @BindView(R.id.tv_casher_wechat)
    TextView tvCasherPhone;
    /**
     * Created in initView and released in onDestroy, where it is told to drop its views before
     * being set to null.
     */
    private BindUserDetailActivityPresenter thisPresenter;
    /**
     * roleId holds the role last tapped so that the later, asynchronous showData can pass it on;
     * adminId comes from the saved user_id setting.
     */
    private int roleId, adminId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_user_activity);
        CacheActivity.addActivity(this);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        head.setTitleWithLeft(getResources().getString(R.string.user_bind_str), R.string.back_font);
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void leftClkListener() {
                finish();
            }

            @Override
            public void RightConfirmClkListener() {

            }
        });
        thisPresenter = new BindUserDetailActivityPresenter(this, new Handler());
        // Falls back to 1 when no user_id has been stored.
        adminId = new SystemConfig(this).getSystemValue("user_id", 1);
        thisPresenter.getStuffInfo();
    }

    //店长
    @OnClick(R.id.ll_manager)
    void bindManagerWechat() {
        showDetailActivity(1);
    }

    @OnClick(R.id.ll_order_manager)
    void bindOrderManager() {
        // Role numbers match the staff types in showStuffData: 1 store manager, 2 cashier, 3 order
        // manager.
        showDetailActivity(3);
    }

    //出纳
    @OnClick(R.id.ll_casher)
    void bindCashOwner() {
        showDetailActivity(2);
    }

    private void showDetailActivity(int roleId) {
        // Stored in the field because the dialog callback and the later showData both read it
        // after this method returns; tapping another row first replaces it.
        this.roleId = roleId;
        InputPassDialog inputPassDialog = new InputPassDialog(this, R.style.dialog, getResources().getString(R.string.input_login_pass), new DialogPassConfimListener() {
            @Override
            public void passText(String s) {
                thisPresenter.getSmartAppCodeUrl(BindUserActivity.this.roleId, s, adminId);
            }
        });
        inputPassDialog.setConfirmBtnText(getResources().getString(R.string.confirm_str));
        inputPassDialog.setCancelBtnText(getResources().getString(R.string.cancel_str));
        // Not cancelable, so the dialog can only be closed through its own buttons.
        inputPassDialog.setCancelable(false);
        inputPassDialog.show();
    }

    @Override
    public void showData(String code) {
        L.xirin("code" + code);
        Intent intent = new Intent(this, BindUserDetailActivity.class).putExtra("role_id", roleId).putExtra("code", code);
        // Any return from the detail screen, whatever its request or result code, triggers a
        // refresh in onActivityResult.
        startActivityForResult(intent, 222);
    }

    @Override
    public void showError(String error) {
        L.xirin("error");
        WarningDialog warningDialog = new WarningDialog(this, R.style.dialog, error);
        warningDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (thisPresenter != null) {
            thisPresenter.destroyViews();
            thisPresenter = null;
        }
    }

    @Override
    public void showStuffData(List<MerchantStuffInfoJson.StuffInfo> stuffInfos) {
        if (stuffInfos != null) {
            // Entries are matched by stuff type: a type other than 1, 2 or 3 is skipped, a
            // repeated type overwrites the earlier text, and a role with no entry keeps whatever
            // text it had before.
            if (stuffInfos.size() > 0) {
                for (MerchantStuffInfoJson.StuffInfo stuffInfo : stuffInfos) {
                    int stuffType = stuffInfo.getStuff_type();
                    switch (stuffType) {
                        case 1:
                            // An empty or missing mobile means the role is unbound, so the label
                            // shows the bind prompt instead of a number.
                            if (!TextUtils.isEmpty(stuffInfo.getMobile())) {
                                tvManagerWechat.setText(getResources().getString(R.string.wechat_phone, stuffInfo.getMobile()));
                            } else {
                                tvManagerWechat.setText(getResources().getString(R.string.bind));
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(stuffInfo.getMobile())) {
                                tvCasherPhone.setText(getResources().getString(R.string.wechat_phone, stuffInfo.getMobile()));
                            } else {
                                tvCasherPhone.setText(getResources().getString(R.string.bind));
                            }
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(stuffInfo.getMobile())) {
                                tvOrderManagerPhone.setText(getResources().getString(R.string.wechat_phone, stuffInfo.getMobile()));
                            } else {
                                tvOrderManagerPhone.setText(getResources().getString(R.string.bind));
                            }
                            break;
                    }
                }
            } else {
                // An empty or null list is handled like a failed request: every role shows the
                // bind prompt.
                showNoPhones();
            }
        } else {
            showNoPhones();
        }
    }

    @Override
    public void stuffError(String msg) {
        showNoPhones();
    }

    private void showNoPhones() {
        tvManagerWechat.setText(getResources().getString(R.string.bind));
        tvOrderManagerPhone.setText(getResources().getString(R.string.bind));
        tvCasherPhone.setText(getResources().getString(R.string.bind));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.xirin("onactivity result");
        // Refetching here keeps the labels current after a binding may have been made on the
        // detail screen.
        thisPresenter.getStuffInfo();
    }

    private void getCodeUrl() {
    }
}
