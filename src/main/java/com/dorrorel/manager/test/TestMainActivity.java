/*
 * Builds a four-tab bottom navigation screen whose positions host the user, goods, statistics and
 * order fragments, in that order when lang is 1 and mirrored for any other lang value. onCreate
 * registers with EventBus, starts the APK download, music and job-scheduler services, a
 * restaurant-info refresh timer and a screen-state listener, then builds the tabs. onDestroy
 * undoes the timer, bus, receiver and listener registrations. onResume republishes the stored
 * token, restaurant id and language through HermesEventBus, and incoming RestaurantHomeData events
 * drive a comment-count badge. The lang field, the icon and label views bound while building tabs,
 * and the two colours are shared by the click listeners, selectTab, setDefaultTab and the badge
 * handler, so those views must exist before any of them run.
 */
package com.dorrorel.manager.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorrorel.manager.MyApp;
import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.GoodsFragment;
import com.dorrorel.manager.activity.MyFragment;
import com.dorrorel.manager.activity.MyFragmentContract;
import com.dorrorel.manager.activity.MyFragmentPresenter;
import com.dorrorel.manager.activity.OrderFragment;
import com.dorrorel.manager.activity.fragment.MainStatisticFragment;
import com.dorrorel.manager.dialog.CheckPermissionDialog;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.entity.MsgSendToken;
import com.dorrorel.manager.entity.MyEvent;
import com.dorrorel.manager.entity.RestaurantHomeData;
import com.dorrorel.manager.entity.TerminalShowData;
import com.dorrorel.manager.entity.UpdateRestaurantStatus;
import com.dorrorel.manager.interfaces.DialogBtnConfirmLis;
import com.dorrorel.manager.model.Configs;
import com.dorrorel.manager.service.JobSchedulerManager;
import com.dorrorel.manager.service.PlayerMusicService;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.tools.PermissionTools;
import com.dorrorel.manager.tools.ScreenManager;
import com.dorrorel.manager.tools.TabFragmentHost;
import com.dorrorel.manager.update.NewApkDownloadService;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.NotificationUtils;
import com.dorrorel.manager.utils.PixelUtils;
import com.dorrorel.manager.utils.ScreenReceiverUtil;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.ICONResizeTextView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Acts as the view side of its own MyFragmentPresenter, which the refresh timer calls
 * periodically; the six result callbacks at the end of the class have empty bodies.
 */
public class TestMainActivity extends FragmentActivity implements MyFragmentContract.MyFragmentIm {

    public TabFragmentHost mTabHost;

    /**
     * The tag, indicator-layout and fragment arrays are parallel, so entry i of each describes
     * bottom position i when lang is 1. For other lang values InitTabView reads the fragment array
     * from the far end, while tags and layouts keep this order.
     */
    private String[] TabTag = new String[]{"tab4", "tab3", "tab2", "tab1"};
    private Integer[] ImgTab = new Integer[]{R.layout.main_bottom_tab_my, R.layout.main_bottom_tab_goods, R.layout.main_bottom_tab_stastic,
            R.layout.main_bottom_tab_order};
    private Class[] ClassTab = new Class[]{MyFragment.class, GoodsFragment.class, MainStatisticFragment.class, OrderFragment.class};

    /**
     * Bound by getIndicatorView, one pair per position: icon1/tv1 belong to position 0 and
     * icon4/tv4 to position 3, whatever fragment that position hosts.
     */
    private ICONResizeTextView icon1, icon2, icon3, icon4;
    private TextView tv1, tv2, tv3, tv4;

    /**
     * Unselected and selected tints for icons and labels, read from resources in setupView before
     * any tab is built.
     */
    private int normalColor;
    private int baseColor;
    private SystemConfig systemConfig;

    /**
     * Read from SystemConfig with default 1 and re-read while tabs are built; the last value read
     * decides tab mirroring, label order and badge positions.
     */
    private int lang;

    /**
     * The timer and its single task drive the periodic restaurant-info refresh; startTimer creates
     * both and cancelTimer discards both.
     */
    Timer mTimer;
    TimerTask mTimerTask;
    private MyFragmentPresenter thisPresenter;

    private JobSchedulerManager mJobManager;
    private ScreenReceiverUtil mScreenListener;
    private ScreenManager mScreenManager;

    private WarningDialog checkVersionDialog;

