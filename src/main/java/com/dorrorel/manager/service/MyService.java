/*
 * Runs a long-lived foreground service that polls for new orders, accepts them one at a time, and
 * turns each accepted order into a receipt bitmap. That bitmap is either sent to a bound printing
 * service or saved as an image. A Timer posts message 1 to the main-thread handler every 40
 * seconds; the handler asks OrderFragmentPresenter for the order list, and the presenter answers
 * through the OrderFragmentImp callbacks implemented here. New orders flagged for notification go
 * into printLists, and only its head is sent for acceptance while isRunning is set; the printing,
 * saving and refusal paths then remove the head and clear isRunning. Language, credentials and
 * endpoints come from the start intent or from MsgSendToken events on EventBus.
 */
package com.dorrorel.manager.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.dorrorel.manager.CancelNoticeService;
import com.dorrorel.manager.R;
import com.dorrorel.manager.adapter.PrinterFoodsListAdapter;
import com.dorrorel.manager.adapter.PrinterMarketingListAdapter;
import com.dorrorel.manager.model.MsgSendToken;
import com.dorrorel.manager.model.NewOrderData;
import com.dorrorel.manager.model.OrderData;
import com.dorrorel.manager.presenter.OrderFragmentContract;
import com.dorrorel.manager.presenter.OrderFragmentPresenter;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.tools.JudgeNumber;
import com.dorrorel.manager.tools.L;
import com.dorrorel.manager.tools.SystemConfig;
import com.dorrorel.manager.view.ListViewForScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class MyService extends Service implements OrderFragmentContract.OrderFragmentImp  {
    /**
     * Id of the foreground notification posted in initForAlive and cancelled in onDestroy.
     */
    public final static int NOTICE_ID = 100;
    /**
     * Posts the same fetch message the timer posts, so a broadcast triggers an immediate order
     * poll; any failure while posting is swallowed.
     */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                handler.obtainMessage(1).sendToTarget();
            }catch (Exception ignore){

            }
        }
    };
    /**
     * 1 selects the layout and strings of the first language; any other value selects the _zh
     * layout and strings. Set from the start intent or a MsgSendToken.
     */
    private int lang = 1;
    private int currentPlayTimes = 1, printIndex;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Credentials and endpoints handed to the presenter: url for listing orders, receiveUrl for
     * accepting one. Fetching is skipped while authorization is empty.
     */
    private String authorization, model, restaurant_id, url, receiveUrl;
    private Typeface typeface;
    private SystemConfig systemConfig;
    private OrderFragmentPresenter thisPresenter;
    /**
     * FIFO of orders waiting to be accepted and printed. The head is the order currently in
     * flight, and duplicates are kept out with contains, so by OrderData.equals.
     */
    private Queue<OrderData> printLists = new ArrayDeque<>();
    private AudioManager am;
    /**
     * True from the moment an accept request is sent for the head until the head is removed; while
     * true, fetches still add to the queue but start no new accept.
     */
    private boolean isRunning = false;
    private PowerManager.WakeLock wakeLock = null;
    private JobSchedulerManager mJobManager;
    /**
     * Printer binder, null until onServiceConnected and again after a disconnect; prints checks it
     * before each job.
     */
    private IWoyouService woyouService = null;
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            woyouService = IWoyouService.Stub
                    .asInterface(service);
        }
    };

    /**
     * Shared callback for the raw command and the trailing blank lines; its results are not used.
     */
    private ICallback callback = new ICallback.Stub() {

        @Override
        public void onRunResult(boolean isSuccess) throws RemoteException {

        }

        @Override
        public void onReturnString(String result) throws RemoteException {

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
     * Created in a field initializer while the service is built on the main thread, so
     * handleMessage runs there. Message 1, from the timer or the receiver, starts a fetch, which
     * keeps fetching off the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                getNewOrderData();
            }
        }
    };

    @Override
    public void onCreate() {
        systemConfig = new SystemConfig(this);
        model = Build.BRAND;
        EventBus.getDefault().register(this);
        /*获取Service的目的就是要一直保持CPU的运行，所以这里的初始化工作就是保持CPU运行.*/
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);//获取电源管理器对象
        // A partial wake lock keeps the CPU running with the screen off; it is acquired without a
        // timeout and held until onDestroy releases it.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, MyService.class.getName());
        wakeLock.acquire();//获取Power Lock ,保持CPU运行
        super.onCreate();
        // One typeface, loaded from the app's assets, is applied to every text view of the
        // printout and passed to both list adapters.
        typeface = Typeface.createFromAsset(getAssets(), "UkijTuzTom.ttf");
        try {
            // A timer failure is only logged, so the service still starts but will not poll on its
            // own.
            initOrderTimer();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("android_shantui2",e.toString());
        }
        // Build.BRAND decides the output: on the matching brand the printing service is bound, and
        // successOrderReceive later prints instead of saving an image.
        if (model.contains("SUNMI")) {
            initPrintService();
        }
        // Runs last, after the timer and the print binding, and puts the service in the
        // foreground.
        initForAlive();
    }

    private void initPrintService() {
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        // The AIDL service is bound by explicit package and action. woyouService is set
        // asynchronously; until onServiceConnected has run, prints drops the order unprinted.
        bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    /**
     * Builds the receipt for the head of printLists, not only for the passed order. Serial number,
     * address, name, booking time, mobile, items and total come from the queue head, while
     * marketing, payment type, order number, note and shipping come from orderData. printType 1
     * sends the bitmap to the printer; any other value saves it as an image and removes the head
     * here. Returns with no output and no dequeue when the queue is empty.
     */
    public void prinBitmap(OrderData orderData, int printType, int lang) {
        Log.d("lang val is", lang + "");
        try {
            OrderData orderData1;
            orderData1 = printLists.peek();
            if (orderData1 == null) return;
            View view;
            // Inflates one of two layouts; both must contain every id looked up below, or
            // findViewById returns null and the later setTypeface calls throw.
            if(lang == 1){
                Log.d("lang--->>>", "uyghur");
                view = View.inflate(this, R.layout.test_print_view_ug, null);
            }else{
                Log.d("lang--->>>", "chinise");
                view = View.inflate(this, R.layout.test_print_view_zh, null);
            }
            TextView tvNo = view.findViewById(R.id.tv_no);
            TextView tvPayType = view.findViewById(R.id.tv_pay_type);
            TextView tvCanteenName = view.findViewById(R.id.tv_canteen_name);
            TextView tvOrderNo = view.findViewById(R.id.tv_print_order_no);
            TextView tvPrintPayType = view.findViewById(R.id.tv_print_order_paytype);
            TextView tvAllPrice = view.findViewById(R.id.tv_print_all_price);
            TextView tvDistribution = view.findViewById(R.id.tv_distribution);
            TextView tvAddress = view.findViewById(R.id.tv_print_order_address);
            TextView tvTime = view.findViewById(R.id.tv_print_order_time);
            TextView tvUser = view.findViewById(R.id.tv_print_order_user);
            TextView tvMobile = view.findViewById(R.id.tv_print_order_mobile);
            TextView tvNote = view.findViewById(R.id.tv_print_order_note);
            TextView tvState = view.findViewById(R.id.tv_print_order_state);
            TextView tvStateType = view.findViewById(R.id.tv_print_order_state_type);
            TextView tvDate = view.findViewById(R.id.tv_print_date);
            LinearLayout marketing_panel = view.findViewById(R.id.marketing_panel);
            LinearLayout lvDeliveryPanel = view.findViewById(R.id.lvDeliveryPanel);
            View lvDeliveryPanelLine = view.findViewById(R.id.lvDeliveryPanelLine);
            View lineView = view.findViewById(R.id.lineView);
            RelativeLayout deliveryTitlePanel = view.findViewById(R.id.delivery_title_panel);
            ListViewForScrollView lvFood = view.findViewById(R.id.lv_print_foods);
            if (orderData1 != null) {
                if (orderData1.getOrder_detail() != null)
                    lvFood.setAdapter(new PrinterFoodsListAdapter(this, orderData1.getOrder_detail(), lang, typeface));
            }
            TextView tv_print_food_name = view.findViewById(R.id.print_food_name);
            TextView tv_print_price = view.findViewById(R.id.print_price);
            TextView tv_print_count = view.findViewById(R.id.print_count);
            TextView tv_print_distribution = view.findViewById(R.id.print_distribution);

            tvNo.setTypeface(typeface);
            tvPayType.setTypeface(typeface);
            tvCanteenName.setTypeface(typeface);
            tvOrderNo.setTypeface(typeface);
            tvPrintPayType.setTypeface(typeface);
            tvAllPrice.setTypeface(typeface);
            tvDistribution.setTypeface(typeface);
            tvAddress.setTypeface(typeface);
            tvTime.setTypeface(typeface);
            tvUser.setTypeface(typeface);
            tvMobile.setTypeface(typeface);
            tvNote.setTypeface(typeface);
            tvState.setTypeface(typeface);
            tvStateType.setTypeface(typeface);
            tvDate.setTypeface(typeface);
            tv_print_food_name.setTypeface(typeface);
            tv_print_price.setTypeface(typeface);
            tv_print_count.setTypeface(typeface);
            tv_print_distribution.setTypeface(typeface);

            // The marketing list, its panel and the separator line are made visible only when
            // is_marketing is non-null and positive and the list is non-empty; otherwise they stay
            // as the layout declares them.
            if(orderData.getIs_marketing() != null){
                if(orderData.getIs_marketing() > 0){
                    if(orderData.getMarketing_list().size() > 0){
                        ListViewForScrollView lvFoot = view.findViewById(R.id.lv_print_marketing);
                        lvFoot.setAdapter(new PrinterMarketingListAdapter(this, orderData.getMarketing_list(), lang, typeface));
                        lvFoot.setVisibility(View.VISIBLE);
                        marketing_panel.setVisibility(View.VISIBLE);
                        lineView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The serial number is padded to two digits: 7 prints as #07, while 123 stays #123.
            tvNo.setText("#" + String.format("%02d",orderData1.getSerial_number()));
            String PAY_TYPE, PAY_TYPE_STRING;
            // Consume types 0 and 3 print as cash and 1 and 2 as paid online; any other type
            // leaves both texts empty, so the header shows ().
            switch (orderData.getConsume_type()) {
                case 0:
                case 3:
                    PAY_TYPE = getResources().getString(lang == 1 ? R.string.cash : R.string.cash_zh);
                    PAY_TYPE_STRING = getResources().getString(lang == 1 ? R.string.order_pay_type : R.string.order_pay_type_zh, PAY_TYPE);
                    break;
                case 1:
                case 2:
                    PAY_TYPE =  getResources().getString(lang == 1 ? R.string.by_net : R.string.by_net_zh);
                    PAY_TYPE_STRING =  getResources().getString(lang == 1 ? R.string.order_pay_type : R.string.order_pay_type_zh, PAY_TYPE);
                    break;
                default:
                    PAY_TYPE = "";
                    PAY_TYPE_STRING = "";
                    break;
            }
            tvPayType.setText("(" + PAY_TYPE + ")");
            if(lang == 1) {
                tvCanteenName.setText("مۇلازىم");
            }else{
                tvCanteenName.setText("美滋来");
            }
            tvOrderNo.setText(getResources().getString(lang == 1 ? R.string.order_no : R.string.order_no_zh, orderData.getOrder_no()));
            tvPrintPayType.setText(PAY_TYPE_STRING);
            // Business type 3 enlarges the address text to 30sp.
            if(systemConfig.getSystemValue("business_type", 0) == 3){
                tvAddress.setTextSize(30f);
            }
            // The address is the building name and the trimmed address joined by |, and it is set
            // only when both are present.
            if (orderData1.getBuilding_name() != null && orderData1.getOrder_address() != null)
                tvAddress.setText(getResources().getString(lang == 1 ? R.string.order_print_address : R.string.order_print_address_zh, orderData1.getBuilding_name() + "|" + orderData1.getOrder_address().trim()));
            if (orderData1.getName() != null)
                tvUser.setText(getResources().getString(lang == 1 ? R.string.order_user : R.string.order_user_zh, orderData1.getName()));
            if (orderData1.getBooking_time() != null)
                tvTime.setText(getResources().getString(lang == 1 ? R.string.order_print_time : R.string.order_print_time_zh, orderData1.getBooking_time()));
            if (orderData.getOrder_note() != null)
                tvNote.setText(getResources().getString(lang == 1 ? R.string.order_print_note : R.string.order_print_note_zh, orderData.getOrder_note()));
            tvState.setText(lang == 1 ? getResources().getString(R.string.order_print_state, getResources().getString(R.string.accept_order)) : getResources().getString(R.string.order_print_state_zh,getResources().getString(R.string.accept_order_zh)));
            tvStateType.setText(lang == 1 ? getResources().getString(R.string.order_print_state_type,getResources().getString(R.string.auto_print)) : getResources().getString(R.string.order_print_state_zh_type, getResources().getString(R.string.auto_print_zh)));
            // The mobile number is masked unless delivery type is 2. For lang 1 the tail from
            // index 10 comes first, then ***, then the first seven characters, so 13812345678
            // becomes 8***1381234; the other language gives 1381234***8. Math.min keeps shorter
            // numbers from throwing.
            String mobileText;
            if (orderData1.getMobile() != null) {
                if (lang == 1) {
                    if (orderData1.getDelivery_type() != null && orderData1.getDelivery_type() == 2)
                        mobileText = orderData1.getMobile().trim();
                    else
                        mobileText = orderData1.getMobile().trim().substring(Math.min(10, orderData1.getMobile().trim().length())) + "***" + orderData1.getMobile().trim().substring(0, Math.min(7, orderData1.getMobile().trim().length()));
                    // The total is price plus shipment, passed as text through
                    // ExtraTool.subZeroAndDot. Lang 1 puts the ￥ sign after the amount and the
                    // other language puts it before. The total is set only when a mobile number is
                    // present.
                    tvAllPrice.setText(getResources().getString(R.string.order_all_price, ExtraTool.subZeroAndDot((orderData1.getPrice() + orderData1.getShipment()) + "") + "￥"));
                } else {
                    if (orderData1.getDelivery_type() != null && orderData1.getDelivery_type() == 2)
                        mobileText = orderData1.getMobile().trim();
                    else
                        mobileText = orderData1.getMobile().trim().substring(0, Math.min(7, orderData1.getMobile().trim().length())) + "***" + orderData1.getMobile().trim().substring(Math.min(10, orderData1.getMobile().trim().length()));
                    tvAllPrice.setText(getResources().getString(R.string.order_all_price_zh,  "￥" + ExtraTool.subZeroAndDot((orderData1.getPrice() + orderData1.getShipment()) + "")));
                }
                tvMobile.setText(getResources().getString(lang == 1 ? R.string.order_print_mobile : R.string.order_print_mobile_zh, mobileText));
            }
            // The printed date is the time of rendering, not a time taken from the order.
            tvDate.setText(JudgeNumber.toDateStringFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            tvDistribution.setText("￥" + ExtraTool.subZeroAndDot(orderData.getShipment() + ""));
            // Delivery type 2 hides the time, address, delivery panel, user and payment type lines
            // and shows the delivery title panel instead.
            if (orderData1.getDelivery_type() != null && orderData1.getDelivery_type() == 2){
                tvTime.setVisibility(View.GONE);
                tvAddress.setVisibility(View.GONE);
                lvDeliveryPanel.setVisibility(View.GONE);
                lvDeliveryPanelLine.setVisibility(View.GONE);
                deliveryTitlePanel.setVisibility(View.VISIBLE);
                tvUser.setVisibility(View.GONE);
                tvPrintPayType.setVisibility(View.GONE);
            }else{
                deliveryTitlePanel.setVisibility(View.GONE);
            }
            // The delivery fee panel is also hidden whenever the formatted shipment equals "0".
            if (ExtraTool.subZeroAndDot(orderData.getShipment() + "").equals("0")) {
                lvDeliveryPanel.setVisibility(View.GONE);
                lvDeliveryPanelLine.setVisibility(View.GONE);
            }

            // The inflated view is rendered off-screen by ExtraTool.convertViewToBitmap; the
            // result is the image that is printed or saved.
            Bitmap bmp = ExtraTool.convertViewToBitmap(view);
            if (printType == 1)
                prints(bmp);
            else {
                // From API 30 (Build.VERSION_CODES.R) the image goes through MediaStore; earlier
                // versions write a file directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    saveImageToGallery2(this, bmp);
                }else {
                    saveBitmap(this, bmp);
                }
                // As after printing: the head leaves the queue so the next order is accepted.
                isRunning = false;
                printLists.poll();
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG at the root of external storage, named with a
     * 14-digit yyyyMMddHHmmss stamp, then broadcasts a media scan so galleries list it. A toast
     * reports success or failure in the current language. Two saves within one second share a
     * name, and the later one overwrites the file.
     */
    private void saveBitmap(Context context, Bitmap bitmap) {

        final String appDir = Environment.getExternalStorageDirectory().toString();
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String filename = format.format(date);

        File file = new File(appDir, filename + ".JPEG");//指定保存位置
        try {
            FileOutputStream fos;
            fos = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);//保存位图
            fos.close();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);//更新图库
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);
            Log.e("saveLog", "saved");
            Toast.makeText(context, lang == 1 ? getResources().getString(R.string.image_was_saved_ug) : getResources().getString(R.string.image_was_saved_zh), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("saveLog", "saveFileException" + e.toString() + "xxx");
            Toast.makeText(context, lang == 1 ? getResources().getString(R.string.image_was_save_falid_ug) : getResources().getString(R.string.image_was_save_falid_zh), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Saves the bitmap as a PNG through MediaStore under Pictures and a fixed subfolder, using the
     * pending-item protocol. The row is inserted with IS_PENDING 1, which hides it from other
     * apps, and with an expiry one day ahead, so the system may remove it if it is never finished.
     */
    public void saveImageToGallery2(Context context, Bitmap bitmap) {
        // 获取当前时间戳，从1970.1.1 00:00:00 到现在的毫秒数
        Long tsLong = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss");
        String ts = format.format(new Date(tsLong));
        String packageName = "winetalk";
        String displayName = String.format("winetalk_%s.png", ts);

        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + File.separator + packageName);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // 如果设置了文件存储的路径，在相册里就会生成一个xxx的相册，这就是上面设置的你的app的名字
        // 和上面的DIRECTORY_PICTURES相对应
        values.put(MediaStore.MediaColumns.DATE_ADDED, tsLong / 1000);
        // MediaStore date columns are in seconds, hence the division of the millisecond stamp by
        // 1000.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, tsLong / 1000);
        values.put(MediaStore.MediaColumns.DATE_EXPIRES, (tsLong + DateUtils.DAY_IN_MILLIS) / 1000);
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        try {
            // 首先保存图片
            try (final OutputStream output = resolver.openOutputStream(uri)) {
                // A false return from compress becomes an IOException, so the update below is
                // skipped and the row stays pending.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                    throw new IOException("Failed to compress");
                }
            }
            // Only the changed columns are sent in the update: clearing IS_PENDING publishes the
            // image, and the null DATE_EXPIRES removes the expiry.
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            // 最后通知图库更新
            values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            resolver.update(uri, values, null, null);
        } catch (IOException e) {
        }
    }

    /**
     * Sends one job to the bound printer: a raw three-byte command, then the receipt bitmap with a
     * callback that only logs, then three blank lines in the bundled font at size 25. The head is
     * removed once these calls return, without waiting for the callbacks to report a result.
     */
    private void prints(Bitmap bmp) {
        if (woyouService != null) {
            try {
                woyouService.sendRAWData(new byte[]{0x1B, 0x45, 0x01}, callback);
                woyouService.printBitmap(bmp, new ICallback.Stub() {
                    @Override
                    public void onRunResult(boolean success) throws RemoteException {
                        Log.d("devtag", "onRunResult" + success);
                    }

                    @Override
                    public void onReturnString(String result) throws RemoteException {
                        Log.d("devtag", "onReturnString" + result);
                    }

                    @Override
                    public void onRaiseException(int code, String msg) throws RemoteException {
                        Log.d("devtag", "onRaiseException" + code + "====" + msg);
                    }
                });
                woyouService.printTextWithFont("\n\n\n", "UkijTuzTom.ttf", 25, callback);
                isRunning = false;
                // The head leaves the queue and isRunning is cleared here on success, on
                // RemoteException and without a bound printer, which lets the next fetch start
                // accepting the next queued order.
                printLists.poll();
            } catch (RemoteException e) {
                e.printStackTrace();
                isRunning = false;
                printLists.poll();
            }
        } else {
            isRunning = false;
            printLists.poll();
        }
    }


    /**
     * Each start refreshes language, credentials and endpoints from the extras when an intent is
     * given; a null intent, as on a sticky restart, leaves the current fields as they are. Every
     * call also posts the status notification and creates a new presenter with a main-thread
     * Handler.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null) {
            lang = intent.getIntExtra("lang", 1);
            authorization = intent.getStringExtra("authorization");
            restaurant_id = intent.getStringExtra("restaurant_id");
            url = intent.getStringExtra("url");
            receiveUrl = intent.getStringExtra("receiveUrl");
        }
        displayNotifyPanel();
        thisPresenter = new OrderFragmentPresenter(this, new Handler());
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Runs on the main thread through EventBus. It updates the in-memory values used by the next
     * fetch and stores each one in SystemConfig under a key of the same name, with authorization
     * holding the token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgSendToken sendToken) {
        lang = sendToken.lang;
        authorization = sendToken.token;
        restaurant_id = sendToken.restaurant_id;
        url = sendToken.url;
        receiveUrl = sendToken.receiveUrl;
        L.elfa("刷新了" + lang);
        systemConfig.setSystemValue("lang", sendToken.lang);
        systemConfig.setSystemValue("authorization", sendToken.token);
        systemConfig.setSystemValue("restaurant_id", sendToken.restaurant_id);
        systemConfig.setSystemValue("url", sendToken.url);
        systemConfig.setSystemValue("receiveUrl", sendToken.receiveUrl);
    }

    /**
     * On Android 8 and later this creates the low-importance channel "message" and makes the
     * service foreground with notification id 1; the channel is created before the notification
     * that uses it is posted. On earlier versions it does nothing.
     */
    public void displayNotifyPanel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//设备版本  >= 8
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"message")
                    .setContentText("正在后台运行")
                    .setContentTitle("Mulazim商家端")
                    .setSmallIcon(R.mipmap.apk_logo);
            NotificationChannel channel = new NotificationChannel("message", "Message", NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("message");
            Notification notification = builder.build();
            startForeground(1, notification);

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("xy", "onBind方法被执行了！");
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Tears down in order: wake lock, timer, EventBus registration and the NOTICE_ID notification,
     * then asks for the service to be started again. Errors from the cancel or the restart are
     * swallowed.
     */
    @Override
    public void onDestroy() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        // Cancelling the timer stops the 40-second polling of this instance.
        if (timer != null) timer.cancel();
        timer = null;
        timerTask = null;
        stopSelf();
        // Needed because onCreate registered this instance; a restarted instance registers itself
        // again.
        EventBus.getDefault().unregister(this);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {//API 18及以上，取消前台通知
                NotificationManager mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                mManager.cancel(NOTICE_ID);
            }
            startService(new Intent(getApplicationContext(), MyService.class));//销毁时重新启动Service
        }catch (Exception ignore){

        }
        super.onDestroy();
    }

    /**
     * Schedules the poll: the first run comes 3 s after creation, then every 40 s (40 * 1000 ms).
     * The TimerTask runs on the Timer's own thread, so it only posts message 1, and the fetch
     * itself happens on the handler's thread.
     */
    private void initOrderTimer() {
        try {
            Log.e("devtag", "initOrderTimer");
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Log.e("devtag", "timerrrrrrr");
                    handler.obtainMessage(1).sendToTarget();
                }
            };
            if (timer != null)
                timer.schedule(timerTask, 3000, 40 * 1000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 获取所有订单
     */

    private void getNewOrderData() {
        // Skipped while no authorization is known. Otherwise it asks the presenter for orders with
        // the current credentials, language and list url, and the answer arrives in
        // successOrderData or errorOrderData. Exceptions are only logged, so a timer tick does not
        // crash the service.
        try {
            Log.e("devtag", "---Log" + System.currentTimeMillis());
            if (!isAuthorNull())
                thisPresenter.getOrderDataForService(authorization, restaurant_id, lang, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 权限是否为空
     *
     * @return
     */

    private boolean isAuthorNull() {
        // True when authorization is null or empty.
        return TextUtils.isEmpty(authorization) || TextUtils.isEmpty(authorization);
    }

    /**
     * 成功获取所有新消息
     *
     * @param newOrderData
     */
    @Override
    public void successOrderData(NewOrderData newOrderData) {
        // Any exception from queue handling is logged, not rethrown.
        try {
            showSuccessOrders(newOrderData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取所有新信息失败
     *
     * @param err 错误信息
     */
    @Override
    public void errorOrderData(String err) {
        // A failed fetch is only logged; the queue and isRunning are left unchanged, and the next
        // timer tick tries again.
        L.elfa(err);
    }

    /**
     * 接单成功
     */

    @Override
    public void successOrderReceive(OrderData orderData) {
        // After the server accepts the head, renders it for the printer on the matching brand
        // (printType 1) or as a saved image otherwise. It then fetches again at once, so the next
        // queued order is accepted without waiting up to 40 s for the timer.
        L.elfa("devtag come here 9");
        if (model.contains("SUNMI")) {
            L.elfa("devtag come here 10");
            prinBitmap(orderData, 1, lang);
        } else {
            prinBitmap(orderData, 2, lang);
        }
        getNewOrderData();
    }

    /**
     * 接单失败
     *
     * @param err 错误信息
     */
    @Override
    public void errorOrderReceive(String err) {
        // As after printing: the refused head leaves the queue, so the next poll goes on with
        // the orders the server still lists.
        isRunning = false;
        printLists.poll();
    }

    /**
     * 获取订单成功
     *
     * @param newOrderData
     */
    private void showSuccessOrders(NewOrderData newOrderData) {
        // Merges one fetch into the queue and starts at most one accept. Only orders with
        // send_notify 1 are added, and each only if printLists does not already contain it. Then,
        // when nothing is in flight and the queue holds an order, isRunning is set and the head's
        // id is sent to receiveOrder. For example, with flagged orders A and B, A is accepted now
        // and B waits until A is printed, saved or refused.
        try {
            L.elfa("devtag come here");
            if (newOrderData.getData().getOrder_list().size() > 0) {
                L.elfa("devtag come here 1");
                L.elfa("devtag come here length +" + newOrderData.getData().getOrder_list().size());
                for (OrderData orderData : newOrderData.getData().getOrder_list()) {
                    L.elfa("order.getSend_notify()" + orderData.getSend_notify());
                    if (orderData.getSend_notify() == 1) {
                        L.elfa("devtag come here 2");
                        if (printLists.size() > 0) {
                            L.elfa("devtag come here 22");
                            boolean isExist = false;
                            if (printLists.contains(orderData)) {
                                L.elfa("devtag come here 222");
                                isExist = true;
                            }
                            if (!isExist) {
                                L.elfa("devtag come here 2223");
                                printLists.add(orderData);
                            }
                        } else {
                            L.elfa("devtag come here 2224");
                            printLists.add(orderData);
                        }
                    }
                }
            }else{
              // An empty list from the server means nothing awaits acceptance, so the queued
              // orders and the in-flight flag are dropped.
              isRunning = false;
              try{
                  while(printLists.size() > 0){
                      printLists.poll();
                  }
              } catch (Exception e){
                  e.printStackTrace();
              }
            }
            if (!isRunning) {
                L.elfa("devtag come here 3");
                if (printLists != null) {
                    L.elfa("devtag come here 4");
                    if (printLists.size() > 0) {
                        L.elfa("devtag come here 5");
                        isRunning = true;
                        if (!isAuthorNull()) {
                            L.elfa("devtag come here 6");
                            // peek returns the head without removing it; it stays queued until the
                            // print, save or refusal path polls it.
                            thisPresenter.receiveOrder(printLists.peek().getId(), printLists.peek(), authorization, restaurant_id, receiveUrl);
                        }
                    }
                }
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * Keeps the process alive. On the matching brand it enables and initialises JPush, swallowing
     * its errors. It then makes the service foreground with NOTICE_ID and, on API 18 and later,
     * also starts CancelNoticeService and PlayerMusicService and the JobSchedulerManager job.
     */
    private void initForAlive() {
        /* 初始化推送 */
        try {
            if (Build.BRAND.contains("SUNMI")) {
                JCollectionAuth.setAuth(getApplicationContext(), true);
                JPushInterface.init(getApplicationContext());
            }
        }catch (Exception ignore){

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {//如果API大于18，需要弹出一个可见通知
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.logo);
            builder.setContentTitle("KeepAppAlive");
            builder.setContentText("DaemonService is runing...");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId("foreground_service");
            }
            startForeground(NOTICE_ID, builder.build());
            startService(new Intent(this, CancelNoticeService.class));
            startService(new Intent(this, PlayerMusicService.class));
            mJobManager = JobSchedulerManager.getJobSchedulerInstance(this);
            mJobManager.startJobScheduler();
        } else {//小于API18，直接弹通知，没隐藏效果
            // Below API 18 a bare Notification is used to enter the foreground.
            Notification notification = new Notification();
            startForeground(NOTICE_ID, notification);
        }
    }
}
