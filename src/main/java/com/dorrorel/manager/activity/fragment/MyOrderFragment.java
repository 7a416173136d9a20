/*
 * Shows the tab-3 order list and lets staff accept or reject orders. Orders are fetched through
 * OrderFragmentPresenter on resume, on login, on retry and on events, then drawn with
 * OrderListItemAdapter, and the four order counts are posted as OrderCountDatas on EventBus.
 * Accept and reject clicks call receiveOrder with true or false, and successOrderReceive reloads
 * the list. After an accept it also prints a receipt, either as a rendered bitmap sent to a bound
 * printer AIDL service or through presenter.printOrder. The Handler runs a one-second tick loop
 * and turns message 1 into a reload.
 */
package com.dorrorel.manager.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrorel.manager.MyApp;
import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.OrderFragmentContract;
import com.dorrorel.manager.activity.OrderFragmentPresenter;
import com.dorrorel.manager.activity.RetireFoodActivity;
import com.dorrorel.manager.adapter.OrderListItemAdapter;
import com.dorrorel.manager.adapter.PrinterFoodsListAdapter;
import com.dorrorel.manager.dialog.LoadingDialog;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.entity.NewOrderData;
import com.dorrorel.manager.entity.OrderCountDatas;
import com.dorrorel.manager.entity.OrderData;
import com.dorrorel.manager.entity.OrderDataUpdate;
import com.dorrorel.manager.entity.OrderReceivedDetail;
import com.dorrorel.manager.entity.UpdateNewOrderData;
import com.dorrorel.manager.interfaces.DialogBtnConfirmLis;
import com.dorrorel.manager.interfaces.IICONClick;
import com.dorrorel.manager.interfaces.OnClickItemListener;
import com.dorrorel.manager.test.TestMainActivity;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.tools.JudgeNumber;
import com.dorrorel.manager.utils.BtnUtil;
import com.dorrorel.manager.utils.Global;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.ErrorView;
import com.dorrorel.manager.view.ListViewForScrollView;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class MyOrderFragment extends Fragment implements OrderFragmentContract.OrderFragmentImp {
    // Value of Context.RECEIVER_NOT_EXPORTED (API 33)
    private static final int RECEIVER_NOT_EXPORTED = 0x4;
    /**
     * Bound by ButterKnife in onCreateView, so every use null-checks it.
     */
    @BindView(R.id.lv_orders)
    ListView lvOrders;
    private LoadingDialog loadingDialog;
    /**
     * Created in initView. Every order load and every accept or reject goes through it, and
     * results come back via the OrderFragmentImp callbacks below.
     */
    private OrderFragmentPresenter thisPresenter;
    private int restaurantId;
    @BindView(R.id.error_view_order_detail)
    ErrorView errorView;
    private Unbinder unbinder;
    /**
     * Supplies "isLogin", "lang" and "dealer_mobile". It is rebuilt in initView and again on every
     * onResume.
     */
    private SystemConfig systemConfig;
    /**
     * Holds the latest order response. Adapter click positions index into its order list, so it is
     * replaced together with a new adapter in both rendering methods.
     */
    private NewOrderData newOderJson;
    private Timer orderTimer;
    /**
     * Fixed at 3 and passed to every presenter call. orderDataUpdateEvent also reacts only to tab
     * 3.
     */
    int tab = 3;
    /**
     * Set in onAttach by casting the context, so a host of any other type throws
     * ClassCastException there. Used to look up the no-orders text.
     */
    private TestMainActivity activity;
    /**
     * Rebuilt on each onResume with the tone matching lang, and released in onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Value 1 selects the first tone, mobile mask and price layout in prinBitmap; any other value
     * selects the alternatives.
     */
    private int lang;
    // Posts "UPDATE_TIME" once a second so subscribers can refresh their displayed times
    Runnable runnable = new Runnable() {
        int count = 0;

        @Override
        public void run() {
            // When no String subscriber is registered, the tick posts nothing and only
            // reschedules.
            if (EventBus.getDefault().hasSubscriberForEvent(String.class)) {
                EventBus.getDefault().post("UPDATE_TIME");
            }
            // Re-posts itself, so the loop runs until onDestroyView removes the callback.
            handler.postDelayed(this, 1000L);
            count++;
        }
    };
    /**
     * Created with the no-arg constructor while the fragment is built, so handleMessage runs on
     * that thread's looper. Message 1 triggers a reload, and other values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                getOrderData();
            }
        }
    };
    /**
     * The order whose accept button was last clicked. prinBitmap reads its serial number, address,
     * name, time, mobile and food list next to the server reply.
     */
    private OrderData order;
    private OrderListItemAdapter adapter;
    /**
     * Build.BRAND, set in onCreateView. The same brand check decides printer binding, unbinding
     * and the print path.
     */
    private String model;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_detail_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Pairs with the unregister in onDestroyView, so the @Subscribe methods receive events
        // only while the view exists.
        HermesEventBus.getDefault().register(this);
        L.xirin("onCreateView new");
        model = android.os.Build.BRAND;
        L.xirin("model" + model);
        initView(view);
        // The printer service is bound only on the matching brand, and onDestroy unbinds under the
        // same check.
        if (model.contains("SUNMI")) {
            initPrintService();
        }
        initSoundSource();
        // Removing before posting keeps a single tick loop when the view is recreated.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts a Timer whose task sends message 1 to handler, so getOrderData runs on the handler's
     * thread and not on the Timer thread.
     */
    private void getOrderTimers() {
        orderTimer = new Timer();
        TimerTask updateBalanceTastk = new TimerTask() {
            @Override
            public void run() {
                handler.obtainMessage(1).sendToTarget();
            }
        };
        // Delay 0 makes the first fetch immediate, and each later one follows every 60000 ms, that
        // is once a minute.
        orderTimer.scheduleAtFixedRate(updateBalanceTastk, 0, 60000);
    }

    private IWoyouService woyouService = null;
    /**
     * Callback given to sendRAWData and printTextWithFont. Its methods are empty, so the results
     * of those two calls are not looked at.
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
     * Sets woyouService when the bind completes and clears it on disconnect. prints checks
     * woyouService for null, so a print before connection does nothing.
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
     * The intent names both package and action, making it explicit, as bindService requires for
     * service intents since API 21.
     */
    private void initPrintService() {
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        getActivity().bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    /**
     * Registers the login receiver (undone in onPause), reloads lang, rebuilds the order tone and
     * fetches orders each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerLoginBroad();
        systemConfig = new SystemConfig(getActivity());
        lang = systemConfig.getSystemValue("lang", 1);
        // onResume repeats on every return to the fragment, so the old player is released before a
        // new one is created.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (1 == lang) {
            mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.order_tone);
        } else {
            mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.order_zh_tone);
        }
        mMediaPlayer.setVolume(1f, 1f);

        L.xirin("onResume new");
        getOrderData();
        MyApp.getInstance().setCurrentActivity(getActivity());
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * This flag is set in registerLoginBroad and cleared after each unregister, so onPause
     * followed by onDestroy unregisters only once.
     */
    private boolean loginRegistered;

    @Override
    public void onPause() {
        super.onPause();
        if (loginRegistered) {
            getActivity().unregisterReceiver(loginReceiver);
            loginRegistered = false;
        }
    }

    private void initView(View view) {
        systemConfig = new SystemConfig(getActivity());
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog);
        // The presenter gets a Handler created here, on the thread running onCreateView.
        thisPresenter = new OrderFragmentPresenter(this, new Handler());
    }

    /**
     * Hides the list and shows the error view with a retry button that shows loading and
     * refetches. A null or empty message keeps whatever text the error view already has.
     */
    public void showErrors(String errormsg) {
        showLoadingDialog(false);
        if (lvOrders != null) {
            lvOrders.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(errormsg)) {
                errorView.setErrorText(errormsg);
            }
            errorView.setRetryBtnText(getActivity().getResources().getString(R.string.retry_again_str));
            errorView.setRetryClkListener(new IICONClick() {
                @Override
                public void ClickIconText() {
                    showLoadingDialog(true);
                    getOrderData();
                }
            });
        }
    }

    @Override
    public void successOrderData(NewOrderData newOderJson) {
        try {
            showSuccessOrders(newOderJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh adapter on each call and wires its buttons, or shows the no-orders error for
     * an empty list, then posts the counts. Example: new 2, received 5, finished 10, canceled 1
     * posts OrderCountDatas with those values, canceled going into retiredOrderCount.
     */
    private void showSuccessOrders(NewOrderData newOderJson) {
        showLoadingDialog(false);
        this.newOderJson = newOderJson;
        int orderCount = this.newOderJson.getData().getOrder_count().getNewOrderCount();
        if (this.newOderJson.getData().getOrder_list().size() > 0) {
            // The 3 given to the adapter matches tab.
            adapter = new OrderListItemAdapter(getActivity(), 3, this.newOderJson.getData().getOrder_list());
            if (lvOrders != null) {
                lvOrders.setAdapter(adapter);
            }
            showOrders();
            adapter.setConfirBtnClkListenr(new OnClickItemListener() {
                @Override
                public void clickItem(int position) {
                    // Proceeds only when BtnUtil.isFastClick returns true. Otherwise the click is
                    // dropped.
                    if (BtnUtil.isFastClick()) {
                        if (MyOrderFragment.this.newOderJson.getData().getOrder_list() == null) {
                            return;
                        }
                        showLoadingDialog(true);
                        thisPresenter.receiveOrder(tab, true, MyOrderFragment.this.newOderJson.getData().getOrder_list().get(position).getId());
                        // Kept for the receipt that successOrderReceive prints after an accept.
                        order = MyOrderFragment.this.newOderJson.getData().getOrder_list().get(position);
                    }
                }
            });
            adapter.setRejectBtnClkListenr(new OnClickItemListener() {
                @Override
                public void clickItem(int position) {
                    rejectBtnClick(position);
                }
            });
        } else {
            if (lvOrders != null) {
                lvOrders.setVisibility(View.GONE);
            }
            // Reads the string through the activity field set in onAttach, not through
            // getActivity.
            String msg = activity.getResources().getString(R.string.no_order_error);
            showErrors(msg);
        }
        // Counts are posted even when the list is empty, so listeners still get the totals.
        int receivedOrderCount = this.newOderJson.getData().getOrder_count().getReceivedOrderCount();
        int finishedOrderCount = this.newOderJson.getData().getOrder_count().getFinishedOrderCount();
        int retireOrderCount = this.newOderJson.getData().getOrder_count().getCanceledOrderCount();
        L.xirin(orderCount + "===orderCount");
        OrderCountDatas orderCountDatas = new OrderCountDatas();
        orderCountDatas.setNewOrderCount(orderCount);
        orderCountDatas.setReceivedOrderCount(receivedOrderCount);
        orderCountDatas.setRetiredOrderCount(retireOrderCount);
        orderCountDatas.setFinishedOrderCount(finishedOrderCount);
        L.elyas("cancel:" + retireOrderCount);
        EventBus.getDefault().post(orderCountDatas);
    }

    /**
     * Asks for confirmation showing the order's mobile and real mobile. Confirming (past the
     * fast-click gate) rejects the whole order through retireAll.
     */
    private void rejectBtnClick(final int position) {
        WarningDialog warningDialog = new WarningDialog(getActivity(), R.style.dialog, getActivity().getResources().getString(R.string.is_contact_custom), new DialogBtnConfirmLis() {
            @Override
            public void confirmClk() {
                if (BtnUtil.isFastClick()) {
                    retireAll(position);
                }
            }
        });
        warningDialog.setPhone(newOderJson.getData().getOrder_list().get(position).getMobile(), newOderJson.getData().getOrder_list().get(position).getReal_mobile());
        warningDialog.setConfirmBtnText(getActivity().getResources().getString(R.string.contact_custom));
        warningDialog.setCancelBtnText(getActivity().getResources().getString(R.string.no_contact_custom));
        warningDialog.show();
    }

    /**
     * Passes the order's detail list to RetireFoodActivity under "foods". The cast throws
     * ClassCastException if the list type is not Serializable.
     */
    private void retireSelect(int position) {
        if (BtnUtil.isFastClick()) {
            Intent i = new Intent(getActivity(), RetireFoodActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("foods", (Serializable) newOderJson.getData().getOrder_list().get(position).getOrder_detail());
            i.putExtras(bundle);
            startActivity(i);
        }
    }

    /**
     * Calls receiveOrder with false, so successOrderReceive only reloads the list and prints
     * nothing.
     */
    private void retireAll(int position) {
        showLoadingDialog(true);
        Log.i("MyOrder", "退单" + newOderJson.getData().getOrder_list().get(position).getId());
        thisPresenter.receiveOrder(tab, false, newOderJson.getData().getOrder_list().get(position).getId());
    }

    /**
     * Creates the dialog lazily. Exceptions from show or dismiss are printed so the calling
     * callback keeps going.
     */
    private void showLoadingDialog(boolean isShow) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog);
            }
            if (isShow) {
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reverse of showErrors: the list is shown and the error view hidden.
     */
    private void showOrders() {
        if (lvOrders != null) {
            lvOrders.setVisibility(View.VISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void errorOrderData(String message) {
        showErrors(message);
    }

    private void registerLoginBroad() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorrorel.manager.user.login.broadcast");
        // From API 33 the overload taking the flag is used. Below it, the two-argument overload is
        // called because the flag overload is unavailable there.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(loginReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(loginReceiver, filter);
        }
        loginRegistered = true;
    }

    @Override
    public void errorNetPrint(String msg) {

    }

    @Override
    public void successPrint() {

    }

    /**
     * Fetches only when "isLogin" is true. Otherwise it hides loading and opens the login page,
     * and loginReceiver later sets the flag and fetches.
     */
    private void getOrderData() {
        if (systemConfig.getSystemValue("isLogin", false)) {
            thisPresenter.getOrderData(tab);
        } else {
            showLoadingDialog(false);
            MyApp.getInstance().showLoginPage();
        }
    }

    private void showLoginPage() {

    }

    /**
     * Sets "isLogin" before fetching, so later getOrderData calls pass the login check.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.xirin("neworderfragment loginreceiver");
            systemConfig.setSystemValue("isLogin", true);
            thisPresenter.getOrderData(tab);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.xirin("MyOrderFragment destory");
        // The receiver, view and service steps share one try, and the player and timer steps
        // another, so an exception in the first does not skip the second. Exceptions are logged.
        try {
            if (loginReceiver != null && loginRegistered) {
                getActivity().unregisterReceiver(loginReceiver);
                loginRegistered = false;
            }
            if (unbinder != null) {
                unbinder.unbind();
            }
            MyApp.getInstance().setCurrentActivity(null);
            // Unbinds under the same brand check used for binding, then nulls connService so a
            // repeat call skips the unbind.
            if (model.contains("SUNMI")) {
                if (connService != null) {
                    getActivity().unbindService(connService);
                    connService = null;
                }
            }
        } catch (Exception e) {
            Log.e("MyOrder", "onDestroy cleanup", e);
        }
        try {
            // stop precedes release. The field keeps the released reference afterwards.
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
            if (adapter != null) {
                // Stops the countdown timers owned by the current adapter.
                adapter.cancelAllTimers();
            }
        } catch (Exception e) {
            Log.e("MyOrder", "onDestroy cleanup", e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = ((TestMainActivity) context);

    }

    @Override
    public void successOrderReceive(OrderReceivedDetail.Data orderReceiveData, boolean b) {
        showLoadingDialog(false);
        getOrderData();
        if (b) {
            if (model.contains("SUNMI")) {
                prinBitmap(orderReceiveData);
            } else {
                thisPresenter.printOrder(orderReceiveData.getId());
            }
        }
    }

    /**
     * Fills an unattached receipt layout from two sources, then renders it to a bitmap for prints.
     * Consume type, order id, note, price and shipment come from the reply; serial number, food
     * list, address, name, time and mobile come from the stored order.
     */
    private void prinBitmap(OrderReceivedDetail.Data orderReceiveData) {
        View view = View.inflate(getActivity(), R.layout.test_print_view, null);
        TextView tvNo = view.findViewById(R.id.tv_no);
        TextView tvPayType = view.findViewById(R.id.tv_pay_type);
        TextView tvCanteenName = view.findViewById(R.id.tv_canteen_name);
        TextView tvPrintOrderNo = view.findViewById(R.id.tv_print_order_no);
        TextView tvPrintOrderPaytype = view.findViewById(R.id.tv_print_order_paytype);
        TextView tvprice = view.findViewById(R.id.tv_print_all_price);
        TextView tvDistribution = view.findViewById(R.id.tv_distribution);
        TextView tvPrintOrderAddress = view.findViewById(R.id.tv_print_order_address);
        TextView tvPrintOrderTime = view.findViewById(R.id.tv_print_order_time);
        TextView tvPrintOrderUser = view.findViewById(R.id.tv_print_order_user);
        TextView tvPrintOrderMobile = view.findViewById(R.id.tv_print_order_mobile);
        TextView tvPrintOrderNote = view.findViewById(R.id.tv_print_order_note);
        TextView tvPrintDate = view.findViewById(R.id.tv_print_date);
        ListViewForScrollView listView = view.findViewById(R.id.lv_print_foods);
        listView.setAdapter(new PrinterFoodsListAdapter(getActivity(), order.getOrder_detail()));
        // Pads the serial number to at least two digits: 7 gives "#07" and 123 gives "#123".
        tvNo.setText("#" + String.format("%02d", order.getSerial_number()));
        int consumeType = orderReceiveData.getConsume_type();
        String payType = "";
        String orderPayType = "";

        // Consume types 0 and 3 use the cash label, and 1 and 2 the net label. Any other type
        // leaves both strings empty, so the header reads "()" and the pay-type line is blank.
        if (0 == consumeType || 3 == consumeType) {
            payType = getActivity().getResources().getString(R.string.cash);
            orderPayType = getActivity().getResources().getString(R.string.order_pay_type, payType);
        } else if (1 == consumeType || 2 == consumeType) {
            payType = getActivity().getResources().getString(R.string.by_net);
            // For lang 1, the pay-type line uses the literal string given here in place of the
            // by_net label.
            orderPayType = getActivity().getResources().getString(R.string.order_pay_type, 1 == systemConfig.getSystemValue("lang", 1) ? "\u062a\u0648\u0631\u062f\u0627 \u062a\u06c6\u0644\u0649\u06af\u06d5\u0646" : payType);
        }
        // Re-read here, so the receipt follows the current config value and not the one loaded in
        // onResume.
        lang = systemConfig.getSystemValue("lang", 1);
        tvPayType.setText("(" + payType + ")");
        if (lang == 1) {
            tvCanteenName.setText("ئاشخانا");
        } else {
            tvCanteenName.setText("示例餐厅");
        }
        tvPrintOrderNo.setText(getActivity().getResources().getString(R.string.order_no, orderReceiveData.getOrder_id()));
        tvPrintOrderPaytype.setText(orderPayType);
        // The address line joins building name and trimmed address with "|".
        tvPrintOrderAddress.setText(getResources().getString(R.string.order_print_address, order.getBuilding_name() + "|" + order.getOrder_address().trim()));
        tvPrintOrderUser.setText(getActivity().getResources().getString(R.string.order_user, order.getName()));
        tvPrintOrderTime.setText(getActivity().getResources().getString(R.string.order_print_time, order.getBooking_time()));
        tvPrintOrderNote.setText(getActivity().getResources().getString(R.string.order_print_note, orderReceiveData.getDescription()));
        String mobile = "";
        if (lang == 1) {
            // Masks the mobile around "***". For lang 1 it puts the tail from index 10 first, so
            // "13812345678" becomes "8***1381234". For other languages the order is reversed,
            // giving "1381234***8". A shorter trimmed number keeps what it has of the two parts.
            mobile = order.getMobile().trim().substring(Math.min(10, order.getMobile().trim().length())) + "***" + order.getMobile().trim().substring(0, Math.min(7, order.getMobile().trim().length()));
            tvprice.setText(getActivity().getResources().getString(R.string.order_all_price, ExtraTool.subZeroAndDot(orderReceiveData.getPrice() + orderReceiveData.getShipment() + "") + "\uffe5"));
        } else {
            mobile = order.getMobile().trim().substring(0, Math.min(7, order.getMobile().trim().length())) + "***" + order.getMobile().trim().substring(Math.min(10, order.getMobile().trim().length()));
            tvprice.setText(getActivity().getResources().getString(R.string.order_all_price, "\uffe5" + ExtraTool.subZeroAndDot(orderReceiveData.getPrice() + orderReceiveData.getShipment() + "")));
        }
        tvPrintOrderMobile.setText(getActivity().getResources().getString(R.string.order_print_mobile, mobile));
        // The print date is the device's current time formatted as yyyy-MM-dd.
        tvPrintDate.setText(JudgeNumber.toDateStringFormat(System.currentTimeMillis(), "yyyy-MM-dd"));
        // The distribution field shows only the shipment amount.
        tvDistribution.setText("\uffe5" + ExtraTool.subZeroAndDot(orderReceiveData.getShipment() + ""));
        Bitmap bitmap = ExtraTool.convertViewToBitmap(view);
        prints(bitmap);
    }

    /**
     * Does nothing while the service is unbound. It sends the raw bytes, then the bitmap with a
     * logging callback, then three newlines in the named font at size 25. A RemoteException skips
     * the remaining calls and is printed.
     */
    private void prints(Bitmap bitmap) {
        if (woyouService != null) {
            try {
                woyouService.sendRAWData(new byte[]{0x1b, 0x45, 0x01}, callback);
                woyouService.printBitmap(bitmap, new ICallback.Stub() {
                    @Override
                    public void onRunResult(boolean isSuccess) throws RemoteException {
                        L.xirin("onRunResult" + isSuccess);
                    }

                    @Override
                    public void onReturnString(String result) throws RemoteException {
                        L.xirin("onReturnString" + result);
                    }

                    @Override
                    public void onRaiseException(int code, String msg) throws RemoteException {
                        L.xirin("onRaiseException" + code + "====" + msg);
                    }
                });
                woyouService.printTextWithFont("\n\n\n", "UkijTuzTom.ttf", 25, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows the message in a WarningDialog.
     */
    private void showToast(String msg) {
        WarningDialog warningDialog = new WarningDialog(getActivity(), R.style.dialog, msg);
        warningDialog.show();
    }

    @Override
    public void errorOrderReceive(String message, boolean isConfirmed) {
        showLoadingDialog(false);
        // The "dealer_mobile" config value, empty by default, is appended directly after the
        // message.
        showToast(message + systemConfig.getSystemValue("dealer_mobile", ""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderDataUpdateEvent(OrderDataUpdate orderDataUpdate) {
        try {
            if (orderDataUpdate.getSelectTab() == 3) {
                showLoadingDialog(true);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        getOrderData();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNewOrderData(UpdateNewOrderData newOrderData) {
        L.xirin("NewOrderDataEvent");
        showLoadingDialog(false);
        try {
            if (newOrderData != null) {
                if (newOrderData.getOrderData() != null) {
                    this.newOderJson = newOrderData.getOrderData();
                    try {
                        updateServiceData(newOderJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showErrors(newOrderData.getErrorStr());
                }
            } else {
                showErrors(Global.error());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes onCreateView's event registration and stops the one-second tick.
        super.onDestroyView();
        HermesEventBus.getDefault().unregister(this);
        handler.removeCallbacks(runnable);
    }

    /**
     * Renders pushed data the same way as showSuccessOrders. The difference is that the accept
     * listener checks the position and ignores exceptions.
     */
    private void updateServiceData(NewOrderData newOderJson) {
        showLoadingDialog(false);
        this.newOderJson = newOderJson;
        int orderCount = this.newOderJson.getData().getOrder_count().getNewOrderCount();
        if (this.newOderJson.getData().getOrder_list().size() > 0) {
            adapter = new OrderListItemAdapter(getActivity(), 3, this.newOderJson.getData().getOrder_list());
            if (lvOrders != null) {
                lvOrders.setAdapter(adapter);
            }
            showOrders();
            adapter.setConfirBtnClkListenr(new OnClickItemListener() {
                @Override
                public void clickItem(int position) {
                    if (BtnUtil.isFastClick()) {
                        // With 3 orders, positions 0 to 2 proceed, while -1 or 3 are ignored.
                        if (position > -1 && position < MyOrderFragment.this.newOderJson.getData().getOrder_list().size()) {
                            try {
                                showLoadingDialog(true);
                                thisPresenter.receiveOrder(tab, true, MyOrderFragment.this.newOderJson.getData().getOrder_list().get(position).getId());
                                order = MyOrderFragment.this.newOderJson.getData().getOrder_list().get(position);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
            adapter.setRejectBtnClkListenr(new OnClickItemListener() {
                @Override
                public void clickItem(int position) {
                    rejectBtnClick(position);
                }
            });
        } else {
            if (lvOrders != null) {
                lvOrders.setVisibility(View.GONE);
            }
            String msg = activity.getResources().getString(R.string.no_order_error);
            showErrors(msg);
        }
        int receivedOrderCount = this.newOderJson.getData().getOrder_count().getReceivedOrderCount();
        int finishedOrderCount = this.newOderJson.getData().getOrder_count().getFinishedOrderCount();
        int retireOrderCount = this.newOderJson.getData().getOrder_count().getCanceledOrderCount();
        L.xirin(orderCount + "===orderCount");
        OrderCountDatas orderCountDatas = new OrderCountDatas();
        orderCountDatas.setNewOrderCount(orderCount);
        orderCountDatas.setReceivedOrderCount(receivedOrderCount);
        orderCountDatas.setRetiredOrderCount(retireOrderCount);
        orderCountDatas.setFinishedOrderCount(finishedOrderCount);
        L.elyas("cancel:" + retireOrderCount);
        EventBus.getDefault().post(orderCountDatas);
    }

    /**
     * Empty body. The order tone is built in onResume.
     */
    private void initSoundSource() {
    }
}