    private Handler testShowHandler;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 1 is handled, and it switches to position 3; other codes fall
            // through to nothing.
            if (msg.what == 1) {
                mTabHost.setCurrentTab(3);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.test_mmm);
        String name = Build.BRAND;
        systemConfig = new SystemConfig(this);
        ExtraTool.setWindowStatusBarColor(TestMainActivity.this, R.color.color_f5);
        // Created before startTimer so the first refresh finds a presenter; the timer task still
        // checks it for null on each run.
        thisPresenter = new MyFragmentPresenter((MyFragmentContract.MyFragmentIm) this, new Handler());
        startDownloadApkService();
        lang = systemConfig.getSystemValue("lang", 1);
        L.xirin("oncreate main");
        startTimer();
        // setupView must come before initValue, because InitTabView adds tabs to the mTabHost that
        // setupView finds and sets up.
        setupView();
        initValue();
        // Publishes this instance to the application object; onDestroy clears it again.
        MyApp.getInstance().setMainActivity(this);
        registerLogoutBroad();
        checkNotify();
        mScreenListener = new ScreenReceiverUtil(this);
        // mScreenManager is obtained before the listener is attached, since the listener's screen
        // on and off callbacks call into it.
        mScreenManager = ScreenManager.getScreenManagerInstance(this);
        mScreenListener.setScreenReceiverListener(mScreenListenerer);
        // 开启 PlayerMusicService
        startPlayMusicService();
        L.xirin("sizeeee"+ PixelUtils.px2dp(60f, this));
        testShowHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
        // Message 1 reaches the handler above 3000 ms later and its handleMessage body is empty;
        // onDestroy removes the message if it is still pending.
        testShowHandler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * 校验通知权限
     */
    private void checkNotify() {
        if (!NotificationUtils.checkNotifySetting(this)) {
            // Shown only when the notification check fails; its confirm action opens a settings
            // screen chosen by API level.
            CheckPermissionDialog checkPermissionDialog = new CheckPermissionDialog(this, R.style.dialog, getResources().getString(R.string.new_order_notify_permission), new DialogBtnConfirmLis() {
                @Override
                public void confirmClk() {
                    try {
                        Intent localIntent = new Intent();
                        L.xirin("Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT);
                        //直接跳转到应用通知设置的代码：
                        if (Build.VERSION.SDK_INT >= 26) {
                            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        } else if (Build.VERSION.SDK_INT >= 21) {
                            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            localIntent.putExtra("app_package", getPackageName());
                            localIntent.putExtra("app_uid", getApplicationInfo().uid);
                        } else if (Build.VERSION.SDK_INT == 19) {
                            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            localIntent.setData(Uri.parse("package:" + getPackageName()));
                        } else if (Build.VERSION.SDK_INT >= 15) {
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        }
                        // Below API 15 no branch matches and the intent has no action; anything
                        // startActivity throws lands in the catch, which opens the app-details
                        // screen instead.
                        startActivity(localIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent localIntent = new Intent();
                        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(localIntent);
                    }
                }
            });
            // With cancelable off, the back key and outside touches do not dismiss the dialog.
            checkPermissionDialog.setCancelable(false);
            checkPermissionDialog.setCancelBtnText(getResources().getString(R.string.open_permission));
            checkPermissionDialog.show();
        }
    }

    private void startDownloadApkService() {
        PermissionTools.openAllPermission(this, 0);
        Intent intent = new Intent(this, NewApkDownloadService.class);
        // Called on every onCreate; Android delivers a new onStartCommand to an already running
        // service instead of creating a second instance.
        this.startService(intent);
    }

    private void setupView() {
        normalColor = getResources().getColor(R.color.base_text_color);
        baseColor = getResources().getColor(R.color.base_color);
        // 实例化TabHost对象  得到TabHost
        mTabHost = this.findViewById(android.R.id.tabhost);
        // Binds the host to the support fragment manager, with android.R.id.tabcontent as the
        // container showing the selected tab's fragment.
        mTabHost.setup(this, this.getSupportFragmentManager(), android.R.id.tabcontent);
    }

    private void initValue() {
        InitTabView();
    }

    private View getIndicatorView(int index) {
        // Inflated with a null parent, so the root's layout params are not applied until the tab
        // widget adds the view.
        View view = getLayoutInflater().inflate(ImgTab[index], null);
        // All four layouts use the same view ids, so only the index decides which field pair
        // receives them; an index above 3 returns the view without binding a field.
        if (index == 0) {
            icon1 = view.findViewById(R.id.icon_tab_dynamic);
            tv1 = view.findViewById(R.id.tv_tab_statistic);
        }
        if (index == 1) {
            icon2 = view.findViewById(R.id.icon_tab_dynamic);
            tv2 = view.findViewById(R.id.tv_tab_statistic);
        }
        if (index == 2) {
            icon3 = view.findViewById(R.id.icon_tab_dynamic);
            tv3 = view.findViewById(R.id.tv_tab_statistic);
        }
        if (index == 3) {
            icon4 = view.findViewById(R.id.icon_tab_dynamic);
            tv4 = view.findViewById(R.id.tv_tab_statistic);
        }
        return view;
    }

    private void InitTabView() {
        Bundle bundle = new Bundle();
        // For lang other than 1, position i hosts ClassTab[len - 1 - i]: with len 4, position 0
        // gets OrderFragment and position 3 gets MyFragment.
        int len = TabTag.length;
        for (int i = 0; i < TabTag.length; i++) {
            View indicatorView = getIndicatorView(i);
            // Re-read on every pass, so the field ends with the value stored at the last pass;
            // that value also picks the listener set below.
            lang = systemConfig.getSystemValue("lang", 1);
            if (lang == 1) {
                // The same empty Bundle is passed as arguments to every tab.
                mTabHost.addTab(mTabHost.newTabSpec(TabTag[i]).setIndicator(indicatorView), ClassTab[i], bundle);
            } else {
                mTabHost.addTab(mTabHost.newTabSpec(TabTag[i]).setIndicator(indicatorView), ClassTab[len - 1 - i], bundle);
            }
        }
        mTabHost.getTabWidget().setDividerDrawable(R.color.color_f5);

        // Each listener resets all tabs through selectTab, switches position, then tints its own
        // icon and label and sets its filled glyph. With lang 1 the order tab sits at position 3;
        // otherwise at position 0.
        if (lang == 1) {
            // tab 1
            mTabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab();
                    mTabHost.setCurrentTab(0);
                    icon1.setTextColor(baseColor);
                    icon1.setText(R.string.user_tab_fill_font);
                    tv1.setTextColor(baseColor);
                }
            });
            // tab 2
            mTabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab();
                    mTabHost.setCurrentTab(1);
                    icon2.setTextColor(baseColor);
                    icon2.setText(R.string.goods_tab_fill_font);
                    tv2.setTextColor(baseColor);
                }
            });
            // tab 3
            mTabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab();
                    mTabHost.setCurrentTab(2);
                    icon3.setTextColor(baseColor);
                    icon3.setText(R.string.dynamic_tab_fill_font);
                    tv3.setTextColor(baseColor);
                }
            });
            // tab 4
            mTabHost.getTabWidget().getChildAt(3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab();
                    mTabHost.setCurrentTab(3);
                    icon4.setTextColor(baseColor);
                    icon4.setText(R.string.order_tab_fill_font);
                    tv4.setTextColor(baseColor);
                }
            });

            // Initial selection of the order tab; selectTab is not called first here, so untouched
            // labels and icons keep their layout text until the first click.
            mTabHost.setCurrentTab(3);
            icon4.setTextColor(baseColor);
            icon4.setText(R.string.order_tab_fill_font);
            tv4.setTextColor(baseColor);

        } else {
            // selectTab runs first in this branch because it rewrites labels and glyphs in
            // mirrored order, replacing the layout text that follows the unmirrored layout array.
            selectTab();
            mTabHost.setCurrentTab(0);
            icon1.setTextColor(baseColor);
            icon1.setText(R.string.order_tab_fill_font);
            tv1.setTextColor(baseColor);

            // tab 1
            mTabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab();
                    mTabHost.setCurrentTab(0);
                    icon1.setTextColor(baseColor);
                    icon1.setText(R.string.order_tab_fill_font);
                    tv1.setTextColor(baseColor);
                }
            });
            // tab 2
            mTabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab();
                    mTabHost.setCurrentTab(1);
                    icon2.setTextColor(baseColor);
                    icon2.setText(R.string.dynamic_tab_fill_font);
                    tv2.setTextColor(baseColor);
                }
            });
            // tab 3
            mTabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab();
                    mTabHost.setCurrentTab(2);
                    icon3.setTextColor(baseColor);
                    icon3.setText(R.string.goods_tab_fill_font);
                    tv3.setTextColor(baseColor);
                }
            });
            // tab 4
            mTabHost.getTabWidget().getChildAt(3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab();
                    mTabHost.setCurrentTab(3);
                    icon4.setTextColor(baseColor);
                    icon4.setText(R.string.user_tab_fill_font);
                    tv4.setTextColor(baseColor);
                }
            });
        }
    }

    /**
     * Resets every tab to its unfilled glyph and label in the normal colour, leaving the caller to
     * highlight one. The else branch writes the same strings in reverse position order so labels
     * follow the mirrored fragments. All four icon and label fields must be bound, so it cannot
     * run before InitTabView's loop.
     */
    private void selectTab() {
        if (lang == 1) {
            icon1.setText(R.string.user_tab_unfill_font);
            icon2.setText(R.string.goods_tab_unfill_font);
            icon3.setText(R.string.dynamic_tab_unfill_font);
            icon4.setText(R.string.order_tab_unfill_font);

            tv1.setText(getResources().getString(R.string.main_tab_user_str));
            tv2.setText(getResources().getString(R.string.main_tab_goods_str));
            tv3.setText(getResources().getString(R.string.main_tab_dynamic_str));
            tv4.setText(getResources().getString(R.string.main_tab_order_str));
        } else {
            icon4.setText(R.string.user_tab_unfill_font);
            icon3.setText(R.string.goods_tab_unfill_font);
            icon2.setText(R.string.dynamic_tab_unfill_font);
            icon1.setText(R.string.order_tab_unfill_font);

            tv4.setText(getResources().getString(R.string.main_tab_user_str));
            tv3.setText(getResources().getString(R.string.main_tab_goods_str));
            tv2.setText(getResources().getString(R.string.main_tab_dynamic_str));
            tv1.setText(getResources().getString(R.string.main_tab_order_str));
        }
        tv1.setTextColor(normalColor);
        tv2.setTextColor(normalColor);
        tv3.setTextColor(normalColor);
        tv4.setTextColor(normalColor);

        icon1.setTextColor(normalColor);
        icon2.setTextColor(normalColor);
        icon3.setTextColor(normalColor);
        icon4.setTextColor(normalColor);
    }

    /**
     * Any back key event starts the home screen with CLEAR_TOP and is consumed, so the activity
     * goes to the background instead of finishing.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        L.zbl("返回点击了 dispatchKeyEvent");
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Public entry point that styles the OrderFragment tab as selected and shows it: tab 3 with
     * lang 1, otherwise tab 0.
     */
    public void setDefaultTab() {
        selectTab();
        // Uses the lang value left by InitTabView and needs the icon and label fields already
        // bound; the order tab is position 3 for lang 1 and 0 otherwise.
        final int defaultIndex = lang == 1 ? 3 : 0;
        ICONResizeTextView defaultIcon = lang == 1 ? icon4 : icon1;
        TextView defaultTv = lang == 1 ? tv4 : tv1;
        defaultIcon.setTextColor(baseColor);
        defaultIcon.setText(R.string.order_tab_fill_font);
        defaultTv.setTextColor(baseColor);
        mTabHost.setCurrentTab(defaultIndex);
        // The posted call sets the default tab again after work already queued on the main thread has run.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mTabHost.setCurrentTab(defaultIndex);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; the cleanup steps share one try block, so an exception in
        // any step silently skips the remaining ones.
        super.onDestroy();
        try {
            // Stops the periodic refresh so the timer thread no longer posts presenter calls for
            // this activity.
            cancelTimer();
            // Clears the reference set in onCreate so the application object no longer holds this
            // activity.
            MyApp.getInstance().setMainActivity(null);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (logoutReceiver != null) {
                unregisterReceiver(logoutReceiver);
            }
            if (testShowHandler != null) {
                testShowHandler.removeMessages(1);
                testShowHandler = null;
            }
            // Detaches the screen-state listener, which would otherwise keep calling into
            // mScreenManager.
            mScreenListener.setScreenReceiverListener(null);
        } catch (Exception e) {

        }

    }

    /**
     * Registered once in onCreate and unregistered in onDestroy; the receiver field is assigned by
     * its initializer, so it is already non-null here.
     */
    private void registerLogoutBroad() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dorrorel.manager.main.logout.update.broadcast");
        registerReceiver(logoutReceiver, intentFilter);
    }

    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only logs when the logout action arrives.
            L.xirin("logoutReceiver");

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        String token_type = systemConfig.getSystemValue("token_type", "");
        String token = systemConfig.getSystemValue("access_token", "");
        // token_type "Bearer" and access_token "abc" give "Bearer abc"; with neither stored the
        // result is a single space. restaurantId becomes "0" when no id is stored.
        token = token_type + " " + token;
        String restaurantId = "" + systemConfig.getSystemValue("restaurant_id", 0);
        int language = systemConfig.getSystemValue("lang", 1);

        // Posted on every resume, so subscribers get the values stored at that moment, including a
        // language changed elsewhere.
        HermesEventBus.getDefault().post(new MsgSendToken(token, restaurantId, language));

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Delivered on the main thread; it only logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyEvent(MyEvent event) {
        L.xirin("onEventMainThread");
    }

    /**
     * Hands a download URL, under the extra key download_url, to whichever receiver listens for
     * Configs.DOWNLOAD_APK_UPDATE_RECEIVER.
     */
    private void downloadApk(String download_url) {
        Intent it = new Intent(Configs.DOWNLOAD_APK_UPDATE_RECEIVER);
        it.putExtra("download_url", download_url);
        sendBroadcast(it);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key's release is consumed here, matching the press handling in onKeyDown; other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key's press is consumed without action; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Screen off calls mScreenManager.startActivity and screen on calls finishActivity; the
     * user-present callback does nothing.
     */
    private ScreenReceiverUtil.SreenStateListener mScreenListenerer = new ScreenReceiverUtil.SreenStateListener() {
        @Override
        public void onSreenOn() {
            mScreenManager.finishActivity();
        }

        @Override
        public void onSreenOff() {
            mScreenManager.startActivity();
        }

        @Override
        public void onUserPresent() {

        }
    };

    private void startPlayMusicService() {
        Intent intent = new Intent(this, PlayerMusicService.class);
        this.startService(intent);

        // JobSchedulerManager is reached through its shared instance, kept in mJobManager, and
        // started after the music service.
        mJobManager = JobSchedulerManager.getJobSchedulerInstance(this);
        mJobManager.startJobScheduler();
    }


    /**
     * Lazy creation keeps an existing timer and task. A java.util.TimerTask can be scheduled only
     * once, so calling this twice without cancelTimer in between makes schedule throw
     * IllegalStateException.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask.run executes on the Timer's background thread, so the presenter
                    // call is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (thisPresenter != null) {
                                thisPresenter.getRestaurantInfo();
                            }
                        }
                    });
                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            //延迟1000毫秒后开始，每隔5分钟刷新一次餐厅信息
            mTimer.schedule(mTimerTask, 1000, 5 * 1000 * 60);
        }
    }


    private void cancelTimer() {
        if (mTimer != null) {
            // A cancelled Timer cannot schedule again and a cancelled task cannot be rescheduled,
            // so both references are cleared for startTimer to build fresh ones.
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedResHomeData(RestaurantHomeData restaurantHomeData) {
        if (restaurantHomeData != null) {
            // mTabHost is assigned only in setupView, which runs after the EventBus registration
            // in onCreate.
            if (mTabHost != null) {
                TextView tv;
                int tab4Index = 0;
                // Position 0 for lang 1 and 3 otherwise; either way this is the tab hosting
                // MyFragment, because other lang values mirror the fragment order.
                if (lang == 1) {
                    tab4Index = 0;
                } else {
                    tab4Index = 3;
                }
                tv = mTabHost.getTabWidget().getChildAt(tab4Index).findViewById(R.id.text_comment_count);
                // A count of 5 shows "5" on the badge; zero or a negative count hides it.
                if (restaurantHomeData.getData().getNew_comment_count() > 0) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("" + restaurantHomeData.getData().getNew_comment_count());
                } else {
                    tv.setVisibility(View.GONE);
                }

                int tab1Index = 0;
                if (lang == 1) {
                    // Position 3 for lang 1 and 0 otherwise, the tab hosting OrderFragment, whose
                    // badge is always hidden.
                    tab1Index = 3;
                } else {
                    tab1Index = 0;
                }
                tv = mTabHost.getTabWidget().getChildAt(tab1Index).findViewById(R.id.text_comment_count);
                tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Presenter callbacks with empty bodies: results from getRestaurantInfo and the other
     * presenter calls leave this screen unchanged through this path.
     */
    @Override
    public void successRestaurantInfo(RestaurantHomeData.DataBean data) {

    }

    @Override
    public void failRestaurantInfo(String msg) {

    }

    @Override
    public void successUpdateStatus(UpdateRestaurantStatus.DataBean data) {

    }

    @Override
    public void failUpdateStatus(String msg) {

    }

    @Override
    public void errorUpdateVersion(String msg) {

    }

    @Override
    public void successUpdateVersion(TerminalShowData.DataBean data) {

    }
}
