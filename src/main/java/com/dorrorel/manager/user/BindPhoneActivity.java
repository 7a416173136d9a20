/*
 * Shows the phone number stored under "user_mobile", below a header whose left button finishes the
 * activity. Tapping the change-phone text opens RestPhoneActivity for a result. A returned number
 * is formatted with JudgeNumber and replaces the shown one. Nothing is written back to
 * SystemConfig here.
 */
package com.dorrorel.manager.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.RestPhoneActivity;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.tools.JudgeNumber;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.HeadLayout;
import com.dorrorel.view.UyTextView;

public class BindPhoneActivity extends Activity {
    @BindView(R.id.head)                                  HeadLayout head;
    @BindView(R.id.tv_change_phone)                       UyTextView changePhone;
    @BindView(R.id.tv_phone)                              TextView tvPhone;
    private SystemConfig systemConfig;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_activity);
        ButterKnife.bind(this);
        ExtraTool.setWindowStatusBarColor(this,R.color.color_f5);
        initLayout();
    }

    private void initLayout() {
        head.setTitleWithLeft(getResources().getString(R.string.bind_phone),R.string.back_font);
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void leftClkListener() {
                finish();
            }

            @Override
            public void RightConfirmClkListener() {

            }
        });
        systemConfig = new SystemConfig(this);
        // An empty stored value leaves tvPhone with whatever text the layout gives it.
        if (!TextUtils.isEmpty(systemConfig.getSystemValue("user_mobile", ""))) {
            tvPhone.setText(systemConfig.getSystemValue("user_mobile", ""));
        }
        changePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindPhoneActivity.this,RestPhoneActivity.class);
                // Here 66 is the request code, and it is also the result code matched in
                // onActivityResult.
                startActivityForResult(intent,66);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode. Only a result of 66 carrying a "mobile" extra
        // updates the text; any other result, including a cancel, leaves it unchanged.
        switch (resultCode){
            case 66:{
                tvPhone.setText(JudgeNumber.formatPhoneNumber(data.getStringExtra("mobile")));
                break;
            }
        }
    }
}
