/*
 * Shows the orders for tab 2 in a list, loads them through an OrderFragmentPresenter and lets the
 * user confirm or reject each order. getOrderData asks the presenter for data only while the
 * stored "isLogin" flag is true. The presenter answers through successOrderData or errorOrderData,
 * which either rebuild the adapter or switch to the error view. Loads start from onCreateView,
 * onResume, a login broadcast, the retry button and EventBus tab or update events. After each
 * successful load the four order counts are posted on EventBus as an OrderCountDatas.
 */
package com.dorrorel.manager.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrorel.manager.MyApp;
import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.OrderFragmentContract;
import com.dorrorel.manager.activity.OrderFragmentPresenter;
import com.dorrorel.manager.adapter.OrderListItemAdapter;
import com.dorrorel.manager.dialog.LoadingDialog;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.entity.NewOrderData;
import com.dorrorel.manager.entity.OrderCountDatas;
import com.dorrorel.manager.entity.OrderDataUpdate;
import com.dorrorel.manager.entity.OrderReceivedDetail;
import com.dorrorel.manager.interfaces.DialogBtnConfirmLis;
import com.dorrorel.manager.interfaces.IICONClick;
import com.dorrorel.manager.interfaces.OnClickItemListener;
import com.dorrorel.manager.test.TestMainActivity;
import com.dorrorel.manager.utils.BtnUtil;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.ErrorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceivedOrderFragment extends Fragment implements OrderFragmentContract.OrderFragmentImp {
    /**
     * Tab index this fragment serves. It is passed to the presenter and the adapter, and compared
     * with EventBus tab events.
     */
    int tab = 2;
    @BindView(R.id.lv_orders)
    ListView lvOrders;
    @BindView(R.id.error_view_order_detail)
    ErrorView errorViewReceivedOrder;
    private Unbinder unbinder;
    private TestMainActivity activity;
    private OrderFragmentPresenter thisPresenter;
    private SystemConfig systemConfig;
    private LoadingDialog loadingDialog;
    private NewOrderData newOderJson;
    private OrderListItemAdapter adapter;
    /**
     * Keeps loginReceiver from being registered twice, and lets onDestroy unregister it only when
     * it was registered.
     */
    private boolean loginReceiverRegistered;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_detail_layout, container, false);
        // Fills lvOrders and errorViewReceivedOrder. The unbinder is kept so that onDestroy can
        // clear them.
        unbinder = ButterKnife.bind(this, view);
        L.xirin("onCreateView receive");
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        L.xirin("onResume receive");
        // Reloads on every resume so the list refreshes when the user returns. On first display
        // this repeats the load that initView already started.
        getOrderData();
        MyApp.getInstance().setCurrentActivity(getActivity());
    }

    private void initView(View view) {
        systemConfig = new SystemConfig(getActivity());
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog);
        registerLoginBroad();
        // systemConfig and the presenter must exist before the getOrderData below, which reads one
        // and calls the other. The Handler is bound to the thread running onCreateView.
        thisPresenter = new OrderFragmentPresenter(this, new Handler());
        getOrderData();
    }

    @Override
    public void errorNetPrint(String msg) {
    }

    @Override
    public void successPrint() {
    }

    @Override
    public void successOrderData(NewOrderData newOderJson) {
        // Any exception, for example from a missing data or count object, is caught and printed. A
        // malformed response therefore leaves only a stack trace after the loading dialog closes.
        try {
            showLoadingDialog(false);

            ReceivedOrderFragment.this.newOderJson = newOderJson;
            L.xirin(ReceivedOrderFragment.this.newOderJson.getData().getOrder_list().size() + "receiveordersize");

            // A non-empty list gets a new adapter on every load. An empty list hides the ListView
            // and shows the no_order_error text.
            if (ReceivedOrderFragment.this.newOderJson.getData().getOrder_list().size() > 0) {

                adapter = new OrderListItemAdapter(getActivity(), tab, ReceivedOrderFragment.this.newOderJson.getData().getOrder_list());
                if (lvOrders != null) {
                    lvOrders.setAdapter(adapter);
                    showOrders();
                }

                showOrders();

                // Confirm click: the request is sent only when BtnUtil.isFastClick allows it. It
                // calls receiveOrder with true and the id at that position, taken from the
                // response this adapter was built from.
                adapter.setConfirBtnClkListenr(new OnClickItemListener() {
                    @Override
                    public void clickItem(int position) {
                        if (BtnUtil.isFastClick()) {
                            showLoadingDialog(true);
                            thisPresenter.receiveOrder(tab, true, newOderJson.getData().getOrder_list().get(position).getId());
                        }
                    }
                });
                // Reject click: opens a WarningDialog with both of the order's phone numbers. Only
                // the dialog's confirm button sends receiveOrder with false.
                adapter.setRejectBtnClkListenr(new OnClickItemListener() {
                    @Override
                    public void clickItem(final int position) {

                        WarningDialog mWarningDialog = new WarningDialog(getActivity(), R.style.dialog, getActivity().getResources().getString(R.string.is_contact_custom), new DialogBtnConfirmLis() {
                            @Override
                            public void confirmClk() {

                                if (BtnUtil.isFastClick()) {
                                    showLoadingDialog(true);
                                    thisPresenter.receiveOrder(tab, false, newOderJson.getData().getOrder_list().get(position).getId());
                                }
                            }
                        });
                        mWarningDialog.setPhone(newOderJson.getData().getOrder_list().get(position).getMobile(), newOderJson.getData().getOrder_list().get(position).getReal_mobile());
                        mWarningDialog.setConfirmBtnText(getActivity().getResources().getString(R.string.contact_custom));
                        mWarningDialog.setCancelBtnText(getActivity().getResources().getString(R.string.no_contact_custom));
                        mWarningDialog.show();
                    }
                });
            } else {
                try {
                    if (lvOrders != null) {
                        lvOrders.setVisibility(View.GONE);
                    }
                    if (getActivity() != null) {

                        showErrors(getActivity().getResources().getString(R.string.no_order_error));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Counts are read and posted whether or not the list was empty. The canceled count is
            // stored with setRetiredOrderCount.
            int newOrderCount = ReceivedOrderFragment.this.newOderJson.getData().getOrder_count().getNewOrderCount();
            int receivedOrderCount = ReceivedOrderFragment.this.newOderJson.getData().getOrder_count().getReceivedOrderCount();
            int finishedOrderCount = ReceivedOrderFragment.this.newOderJson.getData().getOrder_count().getFinishedOrderCount();
            int retiredOrderCount = ReceivedOrderFragment.this.newOderJson.getData().getOrder_count().getCanceledOrderCount();
            OrderCountDatas eventData = new OrderCountDatas();

            eventData.setNewOrderCount(newOrderCount);
            eventData.setReceivedOrderCount(receivedOrderCount);
            eventData.setRetiredOrderCount(retiredOrderCount);
            eventData.setFinishedOrderCount(finishedOrderCount);

            EventBus.getDefault().post(eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void errorOrderData(String msg) {
        ReceivedOrderFragment.this.showLoadingDialog(false);
        ReceivedOrderFragment.this.showErrors(msg);
    }

    /**
     * Creates the dialog on demand while the field is still null, then shows or dismisses it
     * depending on isShow.
     */
    private void showLoadingDialog(boolean isShow) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog);
        }
        if (isShow) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }

    }


    /**
     * Does nothing once unbinding has set lvOrders to null.
     */
    private void showOrders() {
        if (lvOrders == null) {
            return;
        }
        lvOrders.setVisibility(View.VISIBLE);
        errorViewReceivedOrder.setVisibility(View.GONE);
    }

    private void showErrors(String msg) {
        // The catch swallows every exception, so a call after the views or the activity are gone
        // stops at the first failure without a trace.
        try {
            showLoadingDialog(false);
            lvOrders.setVisibility(View.GONE);
            errorViewReceivedOrder.setVisibility(View.VISIBLE);

            // An empty or null msg keeps the text the error view already shows.
            if (!TextUtils.isEmpty(msg)) {
                errorViewReceivedOrder.setErrorText(msg);
            }
            errorViewReceivedOrder.setRetryBtnText(getActivity().getResources().getString(R.string.retry_again_str));
            // Retry shows the loading dialog and reloads. If not logged in, getOrderData closes
            // the dialog again at once.
            errorViewReceivedOrder.setRetryClkListener(new IICONClick() {
                @Override
                public void ClickIconText() {
                    showLoadingDialog(true);
                    getOrderData();

                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Reloads the list whenever the login broadcast arrives.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getOrderData();
        }
    };

    /**
     * The receiver is registered on the host activity, so onDestroy must unregister it there.
     */
    private void registerLoginBroad() {
        if (loginReceiverRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dorrorel.manager.user.login.broadcast");
        getActivity().registerReceiver(loginReceiver, intentFilter);
        loginReceiverRegistered = true;
    }

    private void getOrderData() {
        // The flag defaults to false. When it is unset, no request is sent and only the loading
        // dialog is closed, so the list stays as it was.
        if (systemConfig.getSystemValue("isLogin", false)) {
            thisPresenter.getOrderData(tab);
        } else {
            showLoadingDialog(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registerLoginBroad succeeded, which the flag records, then resets
        // the flag.
        if (loginReceiver != null && loginReceiverRegistered) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiverRegistered = false;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        MyApp.getInstance().setCurrentActivity(null);
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate keeps the three @Subscribe methods active for the whole fragment
        // lifetime, including while the view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a TestMainActivity, otherwise this cast throws ClassCastException.
        activity = (TestMainActivity) context;
    }

    /**
     * After a confirm or reject succeeds, the list is reloaded. The data and isConfir arguments
     * are not read.
     */
    @Override
    public void successOrderReceive(OrderReceivedDetail.Data data, boolean isConfir) {
        loadingDialog.dismiss();
        getOrderData();
    }

    /**
     * Closes the loading dialog and shows the error text in a WarningDialog.
     */
    @Override
    public void errorOrderReceive(String errorMsg, boolean isConfirm) {
        showLoadingDialog(false);
        showToast(errorMsg);

    }

    private void showToast(String s) {

        WarningDialog warningDialog = new WarningDialog(getActivity(), R.style.dialog, s);
        warningDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabClkData(int tab) {
        L.xirin(tab + "onOrderUpdate");
        // Reloads only when the event's tab equals this fragment's tab; for example 2 reloads here
        // and 0 does not.
        if (this.tab == tab) {
            getOrderData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabClkEvent(Integer tab) {
        // Integer events are unboxed and handled by onTabClkData.
        onTabClkData(tab.intValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderDataUpdateEvent(OrderDataUpdate update) {
        // Compares with the literal 2, which equals the tab field's value. Reloads with the
        // loading dialog visible.
        if (update.getSelectTab() == 2) {
            showLoadingDialog(true);
            getOrderData();
        }

    }

}
