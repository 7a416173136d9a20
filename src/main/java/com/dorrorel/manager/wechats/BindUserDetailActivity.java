/*
 * Shows the code image for binding one staff role, titled with that role's name. It reads role_id
 * and code from the Intent that BindUserActivity starts it with, loads the code through Glide when
 * one is present, and otherwise shows only the title.
 */
package com.dorrorel.manager.wechats;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.BaseActivity;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.view.HeadLayout;
import com.bumptech.glide.Glide;

public class BindUserDetailActivity extends BaseActivity {
    @BindView(R.id.head)
    HeadLayout head;
    @BindView(R.id.iv_scan_code)
    ImageView ivScanCode;
    private int roleId;
    private String code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_user_detail_activity);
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
        // A missing role_id gives 0, which matches no case below, so the generic user bind title
        // set above stays.
        roleId = getIntent().getIntExtra("role_id", 0);
        code = getIntent().getStringExtra("code");
        updateRoleName();
    }

    private void updateRoleName() {
        // The code string is loaded as an image source; null or empty skips the load and leaves
        // the image view as laid out.
        if (!TextUtils.isEmpty(code)) {
            Glide.with(this).load(code).into(ivScanCode);
        }
        switch (roleId) {
            case 1:
                head.setTitleValue(getResources().getString(R.string.bind_type_manager));
                break;
            case 2:
                head.setTitleValue(getResources().getString(R.string.bind_type_cash_owner));
                break;
            case 3:
                head.setTitleValue(getResources().getString(R.string.bind_type_order_manager));
                break;
        }
    }
}
