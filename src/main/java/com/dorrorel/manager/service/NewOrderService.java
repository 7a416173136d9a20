/*
 * Keeps a foreground service that polls for new orders, alerts staff, and accepts and prints
 * flagged orders one at a time. A timer posts message 1 to the main-thread handler every 40
 * seconds, and getNewOrderData then asks the presenter for the order list. The presenter answers
 * through the OrderFragmentImp callbacks: successOrderData posts the result over the cross-process
 * event bus and hands it to showSuccessOrders, which plays the tone, shows a notice and fills the
 * print queue. printLists and isRunning are shared by every callback; each finished or failed step
 * polls the head and requests acceptance of the next order. Credentials come from start extras or
 * a MsgSendToken event, and no request is sent until authorization is non-empty.
 */
package com.dorrorel.manager.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dorrorel.manager.CancelNoticeService;
import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.OrderFragmentContract;
import com.dorrorel.manager.activity.OrderFragmentPresenter;
import com.dorrorel.manager.adapter.PrinterFoodsListAdapter;
import com.dorrorel.manager.entity.MsgSendToken;
import com.dorrorel.manager.entity.NewOrderData;
import com.dorrorel.manager.entity.OrderData;
import com.dorrorel.manager.entity.OrderReceivedDetail;
import com.dorrorel.manager.entity.UpdateNewOrderData;
import com.dorrorel.manager.test.TestMainActivity;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.tools.JudgeNumber;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.PixelUtils;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.ListViewForScrollView;
import com.dorrorel.view.UyTextView;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Des    :刷新新订单数据的后台服务
 */
public class NewOrderService extends Service implements OrderFragmentContract.OrderFragmentImp {
    /**
     * Fetched in onCreate; setAudioVolume uses it to push the music stream to its maximum before
     * each playback.
     */
    private AudioManager am;
    private int printIndex;
    /**
     * Used by startForeground in initForAlive and by cancel in onDestroy, so both calls refer to
     * the same notification.
     */
    public static final int NOTICE_ID = 100;
    private static final String TAG = "THIS";

    /**
     * 刷新数据
     */
    private Timer timer; // 计时器
    private TimerTask timerTask; // 计时任务
    private SystemConfig systemConfig;
    /**
     * Built in onCreate with this service as its view; every network call goes through it and its
     * results return through the interface methods below.
     */
    private OrderFragmentPresenter thisPresenter;
    /**
     * Created when the service is constructed, so its messages run on that thread; the timer
     * thread and the login receiver only post message 1 here, and the completion listener posts
     * message 2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // 从网络更新订单数据
                    getNewOrderData();
                    break;
                }
                case 2: {
                    playVoice();
                    break;
                }
            }
        }
    };
    /**
     * Selects the resource set: 1 picks order_tone and the escaped literals, any other value picks
     * order_zh_tone and the Chinese literals; read from SystemConfig in onCreate and replaced by
     * each MsgSendToken.
     */
    private int lang = 1;
    /**
     * Null until onStartCommand or onReceivedTokenMsg sets it; while it is null or empty,
     * isAuthorNull blocks every presenter request.
     */
    private String authorization;
    private String restaurant_id;
    /**
     * Device brand, set first in onCreate; whether it contains the checked marker decides between
     * local bitmap printing through the bound printer service and asking the server to print.
     */
    private String model;
    /**
     * FIFO of orders waiting to be accepted and printed; the head is the order in progress, and
     * every completion path polls it before peeking the next.
     */
    private Queue<OrderData> printLists = new ArrayDeque<>();
    /**
     * True while the head order is being accepted or printed; showSuccessOrders starts a new chain
     * only while it is false.
     */
    private boolean isRunning = false;

