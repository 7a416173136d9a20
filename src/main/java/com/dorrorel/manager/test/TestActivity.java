/*
 * Entry screen for manual testing: three buttons each start another activity, and this one stays
 * underneath on the back stack. onCreate sets up status bar drawing before inflating the layout,
 * then logs a pixel-to-dp conversion.
 */
package com.dorrorel.manager.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.user.LoginActivity;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.PixelUtils;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding this flag and clearing the translucent one lets the window paint its own status
        // bar background, which a status bar color needs in order to show.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ExtraTool.setWindowStatusBarColor(this, R.color.color_f5);

        setContentView(R.layout.test_activity);
        ButterKnife.bind(this);
        // Diagnostic only: logs what 42 pixels equal in dp on this display.
        L.xirin("size" + PixelUtils.px2dp(42.0F, this));
    }

    @OnClick(R.id.button)
    void goToMainPage() {
        L.xirin("goToMainPage");
        // No finish call, so Back returns to this screen.
        startActivity(new Intent(TestActivity.this, TestMainActivity.class));
    }

    @OnClick(R.id.button2)
    void goToPrintPage() {
        L.xirin("goToPrintPage");
        startActivity(new Intent(TestActivity.this, PrintTestActivity.class));
    }

    @OnClick(R.id.button6)
    void goToLoginPage() {
        L.xirin("goToLoginPage");
        startActivity(new Intent(TestActivity.this, LoginActivity.class));
    }
}
