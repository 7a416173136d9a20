/*
 * Hosts the Flutter screen of an order-management app and connects it to native Android services
 * over the MethodChannel "com.dorrorel.manager". onCreate takes a wake lock and creates the
 * notification channels. On devices whose brand contains the checked string it also binds a
 * printer AIDL service. It then starts MyService with the saved settings. Flutter calls reach the
 * handler set in configureFlutterEngine, which dispatches by method name: it starts or stops the
 * order service, sends new settings as MsgSendToken EventBus events, renders an order receipt to a
 * bitmap to print or save, and opens system settings pages. Push messages waiting in
 * PushMessageService.task are sent to Flutter only while the activity is visible, as tracked by
 * the static isShow flag that onStart and onStop set.
 */
package com.dorrorel.manager;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.dorrorel.manager.adapter.PrinterFoodsListAdapter;
import com.dorrorel.manager.adapter.PrinterMarketingListAdapter;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.jpush.PushMessageService;
import com.dorrorel.manager.model.JPushInfo;
import com.dorrorel.manager.model.MsgSendToken;
import com.dorrorel.manager.model.OrderData;
import com.dorrorel.manager.service.MyService;
import com.dorrorel.manager.tools.BtnUtil;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.tools.JudgeNumber;
import com.dorrorel.manager.tools.NullStringToEmptyAdapterFactory;
import com.dorrorel.manager.tools.PermissionTools;
import com.dorrorel.manager.tools.PermissionUtil;
import com.dorrorel.manager.tools.SystemConfig;
import com.dorrorel.manager.view.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.commonsdk.UMConfigure;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class MainActivity extends FlutterActivity {
    /**
     * Settings store that bindOrderService reads, so onCreate must create it before calling
     * bindOrderService.
     */
    private SystemConfig systemConfig;
    /**
     * MyService intent shared by startService, stopVoice and onDestroy. Its extras keep the last
     * values startService put on it. bindOrderService builds a separate intent of its own, and
     * stopping still works because both name the same service class.
     */
    private Intent serviceIntent;
    /**
     * Language code. 1 selects the first set of layouts, strings and sounds, and any other value
     * selects the _zh set. Each Flutter call that carries a lang argument overwrites it.
     */
    private int lang = 1;
    private String authorization = "";
    private String restaurant_id = "0";
    /**
     * Set only by the test_push call. push() adds a marker to its dialog when this is empty.
     */
    private String deviceToken = "";
    private String url = "";
    private String receiveUrl = "";
    /**
     * Loaded from the UkijTuzTom.ttf asset in onCreate and applied to receipt text and warning
     * dialogs. It stays null until onCreate has run.
     */
    private Typeface typeface;
    /**
     * prints resets this to false after each print attempt, whether the attempt succeeded or
     * threw.
     */
    private boolean isRunning = false;
    private PowerManager.WakeLock wakeLock;
    /**
     * prints removes the head after every attempt. Polling an empty ArrayDeque returns null
     * instead of throwing, so an extra poll does no harm.
     */
    private Queue<OrderData> printLists = new ArrayDeque<>();
    /**
     * Set in configureFlutterEngine. runPushTask calls Flutter through it, so it must be set
     * before any backlog is sent.
     */
    private MethodChannel methodChannel;
    /**
     * Static, so every instance of this activity shares it: true between onStart and onStop.
     * onMessageEvent forwards pushes only while it is true; otherwise they wait in
     * PushMessageService.task until the next onStart sends them.
     */
    private static boolean isShow;
    // 打印状态
    private String state;

    //sunmi
    private String model;

    /**
     * Printer service proxy. It is null until onServiceConnected runs and becomes null again after
     * a disconnect. prints does nothing while it is null, so a receipt requested before the
     * binding completes is not printed.
     */
    private IWoyouService woyouService;

    /**
     * Bound with BIND_AUTO_CREATE in initPrintService. The connection arrives asynchronously on
     * the main thread and converts the raw binder into the typed proxy.
     */
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
            Log.e("elfa", "onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
            Log.e("elfa", "onService connected");
        }
    };
    /**
     * No-op callback shared by the raw-data call and the trailing text call in prints. Their
     * results and errors are discarded; only the bitmap call uses a logging callback of its own.
     */
    private ICallback callback = new ICallback.Stub() {

        @Override
        public void onRunResult(boolean isSuccess) throws RemoteException {

        }

        @Override
        public void onReturnString(String s) throws RemoteException {

        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };


    /**
     * The order of setup steps matters. systemConfig must exist before bindOrderService reads it,
     * and serviceIntent must exist before a Flutter startService or stopVoice call, or onDestroy,
     * uses it. The three order channels are built with the field's initial lang of 1, because no
     * Flutter call has delivered a language yet.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        systemConfig = new SystemConfig(this);
        Log.e("elfa", "onCreate_kalid");

        //验证是不是SUNMI 机型
        serviceIntent = new Intent(this, MyService.class);
        // Build.BRAND is read once here. It decides both whether the printer service is bound and,
        // in startPrint, whether receipts are printed (type 1) or saved as images (type 2).
        model = Build.BRAND;
        Log.d("elfa", "model" + model);

        if (model.contains("SUNMI")) {
            initPrintService();
        }

        //保持屏幕常亮
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running while the display is off, and
        // FLAG_KEEP_SCREEN_ON keeps this window's screen on. acquire() without a timeout holds the
        // lock until onDestroy releases it. Both are applied only when the lock is not already
        // held.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp:WakeLockTag");
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


        // 创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low-importance channel needed on Android 8.0+, where every notification must name a
            // channel. Creating an id that already exists does not add a duplicate, so running
            // this again on each onCreate is harmless.
            NotificationChannel serviceChannel = new NotificationChannel(
                    "foreground_service", // 渠道ID
                    "Foreground Service", // 渠道名称
                    NotificationManager.IMPORTANCE_LOW // 渠道重要性
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
        // This font is loaded once here. createWaterBitmap and prinBitmap load fonts of their own
        // on each call.
        typeface = Typeface.createFromAsset(getAssets(), "UkijTuzTom.ttf");

        // Called while lang still holds its initial 1, so at startup the new-order and cancel
        // channels get the first-language sounds.
        initChannel(lang);
        initChannel1(lang);
        initChannel2();
        // Runs last, after systemConfig exists, so the service starts with the settings saved
        // earlier.
        bindOrderService();

    }

    //启动订单服务
    public void bindOrderService() {
        // Starts the order service rather than binding it, with the settings the service saved
        // from the last MsgSendToken (none before the first startService). If reading the
        // config throws, the service still starts with whatever extras were already set.
        try {
            Intent serviceIntent = new Intent(getApplicationContext(), MyService.class);
            try {
                // With nothing saved, the defaults apply: lang 1 and empty strings for every other
                // key.
                serviceIntent.putExtra("lang", systemConfig.getSystemValue("lang", 1));
                serviceIntent.putExtra("authorization", systemConfig.getSystemValue("authorization", ""));
                serviceIntent.putExtra("restaurant_id", systemConfig.getSystemValue("restaurant_id", ""));
                serviceIntent.putExtra("url", systemConfig.getSystemValue("url", ""));
                serviceIntent.putExtra("receiveUrl", systemConfig.getSystemValue("receiveUrl", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Plain startService is used even on 8.0+. This is allowed because the activity is in
            // the foreground while onCreate runs.
            startService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * jpush触发消息
     *
     * @param jPushInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JPushInfo jPushInfo) {
        // Called on the main thread through EventBus. The payload is only logged; what reaches
        // Flutter comes from PushMessageService.task. While the activity is hidden nothing is
        // sent, and the backlog stays for onStart.
        System.out.println("jPushInfo.getInfo() >>" + jPushInfo.getInfo());
        if (isShow) {
            runPushTask();
        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // The channel name must match the one used on the Dart side. The handler runs on the
        // platform main thread, so the Handler created in the registerJPush branch posts to the
        // main looper.
        methodChannel = new MethodChannel(flutterEngine.getDartExecutor(), "com.dorrorel.manager");
        methodChannel.setMethodCallHandler(
                (call, result) -> {
                    Log.d("call---", call.method);
                    // All five keys are read with toString(), so each must be present and
                    // non-null, and lang must parse as an integer. The values are kept in fields
                    // and then passed on to start the service.
                    if (call.method.equals("startService")) {
                        Map m = (Map) call.arguments;
                        lang = Integer.parseInt(m.get("lang").toString());
                        authorization = m.get("authorization").toString();
                        restaurant_id = m.get("restaurant_id").toString();
                        url = m.get("url").toString();
                        receiveUrl = m.get("receiveUrl").toString();
                        startService(result, lang, authorization, restaurant_id, url, receiveUrl);

                    } else if (call.method.equals("changeLanguage")) {
                        Map m = (Map) call.arguments;
                        lang = Integer.parseInt(m.get("lang").toString());
                        authorization = m.get("authorization").toString();
                        restaurant_id = m.get("restaurant_id").toString();
                        url = m.get("url").toString();
                        receiveUrl = m.get("receiveUrl").toString();
                        changeLangParam(result, lang, authorization, restaurant_id, url, receiveUrl);

                    } else if (call.method.equals("stopVoice")) {
                        stopVoice(result);
                    } else if (call.method.equals("startPrint")) {
                        String msg = "";
                        // Gson with NullStringToEmptyAdapterFactory turns the JSON string under
                        // param into OrderData. The keys lang, state and param are required;
                        // waterMark is optional and becomes an empty string when absent.
                        Gson g = new GsonBuilder()
                                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Object>())
                                .create();
                        Map m = (Map) call.arguments;
                        lang = Integer.parseInt(m.get("lang").toString());
                        String waterMark = m.get("waterMark") != null ? m.get("waterMark").toString() : "";
                        state = m.get("state").toString();
                        OrderData data = g.fromJson(m.get("param").toString(), OrderData.class);
                        if (data != null) {
                            Log.e("orderNum---", data.getOrder_no());
                            // When BtnUtil.isFastClick() returns false, nothing is rendered and a
                            // waiting message is returned. Otherwise the receipt is built and
                            // printed or saved synchronously, before the reply is sent.
                            if (!BtnUtil.isFastClick()) {
                                msg = "等待中";
                            } else {
                                // The same brand check as onCreate: type 1 sends the bitmap to the
                                // bound printer, and type 2 saves it as an image file.
                                if (model.contains("SUNMI")) {
                                    prinBitmap(data, 1, lang, waterMark, state);

                                } else {
                                    prinBitmap(data, 2, lang, waterMark, state);

                                }
                                msg = "已获订单信息";
                            }
                        } else {
                            msg = "订单信息是空的";
                        }
                        result.success(msg);
                    } else if (call.method.equals("gotoPremisstion")) {
                        gotoPremisstion(result);
                    } else if (call.method.equals("newApkDownload")) {
                        startDownloadApkService(result);
                    } else if (call.method.equals("test_push")) {
                        Map m = (Map) call.arguments;
                        lang = Integer.parseInt(m.get("lang").toString());
                        deviceToken = m.get("deviceToken").toString();
                        Log.e("lang-****-", "" + lang);
                        push(lang);
                    } else if (call.method.equals("openBattery")) {
                        // Acts only when the app is not yet exempt from battery optimisation.
                        // Below Android 6.0 the check returns false, so this branch always acts
                        // there. It opens the general exemption list first. On the two brand
                        // families it then also starts a brand-specific page, which appears on
                        // top.
                        if (!isIgnoringBatteryOptimizations(getContext())) {
                            openBatterySettings();
                            if (isOPPO()) {
                                Intent powerSaverIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                                startActivity(powerSaverIntent);
                            }
                            if (isVIVO()) {
                                Intent mIntent = new Intent(Intent.ACTION_MAIN);
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                ComponentName comp = ComponentName.unflattenFromString("com.android.settings/.Settings$HighPowerApplicationsActivity");
                                mIntent.setComponent(comp);
                                startActivity(mIntent);
                            }
                        }
                    } else if (call.method.equals("open_battery_setting")) {
                        System.out.println("Build.BRAND.toLowerCase():" + Build.BRAND.toLowerCase());
                        // Opens one page per brand: the power usage summary, the exemption list,
                        // or an explicit Settings activity component for every other brand.
                        if (isOPPO()) {

                            Intent powerSaverIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                            startActivity(powerSaverIntent);

                        } else if (isXiaomi()) {

                            openBatterySettings();
                        } else {
                            Intent mIntent = new Intent(Intent.ACTION_MAIN);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            ComponentName comp = ComponentName.unflattenFromString("com.android.settings/.Settings$HighPowerApplicationsActivity");
                            mIntent.setComponent(comp);
                            startActivity(mIntent);
                        }
                    } else if (call.method.equals("registerJPush")) {
                        // Turns on debug mode, records collection consent through setAuth and
                        // initialises the SDK. It then waits 3000 ms before replying with the
                        // registration ID, to give registration time to finish. If registration
                        // has not finished by then, the reply can be an empty ID.
                        JPushInterface.setDebugMode(true);
                        JCollectionAuth.setAuth(getContext(), true);
                        JPushInterface.init(getContext());
                        Log.e("elfa", "jpush===interface1");
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("jpush_reg_id", JPushInterface.getRegistrationID(getContext()));
                                result.success(JPushInterface.getRegistrationID(getContext()));
                            }
                        }, 3000);

                    } else if (call.method.equals("openSettingsForNotification")) {
                        JPushInterface.goToAppNotificationSettings(getContext());
                    } else if (call.method.equals("checkNotify")) {
                        // 检查通知权限
                        if (!hasNotificationPermission(getContext())) {
                            result.success("no");
                        } else {
                            result.success("yes");
                        }
                    } else if (call.method.equals("initUmeng")) {
                        // 初始化友盟统计SDK
                        Log.d("MainActivity", "初始化 Umeng 统计");
                        // Replies the same message whether or not initialisation succeeded,
                        // because initUmengStatistics catches its own exceptions.
                        initUmengStatistics();
                        result.success("初始化 Umeng 统计");

                    }


                });
    }

    /**
     * 初始化友盟统计SDK
     */
    private void initUmengStatistics() {
        // Only the preInit step is performed. Any Exception it throws is logged and not rethrown.
        try {
            // 预初始化
            UMConfigure.preInit(getApplicationContext(), "YOUR_UMENG_APP_KEY", "UMENG");
            Log.d("MainActivity", "友盟统计SDK初始化成功");
        } catch (Exception e) {
            Log.e("MainActivity", "友盟统计SDK初始化失败: " + e.getMessage());
        }
    }


    /**
     * Both branches ask whether the user allows notifications for the app as a whole; blocking of
     * individual channels is not checked. NotificationManagerCompat covers versions below 8.0.
     */
    public static boolean hasNotificationPermission(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            return notificationManager.areNotificationsEnabled();
        }
        // 对于Android 8.0以下版本，使用NotificationManagerCompat
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public boolean isOPPO() {
        // Compares the lowercased brand with two exact names; a null brand gives false.
        return Build.BRAND != null && (Build.BRAND.toLowerCase().equals("oppo") || Build.BRAND.toLowerCase().equals("oneplus"));
    }

    public static boolean isVIVO() {
        // Exact match on the lowercased brand; a null brand gives false.
        return Build.BRAND != null && Build.BRAND.toLowerCase().equals("vivo");
    }

    public static boolean isXiaomi() {
        // Accepts either of two lowercased brand names; a null brand gives false.
        return Build.BRAND != null && (Build.BRAND.toLowerCase().equals("xiaomi") || Build.BRAND.toLowerCase().equals("redmi"));
    }

    /**
     * Deletes and then re-creates OrderGroupChannel in the OrderGroup group, with high importance,
     * lights, vibration and a raw-resource sound: order_tone for lang 1, order_zh_tone otherwise.
     * The sound URI spells out the package name, so it must match the app's package. Does nothing
     * below Android 8.0 or when the notification service is missing.
     */
    public void initChannel(int lang) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                notificationManager.deleteNotificationChannel("OrderGroupChannel");
                String groupId = "OrderGroup";
                NotificationChannelGroup notificationChannelGroup =
                        new NotificationChannelGroup(groupId, "订单通知组");
                notificationManager.createNotificationChannelGroup(notificationChannelGroup);
                String channelId = "OrderGroupChannel";
                NotificationChannel channel =
                        new NotificationChannel(channelId, "新订单提示", NotificationManager.IMPORTANCE_HIGH);

                channel.setGroup(groupId);
                channel.enableLights(true);
                channel.enableVibration(true);

                Uri soundUri;
                if (lang == 1) {
                    soundUri = Uri.parse("android.resource://com.dorrorel.manager/raw/order_tone");
                } else {
                    soundUri = Uri.parse("android.resource://com.dorrorel.manager/raw/order_zh_tone");
                }
                channel.setSound(soundUri, null);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Follows the same pattern as initChannel for OrderGroupCancel, using the admin_canceled_order
     * sounds. Creating the group again with the same id is harmless; all three order channels
     * share it.
     */
    public void initChannel1(int lang) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {

                notificationManager.deleteNotificationChannel("OrderGroupCancel");
                String groupId = "OrderGroup";
                NotificationChannelGroup notificationChannelGroup =
                        new NotificationChannelGroup(groupId, "订单通知组");
                notificationManager.createNotificationChannelGroup(notificationChannelGroup);
                String channelId = "OrderGroupCancel";
                NotificationChannel channel =
                        new NotificationChannel(channelId, "取消订单提示", NotificationManager.IMPORTANCE_HIGH);

                channel.setGroup(groupId);
                channel.enableLights(true);
                channel.enableVibration(true);

                Uri soundUri;
                if (lang == 1) {
                    soundUri = Uri.parse("android.resource://com.dorrorel.manager/raw/admin_canceled_order");
                } else {
                    soundUri = Uri.parse("android.resource://com.dorrorel.manager/raw/admin_canceled_order_zh");
                }
                channel.setSound(soundUri, null);

                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Follows the same pattern for OrderGroupChat. It uses one sound for every language, which is
     * why it takes no lang.
     */
    public void initChannel2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {

                notificationManager.deleteNotificationChannel("OrderGroupChat");
                String groupId = "OrderGroup";
                NotificationChannelGroup notificationChannelGroup =
                        new NotificationChannelGroup(groupId, "订单通知组");
                notificationManager.createNotificationChannelGroup(notificationChannelGroup);
                String channelId = "OrderGroupChat";
                NotificationChannel channel =
                        new NotificationChannel(channelId, "聊天通知", NotificationManager.IMPORTANCE_HIGH);

                channel.setGroup(groupId);
                channel.enableLights(true);
                channel.enableVibration(true);

                Uri soundUri;

                soundUri = Uri.parse("android.resource://com.dorrorel.manager/raw/dingdang");

                channel.setSound(soundUri, null);

                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    //打开设置页面
    public static void openAppSettings(Context context, String packageName) {
        // The package: URI opens the details page of the named package. context must be able to
        // start an activity, either as an Activity or with FLAG_ACTIVITY_NEW_TASK added.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    // 检查应用是否已被添加到忽略电池优化的列表中
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        // The exemption exists only from Android 6.0 on. Below that the method returns false, and
        // callers read that as "not exempt".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);
            return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return false;
    }

    // 打开电池优化设置页面
    public void openBatterySettings() {
        // Opens the list of all exemptions rather than a request for this package, so the user has
        // to find the app in that list.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        startActivity(intent);
    }

    //下载新的APK
    private void startDownloadApkService(MethodChannel.Result result) {
        // Replies as soon as the service is started, not when the download ends.
        Intent intent = new Intent(this, NewApkDownloadService.class);
        startService(intent);
        result.success("下载apk");
    }

    //    跳转到设置界面的权限
    void gotoPremisstion(MethodChannel.Result result) {
        // Opens the permission page and replies at once; the reply does not report what the user
        // changed.
        PermissionUtil.gotoPermission(this.getContext());
        result.success("打开权限");
    }

    /**
     * Extras are put on the shared serviceIntent so that later stop calls use the same intent. On
     * 8.0+, startForegroundService requires the started service to call startForeground soon
     * afterwards, or the system stops it with an error. After starting, the same values are also
     * posted as a MsgSendToken event for EventBus subscribers.
     */
    private void startService(MethodChannel.Result result, int lang, String authorization, String restaurant_id, String url, String receiveUrl) {
        serviceIntent.putExtra("lang", lang);
        serviceIntent.putExtra("authorization", authorization);
        serviceIntent.putExtra("restaurant_id", restaurant_id);
        serviceIntent.putExtra("url", url);
        serviceIntent.putExtra("receiveUrl", receiveUrl);
        // Android 8.0+ 需使用 startForegroundService
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
        } else {

            startService(serviceIntent);
        }
        result.success("服务已启动");
        EventBus.getDefault().post(new MsgSendToken(authorization, restaurant_id, lang, url, receiveUrl));
        Log.e("lang---*-->", "" + lang);
    }

    private void changeLangParam(MethodChannel.Result result, int lang, String authorization, String restaurant_id, String url, String receiveUrl) {
        // Only posts the values. The handler has already stored them in fields, and serviceIntent
        // keeps its old extras.
        EventBus.getDefault().post(new MsgSendToken(authorization, restaurant_id, lang, url, receiveUrl));
        result.success("语言已切换");
    }

    private void stopVoice(MethodChannel.Result result) {
        // The event with fixed values ("Bearer empty", restaurant 0, lang 1, empty URLs) is posted
        // before the stop, so subscribers receive it first. Then the service started through
        // serviceIntent is stopped.
        EventBus.getDefault().post(new MsgSendToken("Bearer empty", "0", 1, "", ""));
        stopService(serviceIntent);
        result.success("退出了");
    }

    private void initPrintService() {
        // An explicit intent with package and action set is required for bindService on Android
        // 5.0+. BIND_AUTO_CREATE starts the service if it is not running. woyouService is filled
        // in later by connService.
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        bindService(intent, connService, Context.BIND_AUTO_CREATE);

    }

    //生成订单小票图片并打印或保存
    public void prinBitmap(OrderData data, int type, int lang, String waterMark, String states) {
        // Builds a receipt view off-screen from one of two layouts, fills it from data and renders
        // it to a bitmap. It optionally stamps a watermark, then prints it (type 1) or saves it
        // (any other type). It must run on the main thread because it inflates views.
        // order_detail, order_address, mobile and states must be non-null; lang 1 selects the ug
        // layout and strings.
        Log.d("lang val is", lang + "");
        View view;
        if (lang == 1) {
            Log.d("lang--->>>", "uyghur");
            view = View.inflate(getActivity(), R.layout.test_print_view_ug, null);
        } else {
            Log.d("lang--->>>", "chinise");
            view = View.inflate(getActivity(), R.layout.test_print_view_zh, null);
        }
        TextView tv_no = view.findViewById(R.id.tv_no);
        TextView tv_pay_type = view.findViewById(R.id.tv_pay_type);
        TextView tv_canteen_name = view.findViewById(R.id.tv_canteen_name);
        TextView tv_print_order_no = view.findViewById(R.id.tv_print_order_no);
        TextView tv_print_order_paytype = view.findViewById(R.id.tv_print_order_paytype);
        TextView tv_print_all_price = view.findViewById(R.id.tv_print_all_price);
        TextView tv_distribution = view.findViewById(R.id.tv_distribution);
        TextView tv_print_order_address = view.findViewById(R.id.tv_print_order_address);
        TextView tv_print_order_time = view.findViewById(R.id.tv_print_order_time);
        TextView tv_print_order_user = view.findViewById(R.id.tv_print_order_user);
        TextView tv_print_order_mobile = view.findViewById(R.id.tv_print_order_mobile);
        TextView tv_print_order_note = view.findViewById(R.id.tv_print_order_note);

        //状态信息打印
        TextView tv_print_order_state = view.findViewById(R.id.tv_print_order_state);
        TextView tv_print_order_state_type = view.findViewById(R.id.tv_print_order_state_type);
        TextView tv_print_date = view.findViewById(R.id.tv_print_date);
        LinearLayout marketing_panel = view.findViewById(R.id.marketing_panel);



        LinearLayout lvDeliveryPanel = view.findViewById(R.id.lvDeliveryPanel);
        View lvDeliveryPanelLine = view.findViewById(R.id.lvDeliveryPanelLine);
        View lineView = view.findViewById(R.id.lineView);
        RelativeLayout lvBeforePanel = view.findViewById(R.id.delivery_title_panel);

        ListViewForScrollView lv_print_foods = view.findViewById(R.id.lv_print_foods);
        // Food rows come from order_detail and are drawn with the same typeface and language as
        // the rest of the receipt.
        PrinterFoodsListAdapter printerFoodsListAdapter = new PrinterFoodsListAdapter(getActivity(), data.getOrder_detail(), lang, typeface);
        lv_print_foods.setAdapter(printerFoodsListAdapter);

        TextView print_food_name = view.findViewById(R.id.print_food_name);
        TextView print_price = view.findViewById(R.id.print_price);
        TextView print_count = view.findViewById(R.id.print_count);
        TextView print_distribution = view.findViewById(R.id.print_distribution);


        // Every text field gets the typeface loaded in onCreate. The time and note fields are
        // switched to a second font further on.
        tv_no.setTypeface(typeface);
        tv_pay_type.setTypeface(typeface);
        tv_canteen_name.setTypeface(typeface);
        tv_print_order_no.setTypeface(typeface);
        tv_print_order_paytype.setTypeface(typeface);
        tv_print_all_price.setTypeface(typeface);
        tv_distribution.setTypeface(typeface);
        tv_print_order_address.setTypeface(typeface);
        tv_print_order_time.setTypeface(typeface);
        tv_print_order_user.setTypeface(typeface);
        tv_print_order_mobile.setTypeface(typeface);
        tv_print_order_note.setTypeface(typeface);

        tv_print_order_state.setTypeface(typeface);
        tv_print_order_state_type.setTypeface(typeface);
        tv_print_date.setTypeface(typeface);


        print_food_name.setTypeface(typeface);
        print_price.setTypeface(typeface);
        print_count.setTypeface(typeface);
        print_distribution.setTypeface(typeface);

        // 打印营销活动
        if (data.getIs_marketing() != null) {
            int isMarketing = data.getIs_marketing().intValue();
            if (isMarketing > 0) {
                int count = data.getMarketing_list().size();
                if (count > 0) {
                    ListViewForScrollView lv_print_marketing = view.findViewById(R.id.lv_print_marketing);
                    PrinterMarketingListAdapter printerMarketingListAdapter = new PrinterMarketingListAdapter(getActivity(), data.getMarketing_list(), lang, typeface);
                    lv_print_marketing.setAdapter(printerMarketingListAdapter);
                    lv_print_marketing.setVisibility(View.VISIBLE);
                    marketing_panel.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                }
            }
        }
        // The serial number is padded to at least two digits: 7 prints as #07, while 123 stays
        // #123.
        tv_no.setText("#" + String.format("%02d", data.getSerial_number()));
        String payType = "";
        String paytypeDes = "";
        // Consume types 0 and 3 print as cash, and 1 and 2 as online payment. Any other value
        // leaves both strings empty, so the header shows "()" and the payment row is blank.
        int pay = data.getConsume_type();
        if (pay == 0 || 3 == pay) {
            if (lang == 1) {
                payType = getActivity().getResources().getString(R.string.cash);
            } else {
                payType = getActivity().getResources().getString(R.string.cash_zh);
            }
            if (lang == 1) {
                paytypeDes = getActivity().getResources().getString(R.string.order_pay_type, payType);
            } else {
                paytypeDes = getActivity().getResources().getString(R.string.order_pay_type_zh, payType);
            }
        } else if (1 == pay || 2 == pay) {
            if (lang == 1) {
                payType = getActivity().getResources().getString(R.string.by_net);
            } else {
                payType = getActivity().getResources().getString(R.string.by_net_zh);
            }
            if (lang == 1) {
                paytypeDes = getActivity().getResources().getString(R.string.order_pay_type, payType);
            } else {
                paytypeDes = getActivity().getResources().getString(R.string.order_pay_type_zh, payType);
            }
        }
        tv_pay_type.setText("(" + payType + ")");
        if (lang == 1) {
            // Fixed name per language; it is not read from the order.
            tv_canteen_name.setText("مۇلازىم");
        } else {
            tv_canteen_name.setText("美滋来");
        }
        if (lang == 1) {
            tv_print_order_no.setText(getActivity().getResources().getString(R.string.order_no, data.getOrder_no()));
        } else {
            tv_print_order_no.setText(getActivity().getResources().getString(R.string.order_no_zh, data.getOrder_no()));
        }
        tv_print_order_paytype.setText(paytypeDes);

        if (lang == 1) {
            // Building name and trimmed address are joined by "|". For example, building "A" with
            // address " Room 3 " prints "A|Room 3".
            tv_print_order_address.setText(getResources().getString(R.string.order_print_address, data.getBuilding_name() + "|" + data.getOrder_address().trim()));
        } else {
            tv_print_order_address.setText(getResources().getString(R.string.order_print_address_zh, data.getBuilding_name() + "|" + data.getOrder_address().trim()));

        }
        if (lang == 1) {
            tv_print_order_user.setText(getActivity().getResources().getString(R.string.order_user, data.getName()));
        } else {
            tv_print_order_user.setText(getActivity().getResources().getString(R.string.order_user_zh, data.getName()));

        }
        // A second font, loaded from its asset on every call and used for the booking time and the
        // note.
        Typeface muneUigTypeFace = Typeface.createFromAsset(getAssets(), "ALKATIP_Elipbe.ttf");
        if (lang == 1) {
            tv_print_order_time.setText(getActivity().getResources().getString(R.string.order_print_time, data.getBooking_time()));
        } else {
            tv_print_order_time.setText(getActivity().getResources().getString(R.string.order_print_time_zh, data.getBooking_time()));
        }
        tv_print_order_time.setTypeface(muneUigTypeFace);
        if (lang == 1) {
            tv_print_order_note.setText(getActivity().getResources().getString(R.string.order_print_note, data.getOrder_note()));
        } else {
            tv_print_order_note.setText(getActivity().getResources().getString(R.string.order_print_note_zh, data.getOrder_note()));
        }
        tv_print_order_note.setTypeface(muneUigTypeFace);

        String orderStr;
        if (lang == 1) {
            // Defaults to the order's own state description. When states is "accept", the next
            // block replaces it with the accepted-order label.
            orderStr = getActivity().getResources().getString(R.string.order_print_state, data.getOrder_state_des());

        } else {
            orderStr = getActivity().getResources().getString(R.string.order_print_state_zh, data.getOrder_state_des());

        }

        if (states.equals("accept")) {
            if (lang == 1) {
                orderStr = getActivity().getResources().getString(R.string.order_print_state, getResources().getString(R.string.accept_order));
            } else {
                orderStr = getActivity().getResources().getString(R.string.order_print_state_zh, getResources().getString(R.string.accept_order_zh));
            }
        }

        //状态信息
        tv_print_order_state.setText(orderStr);

        //类型 自定义打印
        String typeprint;
        String typeprintUg;
        if (lang == 1) {
            // The type line shows the custom-print label by default and the received-print label
            // when states is "accept".
            typeprintUg = getActivity().getResources().getString(R.string.order_print_state_type, getResources().getString(R.string.custom_print));
        } else {
            typeprintUg = getActivity().getResources().getString(R.string.order_print_state_zh_type, getResources().getString(R.string.custom_print_zh));

        }
        if (states.equals("accept")) {
            if (lang == 1) {
                typeprintUg = getActivity().getResources().getString(R.string.order_print_state_type, getResources().getString(R.string.received_print));
            } else {
                typeprintUg = getActivity().getResources().getString(R.string.order_print_state_zh_type, getResources().getString(R.string.received_print_zh));
            }
        }
        typeprint = typeprintUg;
        tv_print_order_state_type.setText(typeprint);


        //手机号
        String orderPhone;
        if (lang == 1) {
            // Pickup orders (delivery type 2) show the full trimmed number. A null delivery type
            // falls through to the masked form.
            if (data.getDelivery_type() != null && data.getDelivery_type() == 2) {
                orderPhone = data.getMobile().trim();
            } else {
                // Masked phone number. Example: "13812345678" gives "8***1381234" here and
                // "1381234***8" in the other branch; the two parts appear in opposite order. A
                // number shorter than 10 characters keeps what it has of the two parts. Pickup
                // orders (delivery type 2) are printed in full.
                orderPhone = data.getMobile().trim().substring(Math.min(10, data.getMobile().trim().length())) + "***" + data.getMobile().trim().substring(0, Math.min(7, data.getMobile().trim().length()));
            }
            // The total is the sum of price and shipment, formatted by ExtraTool.subZeroAndDot.
            // For example, 25.5 and 3.0 give 28.5 before formatting. lang 1 puts the currency sign
            // after the number; other languages put it before.
            tv_print_all_price.setText(getActivity().getResources().getString(R.string.order_all_price,
                    ExtraTool.subZeroAndDot((data.getPrice() + data.getShipment()) + "") + "￥"));

        } else {
            if (data.getDelivery_type() != null && data.getDelivery_type() == 2) {
                orderPhone = data.getMobile().trim();
            } else {
                // The masked number has the first seven characters first and the tail after the
                // stars.
                orderPhone = data.getMobile().trim().substring(0, Math.min(7, data.getMobile().trim().length())) + "***" + data.getMobile().trim().substring(Math.min(10, data.getMobile().trim().length()));
            }
            tv_print_all_price.setText(getActivity().getResources().getString(R.string.order_all_price_zh,
                    "￥" + ExtraTool.subZeroAndDot((data.getPrice() + data.getShipment()) + "")));

        }
        if (lang == 1) {
            tv_print_order_mobile.setText(getActivity().getResources().getString(R.string.order_print_mobile, orderPhone));
        } else {
            tv_print_order_mobile.setText(getActivity().getResources().getString(R.string.order_print_mobile_zh, orderPhone));
        }

        //打印时间
        tv_print_date.setText(JudgeNumber.toDateStringFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

        // The delivery fee alone, formatted the same way as the total.
        tv_distribution.setText("￥" + ExtraTool.subZeroAndDot(data.getShipment() + ""));

        // 自提订单时间部分不显示
        if (data.getDelivery_type() != null && data.getDelivery_type() == 2) {
            // For pickup orders the time, address, fee, user and payment rows are hidden and the
            // pickup header panel is shown. Any other delivery type, including null, keeps those
            // rows and hides the header.
            tv_print_order_time.setVisibility(View.GONE);
            tv_print_order_address.setVisibility(View.GONE);
            lvDeliveryPanel.setVisibility(View.GONE);
            lvDeliveryPanelLine.setVisibility(View.GONE);
            lvBeforePanel.setVisibility(View.VISIBLE);
            tv_print_order_user.setVisibility(View.GONE);
            tv_print_order_paytype.setVisibility(View.GONE);
        } else {
            lvBeforePanel.setVisibility(View.GONE);
        }

        // A shipment whose formatted text is exactly "0" also hides the fee panel, so a free
        // delivery prints no fee row. The test compares the formatted string, so it depends on
        // what subZeroAndDot returns for zero.
        if (ExtraTool.subZeroAndDot(data.getShipment() + "").equals("0")) {
            lvDeliveryPanel.setVisibility(View.GONE);
            lvDeliveryPanelLine.setVisibility(View.GONE);
        }
        // Rendering happens after every visibility change. Rows set to GONE take no space, so
        // hidden sections leave no gap in the image.
        Bitmap bitmap = ExtraTool.convertViewToBitmap(view);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, w, h, null, true);
        bitmap.recycle();
        // 检查是否需要添加水印
        boolean noWaterMark = waterMark.trim().equals("");
        // A watermark made only of whitespace counts as none. waterMark must not be null, which
        // the startPrint handler ensures by substituting an empty string.
        if (!noWaterMark) {
            bm = createWaterBitmap(bm, waterMark);
        }
        // 打印机打印，否则保存图片
        if (type == 1) {
            // Goes to the bound printer. If the service is not connected, the bitmap is dropped
            // without a message.
            prints(bm);
        } else {
            // Uses request code 192. On Android 11+ the MediaStore path runs, and inserting the
            // app's own images there needs no storage permission. Older versions write the file
            // straight to external storage.
            PermissionTools.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 192);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                saveImageToGallery2(getActivity(), bm);
            } else {
                saveBitmap(getActivity(), bm);
            }
        }
    }

    /**
     * Draws the source onto a new ARGB_8888 bitmap of the same size. It then stamps the text in
     * red at size 44 inside a red 3 px outline rectangle, both turned 50 degrees
     * counter-clockwise. A null source returns null; a null text returns the redrawn image without
     * marks.
     */
    public Bitmap createWaterBitmap(Bitmap bitmap, String waterContent) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // 创建一个新的和SRC长度宽度一样的位图
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        // draw src into
        cv.drawBitmap(bitmap, 0, 0, null);// 在 0，0坐标开始画入src
        // create a brush
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Typeface mUgTypeFace = Typeface.createFromAsset(getAssets(), "UkijTuzTom.ttf");
        if (waterContent != null) {
            int centerX = w / 2;
            int centerY = h / 2;
            float textSize = 44.0F;
            mPaint.setTextSize(textSize);
            // set text color
            mPaint.setColor(Color.rgb(255, 0, 0));

            // set typeface
            mPaint.setTypeface(mUgTypeFace);
            // The rectangle is placed around the centre. For a 400x800 image, centerX is 200 and
            // centerY 400, so leftX is 30. If the text measures 120 px, textWidth is 320 and
            // rightX is 225. fontMetrics.top is negative, so topY is centerY plus the ascent minus
            // 115; bottomY adds the descent plus 15 to centerY.
            float topY = centerY - mPaint.getFontMetrics().top - 115f;
            float bottomY = centerY + mPaint.getFontMetrics().bottom + 15f;
            float textWidth = mPaint.measureText(waterContent) + centerX;
            float rightX = textWidth - 95f;
            float leftX = centerX - 170f;

            Paint paint1 = new Paint();
            paint1.setStyle(Paint.Style.STROKE); // 设置绘制边框矩形
            paint1.setStrokeWidth(3);
            paint1.setColor(Color.RED);


            // 保存画布的状态
            cv.save();
            // 将画布中心设置为旋转的中心
            cv.rotate(-50, centerX, centerY);

            // 在旋转后的画布中绘制水印边框
            cv.drawRect(leftX, topY, rightX, bottomY, paint1);
            // 恢复画布到之前保存的状态
            cv.restore();

            // This rotation is not wrapped in save/restore and pivots at 60% of the width and
            // height. The text therefore turns by the same angle as the rectangle but around a
            // different point. drawText puts the start of the text's baseline at the centre.
            cv.rotate(-50, (int) (newb.getWidth() * 0.6), (int) (newb.getHeight() * 0.6));

            cv.drawText(waterContent, centerX, centerY, mPaint);

        }

        cv.save();
        cv.restore();
        return newb;
    }

    /**
     * Writes a JPEG at quality 100, named by the current time, to the root of external storage. It
     * then broadcasts a media scan so gallery apps list the file. Any exception, including a
     * denied permission, ends in the failure toast. In this class it is only called below Android
     * 11.
     */
    private void saveBitmap(Context context, Bitmap bitmap) {
        // 首先保存图片
        String filePath = Environment.getExternalStorageDirectory().toString();
        Date date = new Date(System.currentTimeMillis());
        // This pattern gives 14 digits with one-second resolution. Two saves within the same
        // second share a name, and FileOutputStream overwrites the first file.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String filename = format.format(date);
        File file = new File(filePath, filename + ".JPEG");
        try {
            OutputStream fout = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.close();
            //通知系统图库扫描新图片
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            getActivity().sendBroadcast(intent);
            Log.e("elshatLog", "saved");
            if (lang == 1) {
                Toast.makeText(context, getResources().getString(R.string.image_was_saved_ug), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, getResources().getString(R.string.image_was_saved_zh), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Log.e("elshatLog", "saveFileException" + e.toString() + "xxx");
            String warningMsg = "";
            if (lang == 1) {
                warningMsg = getResources().getString(R.string.image_was_save_falid_ug);
            } else {
                warningMsg = getResources().getString(R.string.image_was_save_falid_zh);
            }
            Toast.makeText(context, warningMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inserts a pending PNG row under Pictures/winetalk, writes the bitmap, then clears IS_PENDING
     * and the expiry so the image becomes visible and permanent. The result is reported in a
     * WarningDialog rather than a toast.
     */
    public void saveImageToGallery2(Context context, Bitmap bitmap) {
        long timestamp = System.currentTimeMillis();
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
        String currentTimeStamp = timeStampFormat.format(new Date(timestamp));
        String fileName = String.format("winetalk_%s.png", currentTimeStamp);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "winetalk");
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // MediaStore date columns hold seconds, so milliseconds are divided by 1000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, timestamp / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, timestamp / 1000);
        // The expiry is one day after insertion. It stays set only if the write fails, which
        // leaves the row pending.
        values.put(MediaStore.MediaColumns.DATE_EXPIRES, (timestamp + DateUtils.DAY_IN_MILLIS) / 1000);
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        try {
            try (OutputStream fos = resolver.openOutputStream(uri)) {
                // A false return from compress is turned into an IOException so it leads to the
                // same failure dialog.
                boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                if (!result)
                    throw new IOException("Failed to compress");
            }

            // Reusing values after clear() sends only the two changed columns in the update.
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            resolver.update(uri, values, null, null);

            String infoMessage = (lang == 1) ? getResources().getString(R.string.image_was_saved_ug)
                    : getResources().getString(R.string.image_was_saved_zh);
        WarningDialog warningDialog = new WarningDialog(this, lang, R.style.dialog, infoMessage, typeface);
            warningDialog.show();

        } catch (IOException e) {
            String errorMessage = (lang == 1) ? getResources().getString(R.string.image_was_save_falid_ug)
                    : getResources().getString(R.string.image_was_save_falid_zh);
        WarningDialog warningDialog = new WarningDialog(this, lang, R.style.dialog, errorMessage, typeface);
            warningDialog.show();
        }
    }


    private void prints(Bitmap bm) {
        // Sends, in this order, a fixed raw command, the bitmap and three blank lines in font size
        // 25. Then it clears isRunning and drops the queue head. A RemoteException leads to the
        // same cleanup after the stack trace is logged.
        if (woyouService != null) {
            try {
                woyouService.sendRAWData(new byte[]{0x1b, 0x45, 0x01}, callback);
                woyouService.printBitmap(bm, new ICallback.Stub() {
                    @Override
                    public void onRunResult(boolean isSuccess) throws RemoteException {
                        Log.d("elfa", "onRunResult" + isSuccess);

                    }

                    @Override
                    public void onReturnString(String s) throws RemoteException {
                        Log.d("elfa", "onReturnString" + s);
                    }

                    @Override
                    public void onRaiseException(int i, String s) throws RemoteException {
                        Log.d("elfa", "onRaiseException" + i + "====" + s);
                    }
                });
                woyouService.printTextWithFont("\n\n\n", "UkijTuzTom.ttf", 25, callback);
                isRunning = false;
                printLists.poll();
            } catch (RemoteException e) {
                e.printStackTrace();
                isRunning = false;
                printLists.poll();
            }

        }
    }

    /**
     * Asks only when fine location is not yet granted, with request code 1. INTERNET and
     * ACCESS_WIFI_STATE are normal permissions granted at install time, so the dialog only
     * concerns location.
     */
    public void requestPremission() {
        //判断是否已经获取权限
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            //请求访问权限
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, 1);
        }
    }

    /**
     * Stops the order service, releases the wake lock and unregisters from EventBus when the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // serviceIntent was set in onCreate, so it is non-null here. Stopping by class also ends a
        // service that bindOrderService started through its own intent.
        stopService(serviceIntent);
        // Releasing a lock that is not held throws, so the isHeld check guards the release.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates channels only if they are missing. Looking up a group needs Android 9.0, so on 8.x
     * no group is created here. A missing channel is built with a language-based or fixed sound.
     * An existing one is fetched, given a sound and passed to createNotificationChannel again.
     */
    private void initNotificationChannels(int lang) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                // 检查并创建通知组
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (notificationManager.getNotificationChannelGroup("OrderGroup") == null) {
                        String groupId = "OrderGroup";
                        NotificationChannelGroup notificationChannelGroup =
                                new NotificationChannelGroup(groupId, "订单通知组");
                        notificationManager.createNotificationChannelGroup(notificationChannelGroup);
                    }
                }

                // 检查并更新或创建新订单通知渠道
                if (notificationManager.getNotificationChannel("OrderGroupChannel") == null) {
                    String channelId = "OrderGroupChannel";
                    NotificationChannel channel =
                            new NotificationChannel(channelId, "新订单通知", NotificationManager.IMPORTANCE_HIGH);
                    channel.setGroup("OrderGroup");
                    channel.enableLights(true);
                    channel.enableVibration(true);

                    Uri soundUri;
                    if (lang == 1) {
                        soundUri = Uri.parse("android.resource://com.dorrorel.manager/raw/order_tone");
                    } else {
                        soundUri = Uri.parse("android.resource://com.dorrorel.manager/raw/order_zh_tone");
                    }
                    channel.setSound(soundUri, null);

                    notificationManager.createNotificationChannel(channel);
                } else {
                    // 仅更新声音
                    NotificationChannel channel = notificationManager.getNotificationChannel("OrderGroupChannel");
                    Uri soundUri = Uri.parse("android.resource://com.dorrorel.manager/raw/order_tone");
                    channel.setSound(soundUri, null);
                    notificationManager.createNotificationChannel(channel);
                }

                // 检查并创建取消订单通知渠道
                if (notificationManager.getNotificationChannel("OrderGroupCancel") == null) {
                    String channelId = "OrderGroupCancel";
                    NotificationChannel channel =
                            new NotificationChannel(channelId, "取消订单通知", NotificationManager.IMPORTANCE_HIGH);
                    channel.setGroup("OrderGroup");
                    channel.enableLights(true);
                    channel.enableVibration(true);

                    Uri soundUri = Uri.parse("android.resource://com.dorrorel.manager/raw/admin_canceled_order");
                    channel.setSound(soundUri, null);

                    notificationManager.createNotificationChannel(channel);
                } else {
                    // 仅更新声音
                    NotificationChannel channel = notificationManager.getNotificationChannel("OrderGroupCancel");
                    Uri soundUri = Uri.parse("android.resource://com.dorrorel.manager/raw/admin_canceled_order");
                    channel.setSound(soundUri, null);
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }
    }


    public void push(int lang1) {
        String token = "";
        // Posts a local test notification, then shows a dialog that reports whether the push
        // identifiers are present. On 8.0+ the sound comes from OrderGroupChannel; below that, the
        // builder sets it according to lang1.
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.mipmap.apk_logo);  //logo图标
        Log.e("lang--->", "" + lang1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("OrderGroupChannel");
        } else {
            Uri sound;
            if (lang1 == 1) {
                //设置提示音
                sound = Uri.parse("android.resource://com.dorrorel.manager/raw/order_tone");
                builder.setSound(sound, null);
            } else {
                //设置提示音
                sound = Uri.parse("android.resource://com.dorrorel.manager/raw/order_zh_tone");
                builder.setSound(sound, null);
            }

        }

        // 随机数
        int number = new Random().nextInt(1000);
        // number is between 0 and 999 and also serves as the notification id. A later test that
        // draws the same number replaces the earlier notification. The text ends with lang1
        // appended.
        builder.setContentTitle("美滋来平台提醒你").setContentText("你有新的订单（单号：" + number + " ），请及时处理" + lang1);
        Notification build = builder.build();
        // 随机数同时作为通知编号
        NotificationManager systemService = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        systemService.notify(number, build);


        // Each empty identifier adds its own marker, so both can appear together.
        if (TextUtils.isEmpty(JPushInterface.getRegistrationID(this))) {
            token += "(推送ID为空)";
        }
        if (TextUtils.isEmpty(deviceToken)) {
            token = token + "(厂家推送不支持)";
        }
        // The _zh message is the default and is replaced by the ug one when lang1 is 1.
        String nequll = getActivity().getResources().getString(R.string.notification_warning_zh);
        if (lang1 == 1) {
            nequll = getActivity().getResources().getString(R.string.notification_warning_ug);
        }
        WarningDialog warningDialog = new WarningDialog(this, lang1, R.style.dialog, nequll + "  " + token, typeface);
        warningDialog.show();
    }

    // 标记界面可见并处理积压的推送任务
    @Override
    protected void onStart() {
        super.onStart();
        // isShow is set before the backlog is flushed, so pushes that arrive from now on are
        // forwarded at once by onMessageEvent.
        isShow = true;
        runPushTask();
    }

    /**
     * Sends the string of each queued PushCall to Flutter as the argument of callFlutterFunction.
     * Replies are only logged, and a failed call is not queued again. It must run on the main
     * thread; both callers satisfy this, onStart directly and onMessageEvent through its MAIN
     * thread mode.
     */
    private void runPushTask() {
        // 将积压的推送消息转发给Flutter
        if (PushMessageService.task != null) {
            for (PushMessageService.PushCall event : PushMessageService.task) {
                String funName = event.getStr();
                methodChannel.invokeMethod("callFlutterFunction", funName, new MethodChannel.Result() {
                    @Override
                    public void success(@Nullable Object result) {
                        // 处理调用成功的情况
                        Log.d("MyActivity", "Received response: " + result);
                    }

                    @Override
                    public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                        // 处理调用失败的情况
                        Log.e("MyActivity", "Error calling Flutter function: " + errorMessage);
                    }

                    @Override
                    public void notImplemented() {
                        // Flutter函数未实现的情况
                        Log.e("MyActivity", "Flutter function not implemented.");
                    }
                });

            }
            // The queue is cleared after the loop rather than item by item, so each entry present
            // during the loop is sent before removal.
            PushMessageService.task.clear();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here until the next onStart, pushes stay queued in PushMessageService.task.
        isShow = false;
    }

}
