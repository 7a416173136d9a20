/*
 * Shows an account security screen with two rows: one for the bound phone and one for changing the
 * password. A header's left button closes the screen. The phone number is read from the stored
 * "user_mobile" setting and appears on its row only when it has exactly 11 characters. Each row
 * opens its own screen for a result. On return from the phone screen, and on every resume, the
 * number is read again so the row shows later changes. A successful password change closes this
 * screen.
 */
package com.dorrorel.manager.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.BaseActivity;
import com.dorrorel.manager.activity.ChangePasswordActivity;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.tools.CacheActivity;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.AddGoodsView;
import com.dorrorel.manager.view.HeadLayout;

public class AccountSecurityActivity extends BaseActivity{

    @BindView(R.id.head)                                         HeadLayout head;
    @BindView(R.id.add_view_bind)                                AddGoodsView viewBindPhone;
    @BindView(R.id.add_view_changePass)                          AddGoodsView viewChangePass;
    private SystemConfig systemConfig;
    /**
     * Request code for the password screen. The phone screen uses the literal 111, so the two
     * cases in onActivityResult stay apart.
     */
    private static final  int CHANGE_PASSWORD_ACTIVITY = 222;
    String phone;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_security_activity);
        CacheActivity.addActivity(this);
        ButterKnife.bind(this);
        initView();
    }
    private void initView() {
        systemConfig = new SystemConfig(this);
        head.setTitleWithLeft(getResources().getString(R.string.secruty_title),R.string.back_font);
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void leftClkListener() {
                finish();
            }

            @Override
            public void RightConfirmClkListener() {

            }
        });
        // The empty default means that when no number is saved, the length check fails and the row
        // keeps only the label set by showChooseView.
        phone =  systemConfig.getSystemValue("user_mobile","");
        viewBindPhone.showChooseView(getResources().getString(R.string.bind_phone));
        if (phone.length()==11){
            // Builds the groups from the last one first: for "12345678901" the text becomes "8901
            // 4567 123".
            viewBindPhone.setChooseText(phone.substring(7,11)+" "+phone.substring(3,7)+" "+phone.substring(0,3));
        }
        viewChangePass.showChooseView(getResources().getString(R.string.change_password));
        viewChangePass.setChooseText("");
        viewChangePass.showLine(false);
    }
    @OnClick(R.id.add_view_bind)void bindPhone(){
        startActivityForResult(new Intent(AccountSecurityActivity.this,BindPhoneActivity.class),111);
    }
    @OnClick(R.id.add_view_changePass)void changePass(){
          startActivityForResult(new Intent(AccountSecurityActivity.this,ChangePasswordActivity.class),CHANGE_PASSWORD_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs both codes before branching, so unmatched request codes still leave a trace.
        L.elyas("Account:onActivityResult"+requestCode +" "+resultCode);
        switch (requestCode){
            case  111: {
                L.xirin("user_mobile"+systemConfig.getSystemValue("user_mobile",""));
                phone = systemConfig.getSystemValue("user_mobile","");
                setPhoneValue();
                break;
            }
            case CHANGE_PASSWORD_ACTIVITY:{
                // Any other result, such as a cancelled change, leaves this screen open.
                if (resultCode==RESULT_OK){
                    finish();
                }
                break;
            }

        }
    }
    /**
     * Does nothing for a number whose length is not 11, so a cleared or shorter value keeps the
     * previous row text.
     */
    private void setPhoneValue(){
        if (phone.length()==11){
            viewBindPhone.setChooseText(phone.substring(7,11)+" "+phone.substring(3,7)+" "+phone.substring(0,3));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.xirin("account onresume");
        // Android delivers onActivityResult before onResume, so after the phone screen the number
        // is reloaded twice. This reload also refreshes the row when the screen returns without
        // going through onActivityResult.
        phone =  systemConfig.getSystemValue("user_mobile","");
        setPhoneValue();
    }
}
