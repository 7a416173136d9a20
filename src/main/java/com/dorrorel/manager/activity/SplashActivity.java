/*
 * Launch screen that sends first runs to GuideActivity. Otherwise it waits two seconds and may
 * show a full-screen ad before opening TestMainActivity. The ad shown is the one cached in
 * SystemConfig by an earlier fetch. onCreate starts a new fetch through SplashActivityPresenter,
 * whose success callback stores or clears that cache, while the delayed task reads it, loads the
 * image with Glide and starts a one-second countdown on handler. The countdown ending, the skip
 * button, a linked ad click, an empty cache, a failed image load or an exception in that task each
 * open TestMainActivity and finish this screen.
 */
package com.dorrorel.manager.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.entity.SplashAdverData;
import com.dorrorel.manager.test.TestMainActivity;
import com.dorrorel.manager.tools.AdverJumpUtils;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.smarx.notchlib.NotchScreenManager;

public class SplashActivity extends BaseActivity implements SplashContract.SplashActivityImp {

    @BindView(R.id.textViewVersoin)
    TextView textViewVersion;

    @BindView(R.id.rl_splash)
    RelativeLayout rlSplash;

    @BindView(R.id.rl_adver)
    RelativeLayout rlAdver;

    @BindView(R.id.tv_skip)
    TextView tv_skip;

    @BindView(R.id.iv_splash)
    ImageView ivSplash;

    private SystemConfig systemConfig;

    private SplashActivityPresenter presenter;

    /**
     * Seconds shown on the skip button, replaced by the ad's show_time before the countdown
     * starts.
     */
    int totalCountDownTime = 3;


    /**
     * Each message 0 shows the current count and schedules the next one a second later, and once
     * the count is below zero it opens the main screen. With a count of 3 the button reads 3, 2,
     * 1, 0, and the fifth message, about four seconds after the first, opens the main screen. The
     * null checks stop the chain once onDestroy or an ad click has cleared handler.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (totalCountDownTime >= 0) {
                    tv_skip.setText(getText(R.string.skip) + " " + totalCountDownTime);
                    totalCountDownTime--;
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    if (handler != null) {
                        startMainActivity();
                    }
                }
            }
            return false;
        }
    });

    private int lang;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        ButterKnife.bind(this);
        textViewVersion.setText("1.44");
        // The presenter gets its own main-thread Handler, so its reply is queued and cannot run
        // before onCreate returns. That is why successSplashAdver can use systemConfig, which is
        // only assigned below.
        presenter = new SplashActivityPresenter(this, new Handler());
        //广告位
        presenter.splashAdver();

        systemConfig = new SystemConfig(this);
        // isFirst defaults to true, so a device with no stored value goes to the guide, and
        // neither the ad delay nor the countdown runs.
        if (systemConfig.getSystemValue("isFirst", true)) {
            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
            finish();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reads the ad JSON cached by successSplashAdver. A reply that arrived
                        // within these two seconds is already used now; a later one only shows on
                        // a later launch. With nothing cached, the main screen opens at once.
                        String data = systemConfig.getSystemValue("splashAdver", null);
                        L.xirin(data);
                        if (data != null) {
                            Gson gson = new Gson();
                            // adverData is also what the ad-image click reads, so it is set before
                            // the image request.
                            adverData = gson.fromJson(data, SplashAdverData.DataDTO.class);

                            Glide.with(SplashActivity.this)
                                    .load(adverData.getImage())
                                    .crossFade()
                                    .into(new SimpleTarget<GlideDrawable>() {
                                        @Override
                                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                            // Only once the image is ready does the ad layout
                                            // replace the splash layout and the countdown start
                                            // from show_time.
                                            rlAdver.setVisibility(View.VISIBLE);
                                            rlSplash.setVisibility(View.GONE);
                                            ivSplash.setImageDrawable(resource);
                                            totalCountDownTime = adverData.getShow_time();
                                            handler.sendEmptyMessage(0);
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            super.onLoadFailed(e, errorDrawable);
                                            startMainActivity();
                                        }
                                    });

                        } else {
                            startMainActivity();
                        }
                    } catch (Exception e) {
                        // A cached JSON that fails to parse, or any other error in this block,
                        // skips the ad.
                        startMainActivity();
                        e.printStackTrace();
                    }
                }
            }, 2000);

        }
    }

    private void startMainActivity() {
        startActivity(new Intent(SplashActivity.this, TestMainActivity.class));
        finish();
    }

    @Override
    public void successSplashAdver(SplashAdverData.DataDTO dto) {
        if (dto != null) {
            Gson gson = new Gson();
            systemConfig.setSystemValue("splashAdver", gson.toJson(dto));
        } else {
            systemConfig.removeSystemValue("splashAdver");
        }

    }

    SplashAdverData.DataDTO adverData;

    @OnClick(R.id.tv_skip)
    void skipClick() {
        startMainActivity();
    }

    @OnClick(R.id.iv_splash)
    void ivSplash() {
        if (adverData != null) {
            // A link_type of 0 makes the image ignore clicks. Otherwise handler is nulled first,
            // so the queued countdown stops at its next tick without opening the main screen
            // again. The main screen is then started before AdverJumpUtils.jump handles the link,
            // and this screen finishes.
            if (adverData.getLink_type() != 0) {
                handler = null;
                startActivity(new Intent(SplashActivity.this, TestMainActivity.class));
                AdverJumpUtils.jump(this, adverData.getLink_type(), adverData.getLink_url());
                finish();
            }
        }
    }

    @Override
    public void errorSplashAdver(String msg) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending delayed task and countdown ticks are removed, and handler is nulled.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }
}
