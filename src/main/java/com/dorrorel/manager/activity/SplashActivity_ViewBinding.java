package com.dorrorel.manager.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;

/**
 * Binds SplashActivity's annotated fields, the skip button to skipClick and the ad image to
 * ivSplash.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View tvSkipView;

  private View ivSplashView;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.textViewVersion = Utils.findRequiredViewAsType(source, R.id.textViewVersoin, "field 'textViewVersion'", TextView.class);
    target.rlSplash = Utils.findRequiredViewAsType(source, R.id.rl_splash, "field 'rlSplash'", RelativeLayout.class);
    target.rlAdver = Utils.findRequiredViewAsType(source, R.id.rl_adver, "field 'rlAdver'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tv_skip' and method 'skipClick'");
    target.tv_skip = Utils.castView(view, R.id.tv_skip, "field 'tv_skip'", TextView.class);
    tvSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_splash, "field 'ivSplash' and method 'ivSplash'");
    target.ivSplash = Utils.castView(view, R.id.iv_splash, "field 'ivSplash'", ImageView.class);
    ivSplashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivSplash();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewVersion = null;
    target.rlSplash = null;
    target.rlAdver = null;
    target.tv_skip = null;
    target.ivSplash = null;

    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
    ivSplashView.setOnClickListener(null);
    ivSplashView = null;
  }
}
