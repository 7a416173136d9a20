/*
 * Runs as a long-lived background service that polls for new orders, plays an alert tone, and
 * prints or saves a receipt image for each order the server flags. A Timer posts message 1 to the
 * main-thread handler three seconds after creation and every forty seconds after that. Each poll
 * asks the presenter for order data, and its callback feeds showSuccessOrders, which queues the
 * flagged orders and, when no order is in flight, asks the presenter to receive the queue head. A
 * successful receive renders that head into a bitmap, sends it to the bound printer service or
 * saves it to the gallery, removes it and polls again at once, so the queue drains one order per
 * round trip. Credentials, URLs and lang come from the start intent or a MsgSendToken event, and a
 * partial wake lock is held from onCreate to onDestroy.
 */
package com.dorrorel.manager;

import android.annotation.SuppressLint;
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
import android.media.MediaPlayer;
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

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.dorrorel.manager.adapter.PrinterFoodsListAdapter;
import com.dorrorel.manager.adapter.PrinterMarketingListAdapter;
import com.dorrorel.manager.model.MsgSendToken;
import com.dorrorel.manager.model.NewOrderData;
import com.dorrorel.manager.model.OrderData;
import com.dorrorel.manager.model.OrderReceivedDetail;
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

/**
 * Acts as the presenter's view. The presenter is built with this service in onStartCommand and
 * reports back through successOrderData, errorOrderData, successOrderReceive and
 * errorOrderReceive.
 */
public class MyService extends Service implements OrderFragmentContract.OrderFragmentImp{
    /**
     * 1 selects the first receipt layout, tone and string set, and any other value selects the
     * second. It is overwritten by the start intent's "lang" extra and by each MsgSendToken event.
     */
    private int lang = 1;
    private String authorization;
    private String restaurant_id;
    private String url;
    private String receiveUrl;
    private AudioManager am;
    /**
     * Passed as both the left and right volume to MediaPlayer.setVolume, where 1.0 is full scale.
     */
    private float VOLUME = 1.0f;
    /**
     * With currentPlayTimes counting from 1, one alert plays the tone this many times; see
     * onCompletionListener for the count.
     */
    private int playTimes = 3;
    private int currentPlayTimes = 1;
    /**
     * Loaded from assets in onCreate, set on every receipt text view and passed to both list
     * adapters.
     */
    private Typeface typeface;
    private OrderFragmentPresenter thisPresenter;
    /**
     * Orders waiting to be received and printed, oldest first. While isRunning is true the head is
     * the order in flight, and it stays at the head until printing, saving, a receive error or an
     * empty server list removes it.
     */
    private Queue<OrderData> printLists = new ArrayDeque<>();
    /**
     * True from the moment a receive request is issued for the head until that head is removed. It
     * stops showSuccessOrders from issuing a second request while one is pending.
     */
    private boolean isRunning = false;
    private SystemConfig systemConfig;
    private int printIndex;
    /**
     * Null until the printer binding connects and again after a disconnect. prints checks it and,
     * while it is null, drops the head without printing.
     */
    private IWoyouService woyouService = null;
    private String model;
    private MediaPlayer mMediaPlayer;