    @Override
    public void successOrderData(NewOrderData newOrderData) {
        try {

            UpdateNewOrderData updateNewOrderData = new UpdateNewOrderData();
            // Runs before the post; an exception other than IllegalStateException leaves
            // showSuccessOrders and lands in the catch below, so the data is then not posted.
            showSuccessOrders(newOrderData);
            updateNewOrderData.setErrorStr("");
            updateNewOrderData.setOrderData(newOrderData);
            HermesEventBus.getDefault().post(updateNewOrderData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void errorOrderData(String errorStr) {
        try {

            L.zbl("hello --- -出错了 " + errorStr);
            UpdateNewOrderData updateNewOrderData = new UpdateNewOrderData();
            updateNewOrderData.setErrorStr(errorStr);
            updateNewOrderData.setOrderData(new NewOrderData());
            HermesEventBus.getDefault().post(updateNewOrderData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when authorization is null or empty; this is the single gate in front of every
     * presenter request.
     */
    private boolean isAuthorNull() {

        return TextUtils.isEmpty(authorization) || TextUtils.isEmpty(authorization);
    }

    @Override
    public void successOrderReceive(OrderReceivedDetail.Data data, boolean isNeedPrint) {

        if (isNeedPrint) {
            if (!model.contains("SUNMI")) {
                if (!isAuthorNull()) {
                    thisPresenter.printOrder(data.getId(), authorization, restaurant_id);
                }
            } else {

                prinBitmap(data);
            }
        }

        // Refreshes at once rather than waiting up to 40 seconds for the next tick.
        getNewOrderData();

    }

    /**
     * Builds the receipt from two sources: the queue head supplies serial number, foods, address,
     * name, booking time and mobile, while data supplies consume type, order id, description,
     * price and shipment. The filled view becomes a bitmap for prints. An empty queue returns
     * before anything is inflated.
     */
    private void prinBitmap(OrderReceivedDetail.Data data) {

        try {
            OrderData order = printLists.peek();
            if (order == null) {
                return;
            }
            View view = View.inflate(this, R.layout.test_print_view, null);
            TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
            TextView tv_pay_type = (TextView) view.findViewById(R.id.tv_pay_type);
            TextView tv_canteen_name = (TextView) view.findViewById(R.id.tv_canteen_name);
            TextView tv_print_order_no = (TextView) view.findViewById(R.id.tv_print_order_no);
            TextView tv_print_order_paytype = (TextView) view.findViewById(R.id.tv_print_order_paytype);
            TextView tv_print_all_price = (TextView) view.findViewById(R.id.tv_print_all_price);
            TextView tv_distribution = (TextView) view.findViewById(R.id.tv_distribution);
            TextView tv_print_order_address = (TextView) view.findViewById(R.id.tv_print_order_address);
            TextView tv_print_order_time = (TextView) view.findViewById(R.id.tv_print_order_time);
            TextView tv_print_order_user = (TextView) view.findViewById(R.id.tv_print_order_user);
            TextView tv_print_order_mobile = (TextView) view.findViewById(R.id.tv_print_order_mobile);

            TextView tv_print_order_note = (TextView) view.findViewById(R.id.tv_print_order_note);

            TextView tv_print_date = (TextView) view.findViewById(R.id.tv_print_date);

            ListViewForScrollView lv_print_foods = (ListViewForScrollView) view.findViewById(R.id.lv_print_foods);
            if (order != null && order.getOrder_detail() != null) {

                lv_print_foods.setAdapter(new PrinterFoodsListAdapter(this, order.getOrder_detail()));
            }
            // Pads the serial to two digits: 7 becomes "#07", while 123 stays "#123".
            tv_no.setText("#" + String.format("%02d", order.getSerial_number()));
            String payType = "";
            String descrip = "";
            int cousume_tye = data.getConsume_type();
            // Consume types 0 and 3 map to the cash string and 1 and 2 to the online string; any
            // other value leaves both strings empty, so the receipt shows "()" and a blank pay
            // line.
            if (0 == cousume_tye || 3 == cousume_tye) {


                payType = getResources().getString(R.string.cash);
                descrip = getResources().getString(R.string.order_pay_type, payType);

            } else if (1 == cousume_tye || 2 == cousume_tye) {
                payType = getResources().getString(R.string.by_net);
                descrip = getResources().getString(R.string.order_pay_type, payType);
            }

            tv_pay_type.setText("(" + payType + ")");
            // The shop name is a fixed literal chosen by lang, not a value from the order.
            if (lang == 1) {
                tv_canteen_name.setText("\u0646\u06d5\u0645\u06c7\u0646\u06d5");
            } else {

                tv_canteen_name.setText("示例外卖");
            }

            tv_print_order_no.setText(getResources().getString(R.string.order_no, data.getOrder_id()));
            tv_print_order_paytype.setText(descrip);

            // business_type 3 enlarges the address to 30; the default 0 keeps the layout's size.
            if (systemConfig.getSystemValue("business_type", 0) == 3) {
                tv_print_order_address.setTextSize(30);
            }

            if (lang == 1) {
                tv_print_order_address.setText(getResources().getString(R.string.order_print_address, order.getBuilding_name() + "|" + order.getOrder_address().trim()));

            } else {

                tv_print_order_address.setText(getResources().getString(R.string.order_print_address, order.getBuilding_name() + "|" + order.getOrder_address().trim()));
            }
            tv_print_order_user.setText(getResources().getString(R.string.order_user, order.getName()));
            tv_print_order_time.setText(getResources().getString(R.string.order_print_time, order.getBooking_time()));

            tv_print_order_note.setText(getResources().getString(R.string.order_print_note, data.getDescription()));
            String order_mobile;
            if (lang == 1) {

                // Keeps the first 7 characters and everything from index 10, with "***" in
                // between, and lang 1 puts the tail first. For "13812345678" the tail is "8", so
                // lang 1 gives "8***1381234" and other values give "1381234***8". Math.min keeps
                // short numbers in range: "12345" gives "***12345".
                order_mobile = order.getMobile().trim().substring(Math.min(10, order.getMobile().trim().length())) + "***" + order.getMobile().trim().substring(0, Math.min(7, order.getMobile().trim().length()));
                // The amount is data.getPrice() + data.getShipment(), evaluated before the
                // trailing "" turns it into text. The currency sign follows it for lang 1 and
                // precedes it otherwise.
                tv_print_all_price.setText(getResources().getString(R.string.order_all_price, ExtraTool.subZeroAndDot(data.getPrice() + data.getShipment() + "") + "￥"));
            } else {


                order_mobile = order.getMobile().trim().substring(0, Math.min(7, order.getMobile().trim().length())) + "***" + order.getMobile().trim().substring(Math.min(10, order.getMobile().trim().length()));
                tv_print_all_price.setText(getResources().getString(R.string.order_all_price, "￥" + ExtraTool.subZeroAndDot(data.getPrice() + data.getShipment() + "")));
            }
            tv_print_order_mobile.setText(getResources().getString(R.string.order_print_mobile, order_mobile));
            // The printed date is the device's current day, not the order's booking time.
            tv_print_date.setText(JudgeNumber.toDateStringFormat(System.currentTimeMillis(), "yyyy-MM-dd"));

            tv_distribution.setText("￥" + ExtraTool.subZeroAndDot(data.getShipment() + ""));

            Bitmap bitmap = ExtraTool.convertViewToBitmap(view);
            prints(bitmap);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Null until connService connects and again after a disconnect; while it is null, prints only
     * clears isRunning.
     */
    private IWoyouService woyouService = null;

    /**
     * used to connect print service
     */
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
            L.xirin("onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
            L.xirin("onService connected");
        }
    };
    /**
     * Shared by the raw bold command and the trailing line feeds; all of its result methods do
     * nothing.
     */
    private ICallback callback = new ICallback.Stub() {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onRunResult(boolean success) throws RemoteException {

        }

        @Override
        public void onReturnString(String value) throws RemoteException {

        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {

        }
    };

    /**
     * Uses an explicit package and action intent; BIND_AUTO_CREATE starts the remote service if it
     * is not running, and the binder arrives later in connService.
     */
    private void initPrintService() {

        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    /**
     * Sends bold-on bytes, then the bitmap, then three newlines in the bundled font to feed paper.
     * The queue advances as soon as these calls return; the bitmap callback only logs and does not
     * gate the next order.
     */
    private void prints(Bitmap bitmap) {

        if (woyouService != null) {
            try {
                byte[] cmd = new byte[3];
                cmd[0] = 0x1b; // ESC
                cmd[1] = 0x45; // E：加粗
                cmd[2] = 0x01; // 开启
                this.woyouService.sendRAWData(new byte[]{cmd[0],
                        cmd[1], cmd[2]}, callback);

                this.woyouService.printBitmap(bitmap, new ICallback.Stub() {
                    @Override
                    public void onRunResult(boolean b) throws RemoteException {
                        L.xirin("onRunResult" + b);
                    }

                    @Override
                    public void onReturnString(String s) throws RemoteException {
                        L.xirin("onReturnString" + s);
                    }

                    @Override
                    public void onRaiseException(int i, String s) throws RemoteException {
                        L.xirin("onRaiseException" + i + "====" + s);
                    }
                });

                this.woyouService.printTextWithFont("\n\n\n",
                        "UkijTuzTom.ttf", 25, callback);
                // Drops the finished head and requests acceptance of the next order. The same step
                // runs in the catch below and in errorOrderReceive, successPrint and
                // errorNetPrint, so each order leaves the queue exactly once per attempt.
                isRunning = false;
                printLists.poll();
                if (printLists.size() > 0) {
                    isRunning = true;
                    if (!isAuthorNull()) {

                        // The answer returns through successOrderReceive or errorOrderReceive with
                        // isNeedPrint true, which keeps the loop going.
                        thisPresenter.receiveOrder(3, true, printLists.peek().getId(), authorization, restaurant_id);
                    }
                }

            } catch (RemoteException e) {
                e.printStackTrace();
                isRunning = false;
                printLists.poll();
                if (printLists.size() > 0) {
                    isRunning = true;
                    if (!isAuthorNull()) {

                        thisPresenter.receiveOrder(3, true, printLists.peek().getId(), authorization, restaurant_id);
                    }
                }
            }
        } else {
            // Without a printer binding, the head stays queued and only isRunning is cleared, so
            // the next showSuccessOrders run requests that same order again.
            isRunning = false;
        }

    }

    @Override
    public void errorOrderReceive(String msg, boolean isNeedPrint) {

        if (isNeedPrint) {

            isRunning = false;
            printLists.poll();
            if (printLists.size() > 0) {
                isRunning = true;
                if (!isAuthorNull()) {

                    thisPresenter.receiveOrder(3, true, printLists.peek().getId(), authorization, restaurant_id);
                }
            }
        }

    }

    @Override
    public void successPrint() {
        isRunning = false;
        printLists.poll();
        if (printLists.size() > 0) {
            isRunning = true;
            if (!isAuthorNull()) {
                thisPresenter.receiveOrder(3, true, printLists.peek().getId(), authorization, restaurant_id);

            }
        }
    }

    @Override
    public void errorNetPrint(String errorData) {

        isRunning = false;
        printLists.poll();
        if (printLists.size() > 0) {
            isRunning = true;
            if (!isAuthorNull()) {
                thisPresenter.receiveOrder(3, true, printLists.peek().getId(), authorization, restaurant_id);

            }
        }

    }

    @Override
    public void onCreate() {
        // Must be read first, because the brand checks further down and in the callbacks depend on
        // it.
        model = android.os.Build.BRAND;

        System.out.println("onCreate invoke");
        systemConfig = new SystemConfig(this);
        thisPresenter = new OrderFragmentPresenter(this, new Handler());

        // The default is 1 when no lang has been stored.
        lang = systemConfig.getSystemValue("lang", 1);
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            if (lang == 1) {
                // MediaPlayer.create returns null when it fails; the next call would then throw,
                // and the catch absorbs it, leaving playVoice to build a player later.
                mMediaPlayer = MediaPlayer.create(this, R.raw.order_tone);

            } else {
                mMediaPlayer = MediaPlayer.create(this, R.raw.order_zh_tone);
            }

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            if (printLists != null) {

                printLists.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The first tick fires with no delay; if credentials have not arrived yet, that
            // request is skipped and the next tick tries again.
            initOrderTimer();
            // 注册登录广播
            registerLoginBroad();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (model.contains("SUNMI")) {


            // Only the matching brand binds the local printer service; other devices print through
            // the server.
            initPrintService();
        }


        super.onCreate();
        initForAlive();

        // Registers the @Subscribe method so MsgSendToken events can replace the credentials.
        HermesEventBus.getDefault().register(this);
    }

    /**
     * Promotes the service to the foreground under NOTICE_ID. On API 18 and later it uses a titled
     * notification and also starts CancelNoticeService; below that it uses a bare Notification.
     */
    private void initForAlive() {
        //设置service为前台服务，提高优先级
        Log.d(TAG, "DaemonService---->onCreate被调用，启动前台service");

        if (Build.VERSION.SDK_INT >= 18) {
            //Android4.3及以上
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle("KeepAppAlive");
            builder.setContentText("DaemonService is runing...");
            startForeground(NOTICE_ID, builder.build());
            // 开启一个Service,面向用户在状态上显示正在运行的进程
            Intent innerIntent = new Intent(this, CancelNoticeService.class);
            startService(innerIntent);
        } else {
            //Android4.3以下，隐藏Notification上的图标
            startForeground(NOTICE_ID, new Notification());
        }
    }

    /**
     * 启动计时器
     */
    private void initOrderTimer() {
        try {
            L.xirin("initOrderTimer");
            timer = new Timer();
            // The task runs on the Timer's own thread, so it only posts message 1 and leaves the
            // request to the handler.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    L.xirin("timerrrrrrr");

                    handler.obtainMessage(1).sendToTarget();
                }
            };
            if (timer != null) {
                // 开启定时器,每40秒触发一次
                timer.schedule(timerTask, 0, 40000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求订单数据
     */
    private void getNewOrderData() {

        try {
            L.elyas("---Log" + System.currentTimeMillis());
            if (!isAuthorNull()

                    ) {
                thisPresenter.getOrderDataForService(authorization, restaurant_id, lang);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface; callers start the service and exchange data through the
        // event bus instead.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("onStartCommand invoke");
        L.elyas("onStartCommandnew orderservice");
        // Credentials change only when the intent carries an authorization extra; a sticky restart
        // delivers a null intent and keeps the current values.
        if (intent != null && intent.getStringExtra("authorization") != null) {
            authorization = intent.getStringExtra("authorization");
            restaurant_id = intent.getStringExtra("restaurant_id");
        }
        try {
            L.elyas("onStartCommandnew orderservice" + authorization);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;// 再次执行该service
    }

    /**
     * Gives an in-process holder a direct reference to this service instance.
     */
    public class OrderBinder extends Binder {

        public NewOrderService getService() {
            return NewOrderService.this;
        }
    }

    @Override
    public void onDestroy() {
        System.out.println("onDestroy invoke");
        try {
            HermesEventBus.getDefault().unregister(this);
            super.onDestroy();
            if (timer != null) timer.cancel();
            handler.removeCallbacksAndMessages(null);
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }

            if (loginReceiver != null) {
                unregisterReceiver(loginReceiver);
            }

            // Unbinds only under the same brand check that bound it, then clears the field.
            if (connService != null && model.contains("SUNMI")) {
                unbindService(connService);
                connService = null;
            }
            if (Build.VERSION.SDK_INT >= 18) {
                //Android4.3及以上,移除前台通知
                NotificationManager mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                mManager.cancel(NOTICE_ID);

            }

            Log.d(TAG, "DaemonService---->onDestroy，前台service被杀死");
            //重新启动自己
            Intent intent = new Intent(getApplicationContext(), NewOrderService.class);
            intent.putExtra("authorization", authorization);
            intent.putExtra("restaurant_id", restaurant_id);
            HermesEventBus.getDefault().post(new MsgSendToken(authorization, restaurant_id, lang));
            startService(intent);


        } catch (Exception e) {
        }
    }

    /**
     * 登录操作后的重新获取数据
     *
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 刷新通知
            L.xirin("serviceloginreceiver");
            systemConfig.setSystemValue("isLogin", true);


            try {
                handler.obtainMessage(1).sendToTarget();

            } catch (Exception e) {
            }

        }
    };
    /**
     * The tone plays at most three times per alert. currentPlayTimes starts at 1, and each
     * completion raises it: at 2 and 3 another play is scheduled, and at 4 it resets to 1 and
     * stops.
     */
    private int playTimes = 3;
    private int currentPlayTimes = 1;
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            currentPlayTimes++;
            if (currentPlayTimes <= playTimes) {
                if (mp != null) {

                    // Replays after 1000 ms through message 2, which calls playVoice and builds a
                    // fresh player.
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            } else {
                currentPlayTimes = 1;
            }

        }
    };
    private MediaPlayer mMediaPlayer;

    /**
     * 注册登录广播，刷新数据
     */
    private void registerLoginBroad() {
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("com.dorrorel.manager.user.login.broadcast");
        registerReceiver(loginReceiver, loginFilter);
    }

    private int receivedOrderCount = 0;
    /**
     * The player's own left and right gain; 1 is full scale, applied after start.
     */
    private float VOLUME = 1;

    /**
     * A positive new-order count triggers a notice and restarts the three-play tone. Orders with
     * send_notify 1 join the queue unless already present according to OrderData.equals. An empty
     * list clears the queue. Finally, an idle queue with entries starts the accept-and-print
     * chain.
     */
    private void showSuccessOrders(NewOrderData newOrderData) {

        try {
            int newOrderCount = newOrderData.getData().getOrder_count().getNewOrderCount();
            if (newOrderCount > 0) {
                showNote(newOrderCount);
                currentPlayTimes = 1;
                playVoice();
            }

            if (newOrderData.getData().getOrder_list().size() > 0) {

                for (OrderData orderData : newOrderData.getData().getOrder_list()) {
                    if (orderData.getSend_notify() == 1) {

                        if (printLists.size() > 0) {
                            if (!printLists.contains(orderData)) {

                                printLists.add(orderData);
                            }
                        } else {
                            printLists.add(orderData);
                        }
                    }
                }

            } else {
                // An empty order list means nothing is pending, so the idle flag is restored and
                // every queued order is discarded.
                isRunning = false;

                try {
                    while (printLists.size() > 0) {
                        printLists.poll();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            L.xirin(isRunning + "printssss====" + printLists.size());
            // Starts a chain only when none is running; a running chain reaches newly added
            // entries through its own poll and peek.
            if (!isRunning && printLists != null && printLists.size() > 0) {
                isRunning = true;
                if (!isAuthorNull()) {
                    thisPresenter.receiveOrder(3, true, printLists.peek().getId(), authorization, restaurant_id);
                }

            }

        } catch (IllegalStateException e) {

            e.printStackTrace();
        }

    }

    /**
     * When the player is idle, it is released and recreated from the current lang, so a language
     * change takes effect on the next alert; a call during playback is ignored. A null player is
     * simply created.
     */
    private void playVoice() {
        L.alimjan("--lang--" + lang);
        if (mMediaPlayer != null) {
            try {
                if (!mMediaPlayer.isPlaying()) {
                    try {
                        //应该每次调用的时候new出mediaPlayer，
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    if (lang == 1) {
                        mMediaPlayer = MediaPlayer.create(this, R.raw.order_tone);

                    } else {
                        mMediaPlayer = MediaPlayer.create(this, R.raw.order_zh_tone);

                    }
                    // Raises the device music volume to maximum before starting the tone.
                    setAudioVolume();
                    mMediaPlayer.setOnCompletionListener(onCompletionListener);
                    mMediaPlayer.start();
                    mMediaPlayer.setVolume(VOLUME, VOLUME);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            if (lang == 1) {
                mMediaPlayer = MediaPlayer.create(this, R.raw.order_tone);

            } else {
                mMediaPlayer = MediaPlayer.create(this, R.raw.order_zh_tone);
            }

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            setAudioVolume();
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.start();

            mMediaPlayer.setVolume(VOLUME, VOLUME);
        }


    }

    /**
     * Sets the system music stream, not just this player, to its maximum; FLAG_PLAY_SOUND makes
     * the system play its volume-change sound.
     */
    private void setAudioVolume() {


        am.setStreamVolume(AudioManager.STREAM_MUSIC,
                am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                AudioManager.FLAG_PLAY_SOUND);

    }

    /**
     * Creates a high-importance channel named "channel" on Android O and later, then posts
     * notification id 0 with fixed text, the logo, a sound file path and a count of 2.
     */
    private void showNotifications() {
        L.xirin("showNotifications");
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(
                Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder1 = null;

        L.xirin("android.os.Build.VERSION.SDK_INT" + android.os.Build.VERSION.SDK_INT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel",
                    "消息渠道", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("通知用户消息");
            notificationChannel.enableLights(true); //开启指示灯
            notificationChannel.setLightColor(Color.RED); //指示灯颜色
            notificationChannel.enableVibration(true); //开启震动
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}); //震动的模式
            notificationManager.createNotificationChannel(notificationChannel);
            builder1 = new NotificationCompat.Builder(this);

        } else {

            builder1 = new NotificationCompat.Builder(this);

        }
        builder1.setSmallIcon(R.mipmap.ic_launcher) //设置图标
                .setContentTitle("示例外卖商家") //设置标题
                .setContentText("示例外卖有新的订单，请及时处理") //消息内容
                .setAutoCancel(true) // 点击后通知消失
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                .setDefaults(Notification.DEFAULT_ALL)
                .setLights(Color.GREEN, 1000, 1000) //跑马灯闪烁
                ;
        builder1.setSound(Uri.fromFile(new File("/system/media/audio/ringtones/Luna.ogg")));
        builder1.setNumber(2);
        builder1.setPriority(Notification.PRIORITY_DEFAULT);
        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                R.layout.notification_view);

        builder1.build().contentView = remoteViews;
        Random random = new Random();
        notificationManager.notify(0, builder1.build());
    }

    /**
     * Shows the new-order notice under id 1001, so each notice replaces the previous one. On O and
     * later it uses channel "001" with the count as badge number. Earlier versions cancel all
     * notifications and show a custom layout whose texts are drawn as bitmaps. A tap opens
     * TestMainActivity either way.
     */
    private void showNote( int newOrderCount) {
        try {
            String contenttext = "示例外卖有新的订单，请及时处理";
            String title = "\u0646\u06d5\u0645\u06c7\u0646\u06d5 \u062f\u06c7\u0643\u0627\u0646\u062f\u0627\u0631";
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Notification.Builder builder = new Notification.Builder(this);
                // lang 1 swaps in the escaped content text and keeps the escaped title; other
                // values keep the Chinese text and swap in a Chinese title.
                if (lang == 1) {
                    contenttext = "\u0646\u06d5\u0645\u06c7\u0646\u06d5\u062f\u0649\u0646 \u064a\u06d0\u06ad\u0649 \u0632\u0627\u0643\u0627\u0632 \u0686\u06c8\u0634\u062a\u0649\u060c \u0628\u0649\u0631 \u062a\u06d5\u0631\u06d5\u067e \u0642\u0649\u0644\u0649\u06ad";
                } else {
                    title = "示例外卖商家";
                }
                builder.setContentInfo("Content info") //设置 附加信息
                        .setContentText(contenttext) //设置 消息内容
                        .setContentTitle(title)// 设置 标题
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                        .setSmallIcon(R.drawable.logo)//设置通知小ICON
                        .setWhen(System.currentTimeMillis());
                NotificationChannel notificationChannel = new NotificationChannel("001", "示例外卖商家", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);

                notificationChannel.setLightColor(Color.GREEN);

                notificationChannel.setShowBadge(true);

                notificationManager.createNotificationChannel(notificationChannel);

                builder.setAutoCancel(true);

                builder.setChannelId("001");
                //设置 角标

                builder.setNumber(newOrderCount);

                Notification notification = builder.build();

                Intent intent = new Intent(this, TestMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Request code 0 and flags 0 make every notice reuse the same PendingIntent.
                notification.contentIntent = PendingIntent.getActivity(this, 0, intent,
                        0);

                //设置 Id
                notificationManager.notify(1001, notification);
            } else {

                NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                //创建 通知 Manager 管理 Notification

                mNotificationManager.cancelAll();

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                Notification notification = new Notification(R.drawable.logo,
                        getResources().getString(R.string.mulazim_manager),
                        System.currentTimeMillis());
                RemoteViews remoteViews;
                if (lang == 1) {
                    remoteViews = new RemoteViews(getPackageName(),
                            R.layout.notifyyy_view);
                } else {
                    remoteViews = new RemoteViews(getPackageName(),
                            R.layout.notifyyy_view_zh);
                }
                L.xirin("showNotificationnoti");
                notification.contentView = remoteViews;

                if (lang == 1) {
                    // The texts are drawn into images with the bundled font and set with
                    // setImageViewBitmap, not setTextViewText.
                    notification.contentView.setImageViewBitmap(R.id.mynotification_title, getDrawable(this, "\u0646\u06d5\u0645\u06c7\u0646\u06d5 \u062f\u06c7\u0643\u0627\u0646\u062f\u0627\u0631", true));
                    notification.contentView.setImageViewBitmap(R.id.mynotification_text, getDrawable(this, "\u0646\u06d5\u0645\u06c7\u0646\u06d5\u062f\u0649\u0646 \u064a\u06d0\u06ad\u0649 \u0632\u0627\u0643\u0627\u0632 \u0686\u06c8\u0634\u062a\u0649\u060c\u062a\u06d0\u0632\u062f\u0649\u0646 \u0628\u0649\u0631 \u062a\u06d5\u0631\u06d5\u067e \u0642\u0649\u0644\u0649\u06ad", false));
                } else {

                    notification.contentView.setImageViewBitmap(R.id.mynotification_title, getDrawable(this, "示例外卖商家", true));
                    notification.contentView.setImageViewBitmap(R.id.mynotification_text, getDrawable(this, "示例外卖有新的订单，请及时处理", false));
                }

                notification.priority = Notification.PRIORITY_DEFAULT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    notification.color = getResources().getColor(R.color.color_f5);
                }
                // The count is the only text set directly on the custom layout.
                notification.contentView.setTextViewText(R.id.tv_count, newOrderCount + "");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setSmallIcon(R.drawable.logo);
                    builder.setColor(getResources().getColor(R.color.base_color));
                } else {
                    builder.setSmallIcon(R.drawable.logo);
                }

                Intent intent = new Intent(this, TestMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                notification.contentIntent = PendingIntent.getActivity(this, 0, intent,
                        0);

                mNotificationManager.notify(1001,
                        notification);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * 图片中添加文字utf-8字体
     *
     * @param context
     * @param text
     * @param isTitle
     * @return
     */
    public Bitmap getDrawable(Context context, String text, boolean isTitle) {
        Bitmap pressImg;
        if (android.os.Build.VERSION.SDK_INT > 10) { // Android 3.0
            pressImg = getFontBitmap(context, text, isTitle);
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.uytext_view, null);
            UyTextView uyTextView = (UyTextView) view.findViewById(R.id.uytxt);
            uyTextView.setText(text);
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            uyTextView.measure(spec, spec);
            uyTextView.layout(0, 0, uyTextView.getMeasuredWidth(), uyTextView.getMeasuredHeight());
            pressImg = Bitmap.createBitmap(uyTextView.getWidth(), uyTextView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(pressImg);
            canvas.translate(-uyTextView.getScrollX(), -uyTextView.getScrollY());
            uyTextView.draw(canvas);
            uyTextView.setDrawingCacheEnabled(true);
            Bitmap bitmap = uyTextView.getDrawingCache();
            pressImg = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            uyTextView.destroyDrawingCache();
        }
        return pressImg;
    }

    /**
     * Title text uses 18 dp in dark gray and body text 14 dp in lighter gray. Padding is
     * fontSize/9 with integer division, width is the measured text plus twice the padding, height
     * is fontSize/0.75, and the baseline sits at y = fontSize. At 54 px this gives padding 6,
     * height 72 and 18 px below the baseline.
     */
    public Bitmap getFontBitmap(Context context, String text, boolean isTitle) {
        int fontSize = 0;
        int padding = 0; //边距
        int textHeight = 0; // 字体高度
        //画笔
        Paint paint = new Paint();
        // 字体大小
        if (isTitle) {
            fontSize = PixelUtils.dip2px(this, 18);
            paint.setColor(Color.parseColor("#333333"));
        } else {
            fontSize = PixelUtils.dip2px(this, 14);
            paint.setColor(Color.parseColor("#999999"));
        }
        padding = fontSize / 9;
        textHeight = fontSize;
        //字体
        Typeface font = Typeface.createFromAsset(context.getAssets(), "UkijTuzTom.ttf");
        // 抗锯齿
        paint.setAntiAlias(true);
        // The font is loaded from assets on every call, not cached.
        paint.setTypeface(font);
        paint.setTextSize(fontSize);
        // 创建一个指定的新的ARGB_4444类型的位图，位图全透明
        int cos = (int) (paint.measureText(text) + padding * 2);
        // A new ARGB_4444 bitmap starts fully transparent, so only the drawn glyphs show over the
        // notification background.
        Bitmap bitmap = Bitmap.createBitmap(cos, (int) (textHeight / 0.75), Bitmap.Config.ARGB_4444); // createBitmap(int width, int height, Config config) 创建一个指定的新的配置位图
        // 创建一个指定的bitmap画布
        Canvas canvas = new Canvas(bitmap);
        // 画出文字
        canvas.drawText(text, padding, fontSize, paint);
        return bitmap;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedTokenMsg(MsgSendToken msg) {
        authorization = msg.token;
        restaurant_id = msg.restaurant_id;
        lang = msg.lang;
        L.alimjan("刷新了" + msg.token + "-----" + lang + "-----" + msg.restaurant_id);

    }

    private void showLoginPage() {
    }

}