    /**
     * Only sets or clears woyouService. Binding is asynchronous, so an order received right after
     * onCreate can find the field still null.
     */
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            woyouService = IWoyouService.Stub.asInterface(binder);

        }
    };

    /**
     * Shared callback for sendRAWData and printTextWithFont whose methods do nothing, so the
     * outcomes of those two calls are ignored.
     */
    private ICallback callback = new ICallback.Stub() {
        @Override
        public void onRunResult(boolean success) throws RemoteException {
        }

        @Override
        public void onReturnString(String value) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {
        }
    };

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Posts the same poll message as a timer tick, so the poll runs on the handler's
                // thread rather than in the receiver.
                handler.obtainMessage(1).sendToTarget();
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onCreate() {
        // Created first because the receipt code reads business_type from it and onMessageEvent
        // writes settings through it.
        systemConfig = new SystemConfig(this);
        model = Build.BRAND;
        // Registered before anything else can post a MsgSendToken, and paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock =  powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, MyService.class.getName());
        // A partial lock keeps the CPU running with the screen off, so the Timer keeps ticking. It
        // is held until onDestroy releases it.
        wakeLock.acquire();
        super.onCreate();
        typeface = Typeface.createFromAsset(getAssets(), "UkijTuzTom.ttf");
        // A failure here is only logged, so the service still finishes creating, but it will not
        // poll on its own.
        try {
            initOrderTimer();
        }catch (Exception e){
            e.printStackTrace();
            Log.e("android_shantui2",e.toString());
        }

        // The printer service is bound only when Build.BRAND contains this string.
        // successOrderReceive repeats the same test to choose printing over saving.
        if (model.contains("SUNMI")) {
            initPrintService();
        }

    }

    private void initPrintService(){
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        // Binds by package and action, and BIND_AUTO_CREATE creates the remote service if it is
        // not running. woyouService is set later in connService.
        bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    /**
     * Builds a receipt view from the queue head (order) and the received detail (data), then
     * prints it when printType is 1 and saves it as an image otherwise. The lang parameter hides
     * the field of the same name, so layout and text follow the caller's value, while the save
     * toasts use the field.
     */
    public void prinBitmap(OrderReceivedDetail.Data data,int printType,int lang){
        Log.d("lang val is",lang + "");

        try {
            // peek rather than poll: the head stays queued while it is rendered, and only the
            // print or save step removes it. With an empty queue the method returns and nothing is
            // removed.
            OrderData order = printLists.peek();
            if (order == null) return;
            View printView;
            if (lang == 1){
                Log.d("lang--->>>","uyghur");
                printView = View.inflate(this, R.layout.test_print_view_ug, null);
            }else {
                Log.d("lang--->>>","chinise");
                printView = View.inflate(this, R.layout.test_print_view_zh, null);
            }
            TextView tv_no = printView.findViewById(R.id.tv_no);
            TextView tv_pay_type = printView.findViewById(R.id.tv_pay_type);
            TextView tv_canteen_name = printView.findViewById(R.id.tv_canteen_name);
            TextView tv_print_order_no = printView.findViewById(R.id.tv_print_order_no);
            TextView tv_print_order_paytype = printView.findViewById(R.id.tv_print_order_paytype);
            TextView tv_print_all_price = printView.findViewById(R.id.tv_print_all_price);
            TextView tv_distribution = printView.findViewById(R.id.tv_distribution);
            TextView tv_print_order_address = printView.findViewById(R.id.tv_print_order_address);
            TextView tv_print_order_time = printView.findViewById(R.id.tv_print_order_time);
            TextView tv_print_order_user = printView.findViewById(R.id.tv_print_order_user);
            TextView tv_print_order_mobile = printView.findViewById(R.id.tv_print_order_mobile);
            TextView tv_print_order_note = printView.findViewById(R.id.tv_print_order_note);
            TextView tv_print_order_state = printView.findViewById(R.id.tv_print_order_state);
            TextView tv_print_order_state_type = printView.findViewById(R.id.tv_print_order_state_type);
            TextView tv_print_date = printView.findViewById(R.id.tv_print_date);
            LinearLayout marketing_panel = printView.findViewById(R.id.marketing_panel);
            LinearLayout lvDeliveryPanel = printView.findViewById(R.id.lvDeliveryPanel);
            View lvDeliveryPanelLine  = printView.findViewById(R.id.lvDeliveryPanelLine);
            View lineView = printView.findViewById(R.id.lineView);
            RelativeLayout delivery_title_panel = printView.findViewById(R.id.delivery_title_panel);
            ListViewForScrollView lv_print_foods = printView.findViewById(R.id.lv_print_foods);
            if (order != null && order.getOrder_detail() != null) {
                // The food rows come from the queued order, while the marketing rows, pay type,
                // order id, note and shipment fee below come from the received detail.
                lv_print_foods.setAdapter(new PrinterFoodsListAdapter(this,order.getOrder_detail(),lang,typeface));
            }
            TextView print_food_name = printView.findViewById(R.id.print_food_name);
            TextView print_price = printView.findViewById(R.id.print_price);
            TextView print_count = printView.findViewById(R.id.print_count);
            TextView print_distribution = printView.findViewById(R.id.print_distribution);

            //set uyghur Font Family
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



            //marketing item
            if (data.getIs_marketing() != null  && data.getIs_marketing() > 0) {
                if(data.getMarketing_list().size()>0) {
                    ListViewForScrollView lv_print_marketing = printView.findViewById(R.id.lv_print_marketing);
                    lv_print_marketing.setAdapter(new PrinterMarketingListAdapter(this, data.getMarketing_list(), lang, typeface));
                    lv_print_marketing.setVisibility(View.VISIBLE);
                    marketing_panel.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                }
            }

            // Pads the serial to at least two digits: 7 prints as #07, while 123 stays #123.
            tv_no.setText("#" + String.format("%02d", order.getSerial_number()));
            String payType = "";
            String payTypeDetail = "";
            // consume_type 0 or 3 is shown as cash and 1 or 2 as paid online. Any other value
            // leaves both strings empty, so the header shows "()" and the pay-type line has no
            // text.
            if (data.getConsume_type() == 0 || 3 == data.getConsume_type()) {
                payType = getResources().getString(R.string.cash);
                payTypeDetail = getResources().getString(R.string.order_pay_type,payType);
            } else if (1 == data.getConsume_type() || 2 == data.getConsume_type()) {
                payType = getResources().getString(R.string.by_net);
                payTypeDetail = getResources().getString(R.string.order_pay_type,"网上支付");
            }
            tv_pay_type.setText("(" + payType + ")");
            // A fixed header text is used for each language.
            if (lang==1)
                tv_canteen_name.setText("مۇلازىم");
            else
                tv_canteen_name.setText("美滋来");
            tv_print_order_no.setText(getResources().getString(R.string.order_no, data.getOrder_id()));
            tv_print_order_paytype.setText(payTypeDetail);
            // Enlarges the address only when the stored business_type is 3. Missing settings read
            // as 0 and keep the layout size.
            if (systemConfig.getSystemValue("business_type",0)==3)
                tv_print_order_address.setTextSize(30);
            // The address is filled only when both the building name and the address are present,
            // joined as building|address with the address trimmed.
            if (order.getBuilding_name()!=null&&order.getOrder_address()!=null)
                tv_print_order_address.setText(getResources().getString(R.string.order_print_address, order.getBuilding_name()+"|"+order.getOrder_address().trim()));
            if(order.getName() != null) {
                tv_print_order_user.setText(getResources().getString(R.string.order_user, order.getName()));
            }
            if(order.getBooking_time() != null) {
                tv_print_order_time.setText(getResources().getString(R.string.order_print_time, order.getBooking_time()));
            }
            if(data.getDescription() != null) {
                tv_print_order_note.setText(getResources().getString(R.string.order_print_note, data.getDescription()));
            }
            // Both lines print the accepted state and the auto-print mark, using a separate pair
            // of format strings for each language.
            tv_print_order_state.setText(lang==1?getResources().getString(R.string.order_print_state, getResources().getString(R.string.accept_order)):getResources().getString(R.string.order_print_state_zh, getResources().getString(R.string.accept_order_zh)));
            tv_print_order_state_type.setText(lang==1?getResources().getString(R.string.order_print_state_type, getResources().getString(R.string.auto_print)):getResources().getString(R.string.order_print_state_zh_type, getResources().getString(R.string.auto_print_zh)));

            if (order.getMobile() != null) {
                String mobileString = "";
                if (lang == 1) {
                    // For delivery_type 2 the full number is printed. All other types, including
                    // null, get the masked form.
                    if (order.getDelivery_type() != null && order.getDelivery_type() == 2) {
                        mobileString = order.getMobile().trim();
                    } else {
                        // Keeps the first seven characters and everything from index 10, dropping
                        // three. For 13812345678 the lang 1 layout prints 8***1381234 and the
                        // other layout prints 1381234***8. A shorter number keeps what it has of
                        // the two parts.
                        mobileString = order.getMobile().trim().substring(Math.min(10, order.getMobile().trim().length())) + "***" + order.getMobile().trim().substring(0, Math.min(7, order.getMobile().trim().length()));
                    }
                    // For lang 1 the currency sign follows the amount; the other branch puts it in
                    // front.
                    tv_print_all_price.setText(getResources().getString(R.string.order_all_price, ExtraTool.subZeroAndDot(order.getPrice() + order.getShipment()+"") + "￥"));
                } else {
                    if (order.getDelivery_type() != null && order.getDelivery_type() == 2) {
                        mobileString = order.getMobile().trim();
                    } else {
                        mobileString = order.getMobile().trim().substring(0, Math.min(7, order.getMobile().trim().length())) + "***" + order.getMobile().trim().substring(Math.min(10, order.getMobile().trim().length()));
                    }
                    tv_print_all_price.setText(getResources().getString(R.string.order_all_price, "￥" + ExtraTool.subZeroAndDot(order.getPrice() + order.getShipment()+"")));
                }
                tv_print_order_mobile.setText(getResources().getString(R.string.order_print_mobile, mobileString));
            }
            // The printed date is the time of rendering, not the order time.
            tv_print_date.setText(JudgeNumber.toDateStringFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            tv_distribution.setText("￥" + ExtraTool.subZeroAndDot(data.getShipment() + ""));
            // delivery_type 2 hides the time, address, delivery panel, user and pay-type lines and
            // shows delivery_title_panel instead. Every other type hides only that title panel.
            if (order.getDelivery_type()!=null&&order.getDelivery_type()==2){
                tv_print_order_time.setVisibility(View.GONE);
                tv_print_order_address.setVisibility(View.GONE);
                lvDeliveryPanel.setVisibility(View.GONE);
                lvDeliveryPanelLine.setVisibility(View.GONE);
                delivery_title_panel.setVisibility(View.VISIBLE);
                tv_print_order_user.setVisibility(View.GONE);
                tv_print_order_paytype.setVisibility(View.GONE);
            }else {
                delivery_title_panel.setVisibility(View.GONE);
            }
            // The whole view, including any visibility changes made above, is rendered into one
            // bitmap for either output.
            Bitmap bitmap = ExtraTool.convertViewToBitmap(printView);
            if (printType == 1){
                prints(bitmap);
            }else {
                // Devices from API 30 on save through MediaStore. Older devices write a file
                // directly to external storage.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
                    saveImageToGallery2(MyService.this, bitmap);
                } else {
                    saveBitmap(MyService.this, bitmap);
                }
                // As after printing: the head leaves the queue so the next order is received.
                isRunning = false;
                printLists.poll();
            }


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG to the root of external storage, then asks the
     * media scanner to index it and shows a toast in the field lang's language for either outcome.
     */
    private void saveBitmap(Context context,Bitmap bitmap){

        String DIRECTORY = Environment.getExternalStorageDirectory().toString();
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name has second resolution, so two saves within the same second write to the same
        // file.
        String fileName  = format.format(date);
        File file = new File(DIRECTORY, fileName + ".JPEG");
        OutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();

            // 最后通知图库更新
            Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            media.setData(uri);
            sendBroadcast(media);
            Log.e("elshatLog","saved");
            // Reached only after the stream has been closed, so the success toast never appears
            // for a partly written file.
            Toast.makeText(context, lang==1?getResources().getString(R.string.image_was_saved_ug):getResources().getString(R.string.image_was_saved_zh), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("elshatLog","saveFileException"+e.toString()+"xxx");
            Toast.makeText(context, lang==1?getResources().getString(R.string.image_was_save_falid_ug):getResources().getString(R.string.image_was_save_falid_zh), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 适配 Android 11
     * 将Bitmap保存到系统相册
     */
    public void saveImageToGallery2(Context context, Bitmap bitmap) {
        // 获取保存时间
        Long timestamp = System.currentTimeMillis();
        // One timestamp feeds both the display name and the date columns, so the name and the
        // metadata agree.
        @SuppressLint("SimpleDateFormat") String timeString = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(timestamp));
        String displayName = String.format("winetalk_%s.png", timeString);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "winetalk");
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        // These MediaStore date columns hold seconds, hence the division by 1000.
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, timestamp / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, timestamp / 1000);
        // Pending rows carry an expiry one day after the save. The same expiry stays on the row if
        // the write below fails.
        values.put(MediaStore.Images.ImageColumns.DATE_EXPIRES, (timestamp + DateUtils.DAY_IN_MILLIS) / 1000);
        // IS_PENDING 1 hides the row from other apps while its bytes are being written.
        values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // A failed compress is turned into an IOException. That exception, like any stream error,
        // is caught without a message, and the row is left pending with its expiry set.
        try {
            // First, write the bitmap data
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Failed to compress");
                }
            }

            // Everything went well above, publish it!
            values.clear();
            // Clearing IS_PENDING publishes the image, and nulling DATE_EXPIRES keeps it from
            // expiring.
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            values.putNull(MediaStore.Images.ImageColumns.DATE_EXPIRES);
            resolver.update(uri, values, null, null);
        } catch (IOException e) {
        }
    }

    /**
     * Sends the bitmap to the bound printer service and then removes the queue head. Each of the
     * three paths (sent, remote error, no service) clears isRunning and polls the queue.
     */
    private void prints(Bitmap bitmap){
        if (woyouService != null) {
            try {

                // ESC E 1: bold on
                byte[] cmd = new byte[3];
                cmd[0] = 0x1b;
                cmd[1] = 0x45;
                cmd[2] = 0x01;

                woyouService.sendRAWData(cmd, callback);

                // This callback only logs its results. Nothing here waits for it, so the head is
                // removed right after the calls are issued.
                woyouService.printBitmap(bitmap, new ICallback.Stub() {

                    @Override
                    public void onRunResult(boolean isSuccess) throws RemoteException {
                        Log.d("elfa", "onRunResult"+ isSuccess);
                    }

                    @Override
                    public void onReturnString(String result) throws RemoteException {
                        Log.d("elfa", "onReturnString"+ result);
                    }

                    @Override
                    public void onRaiseException(int code, String msg) throws RemoteException {
                        Log.d("elfa", "onRaiseException"+ code+"===="+msg);
                    }
                });
                // Three blank lines in the receipt font follow the bitmap to advance the paper.
                woyouService.printTextWithFont("\n\n\n", "UkijTuzTom.ttf", 25, callback);
                isRunning = false;
                // The head is dropped and isRunning cleared whether or not the printer reports
                // success, so a failed print is not retried; so too when woyouService is null.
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
     * Service's default return restarts the service after the system kills it, passing a null
     * intent. The null check then keeps the previous field values. Each start also rebuilds the
     * notification, the presenter and the media player.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent!=null) {
            lang = intent.getIntExtra("lang", 1);
            authorization = intent.getStringExtra("authorization");
            restaurant_id = intent.getStringExtra("restaurant_id");
            url = intent.getStringExtra("url");
            receiveUrl = intent.getStringExtra("receiveUrl");
        }
        displayNotifyPanel();
        // The Handler is built on the thread calling onStartCommand, so presenter results arrive
        // on the main thread like the poll messages.
        thisPresenter = new OrderFragmentPresenter(this,new Handler());
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            // The initial tone follows lang at start time. playVoice recreates the player each
            // time it plays, so a later lang change takes effect on the next alert.
            if (lang == 1)
                mMediaPlayer=MediaPlayer.create(this, R.raw.order_tone);
            else
                mMediaPlayer=MediaPlayer.create(this, R.raw.order_zh_tone);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        }catch (Exception  e){
            e.printStackTrace();
            Log.e("android_shantui1",e.toString());
        }

        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Runs on the main thread, the same thread as the handler that reads these fields, so a poll
     * sees either the old set of values or the new one. The values are also persisted to
     * SystemConfig.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgSendToken msgSendToken) {
        lang = msgSendToken.lang;
        authorization = msgSendToken.token;
        restaurant_id = msgSendToken.restaurant_id;
        url = msgSendToken.url;
        receiveUrl = msgSendToken.receiveUrl;
        L.elfa("刷新了"+lang);
        systemConfig.setSystemValue("lang",msgSendToken.lang);
        systemConfig.setSystemValue("authorization",msgSendToken.token);
        systemConfig.setSystemValue("restaurant_id",msgSendToken.restaurant_id);
        systemConfig.setSystemValue("url",msgSendToken.url);
        systemConfig.setSystemValue("receiveUrl",msgSendToken.receiveUrl);
    }
    /**
     * From API 26 on, creates the low-importance channel "message" and promotes the service to the
     * foreground with notification id 1. Older versions get no notification and the service stays
     * a plain started service.
     */
    public void displayNotifyPanel() {
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 26) {//O即8.0,8.0以上的方式创建通知

            builder = new NotificationCompat.Builder(this, "message")//这里要标记渠道id "message"
                    .setContentText("正在后台运行")
                    .setContentTitle("Flutter商家端")
                    .setSmallIcon(R.mipmap.apk_logo);
            //创建渠道

            NotificationChannel channel = new NotificationChannel("message", "Message", NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists leaves it in place, so repeated starts are
            // harmless.
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("message");//这里要标记渠道id
            startForeground(1, builder.build());
        }

    }

    public final static int NOTICE_ID = 100;

    private void initForAlive() {
        // Starts CancelNoticeService alongside this one.
        startService(new Intent(this, CancelNoticeService.class));
    }

    /**
     * Binding is not supported: this throws, so the service can only be started.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("xy","onBind方法被执行了！");
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Undoes onCreate: it releases the wake lock, cancels the Timer so no further polls are
     * posted, and unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        timerTask = null;
        stopSelf();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Schedules the poll tick, with a first run at 3 s and then every 40 s (ticks at 3 s, 43 s, 83
     * s and so on).
     */
    private void initOrderTimer() {
        try {

            Log.e("elfa", "initOrderTimer");
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Log.e("elfa", "timerrrrrrr");
                    // The TimerTask runs on the Timer's own thread, so it only posts message 1 and
                    // leaves the poll to the handler's thread.
                    handler.obtainMessage(1).sendToTarget();
                }
            };
            if (timer != null) {
                timer.schedule(timerTask, 3 * 1000, 40 * 1000);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Plays the alert tone once, starting a fresh player for the current lang whenever none is
     * playing. A call made while the tone is still playing does nothing, so the current play
     * simply finishes.
     */
    private void playVoice(){

        Log.e("elfa", "--lang--"+lang);
        if (mMediaPlayer != null) {
            try {
                if(!mMediaPlayer.isPlaying()) {
                    try {
                        // The old player is stopped and released before it is replaced. A failure
                        // here is only logged, so a new player is still created.
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    if(lang==1){
                        mMediaPlayer=MediaPlayer.create(this, R.raw.order_tone);
                    }else{
                        mMediaPlayer=MediaPlayer.create(this, R.raw.order_zh_tone);
                    }
                    setAudioVolume();
                    mMediaPlayer.setOnCompletionListener(onCompletionListener);
                    mMediaPlayer.start();
                    // The volume is set after start and applies for the rest of this play.
                    mMediaPlayer.setVolume(VOLUME, VOLUME);
                }
            }catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }else {

            if(lang==1){
                mMediaPlayer=MediaPlayer.create(this, R.raw.order_tone);
            }else{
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
     * Each completion counts one play. With currentPlayTimes reset to 1, completions raise it to 2
     * and then 3, each scheduling a replay one second later; the completion that raises it to 4
     * resets it to 1 instead, so one alert gives three plays.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener=new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            currentPlayTimes++;
            if (currentPlayTimes <= playTimes) {
                if (mp != null) {
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            } else currentPlayTimes = 1;
        }
    };
    private void setAudioVolume(){
    }
    /**
     * Created when the service object is constructed, so it uses the main looper. Message 1 runs a
     * poll and message 2 replays the tone.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:

                    getNewOrderData();
                    break;
                case 2:
                    playVoice();
                    break;
            }
        }
    };
    /**
     * Requests the order list only when authorization is set. Exceptions are swallowed so the
     * timer-driven polling goes on.
     */
    private void getNewOrderData(){
        try {
            Log.e("elfa", "---Log"+System.currentTimeMillis());
            if (!isAuthorNull()) {
                thisPresenter.getOrderDataForService(authorization,restaurant_id,lang,url);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Guards the presenter callback so that a malformed response cannot throw back into the
     * presenter.
     */
    @Override
    public void successOrderData(NewOrderData newOrderBean) {
        try{
            showSuccessOrders(newOrderBean);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void errorOrderData(String err) {
        L.elfa(err);
    }

    /**
     * Prints on devices where the printer service was bound and saves an image elsewhere. Polling
     * again straight away starts the next queued order without waiting for the next 40-second
     * tick.
     */
    @Override
    public void successOrderReceive(OrderReceivedDetail.Data data) {
        L.elfa("elfa come here 9");
        if (model.contains("SUNMI")) {
            L.elfa("elfa come here 10");
            prinBitmap(data, 1, lang);
        } else {
            prinBitmap(data, 2, lang);
        }
        getNewOrderData();
    }

    @Override
    public void errorOrderReceive(String err) {
        // As after printing: the refused head leaves the queue, so the next poll goes on with
        // the orders the server still lists.
        isRunning = false;
        printLists.poll();
    }

    /**
     * Handles one poll result: it alerts on new orders, queues every listed order whose
     * send_notify is 1, clears the queue when the list is empty, and, if nothing is in flight,
     * requests a receive for the head.
     */
    private void showSuccessOrders(NewOrderData newOrderBean){
        try{
            // Either count being above zero triggers the alert and restarts the play count at 1.
            if (newOrderBean.getData().getOrder_count().getNewOrderCount() > 0||newOrderBean.getData().getVoice_order_count()>0) {
                currentPlayTimes = 1;
                playVoice();
            }
            L.elfa("elfa come here");
            if (newOrderBean.getData().getOrder_list().size()>0){
                L.elfa("elfa come here 1");
                L.elfa("elfa come here length +"+newOrderBean.getData().getOrder_list().size());

                for (OrderData order:newOrderBean.getData().getOrder_list()
                ) {
                    L.elfa("order.getSend_notify()"+order.getSend_notify());
                    if (order.getSend_notify() == 1) {
                        L.elfa("elfa come here 2");
                        if (printLists.size()>0) {
                            L.elfa("elfa come here 22");
                            boolean isExist = false;
                            // Duplicates are found with the queue's contains, which compares by
                            // OrderData.equals. The same order returned by successive polls is
                            // queued once only if that equals matches it.
                            if (printLists.contains(order)) {
                                L.elfa("elfa come here 222");
                                isExist = true;
                            }
                            if (!isExist){
                                L.elfa("elfa come here 2223");
                                printLists.add(order);
                            }
                        }else {
                            L.elfa("elfa come here 2224");
                            printLists.add(order);
                        }
                    }
                }
            }else {
                // An empty order list clears the queue and isRunning, so orders the server no
                // longer lists are not printed.
                isRunning = false;
                try {
                    while (printLists.size()>0){
                        printLists.poll();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!isRunning) {
                L.elfa("elfa come here 3");
                if (printLists != null){
                    L.elfa("elfa come here 4");
                    if (printLists.size()>0){
                        L.elfa("elfa come here 5");
                        // isRunning is set before the request, so the next poll will not start a
                        // second receive while this one is pending.
                        isRunning = true;
                        if (!isAuthorNull()){
                            L.elfa("elfa come here 6");
                            // Only the head's id is sent. Its reply goes to successOrderReceive or
                            // errorOrderReceive, which remove this same head.
                            thisPresenter.receiveOrder(printLists.peek().getId(),authorization,restaurant_id,receiveUrl);
                        }
                    }
                }
            }
        }catch (IllegalStateException e){
            e.printStackTrace();

        }

    }
    /**
     * True when authorization is null or empty. While it is true, polling and receive requests are
     * skipped.
     */
    private boolean isAuthorNull() {
        if (TextUtils.isEmpty(authorization) || TextUtils.isEmpty(authorization)) {
            return true;
        } else {
            return false;
        }

    }
}
