/*
 * Loads the order list for tab 1 through OrderFragmentPresenter and shows it in a ListView, or
 * shows an ErrorView with a retry button when the list is empty. Every reload goes through
 * getOrderData. It asks the presenter only when the stored isLogin flag is true; otherwise it
 * dismisses the loading dialog and opens the login page. Reloads come from view creation,
 * onResume, the login broadcast, the retry button and OrderDataUpdate events for tab 1, so the
 * first display fetches twice. The presenter answers through successOrderData or errorOrderData.
 * The EventBus registration lasts from onCreate to onDestroy, and the login receiver lasts from
 * view creation to onDestroy.
 */
package com.dorrorel.manager.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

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
import com.dorrorel.manager.entity.OrderDataUpdate;
import com.dorrorel.manager.entity.OrderReceivedDetail;
import com.dorrorel.manager.interfaces.IICONClick;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.ErrorView;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinihshedOrderFragment extends Fragment implements OrderFragmentContract.OrderFragmentImp {

    @BindView(R.id.lv_orders)
    ListView lvOrders;
    private Unbinder unbinder;
    @BindView(R.id.error_view_order_detail)
    ErrorView errorViewFinishedOrder;
    private NewOrderData newOderJson;
    /**
     * Tab index passed to both the presenter and the adapter; orderDataUpdateEvent compares
     * against the literal 1, so the two must change together.
     */
    int tab = 1;
    private SystemConfig systemConfig;
    private OrderListItemAdapter adapter;
    private OrderFragmentPresenter thisPresenter;
    private LoadingDialog loadingDialog;
    private Timer orderTimer;
    /**
     * Stops loginReceiver from being registered twice when the view is recreated, and tells
     * onDestroy whether there is anything to unregister.
     */
    private boolean loginReceiverRegistered;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                default:
                    break;
            }
        }
    };

    public FinihshedOrderFragment() {
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        L.xirin("onCreateView");
        View view = inflater.inflate(R.layout.order_detail_layout, container, false);
        // Binding sets lvOrders and errorViewFinishedOrder; unbind in onDestroy sets them back to
        // null, which the null check in successOrderData relies on.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Order matters: systemConfig and thisPresenter must exist before getOrderData reads the
        // login flag and calls the presenter.
        systemConfig = new SystemConfig(getActivity());
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog);
        registerLoginBroad();
        thisPresenter = new OrderFragmentPresenter(this, new Handler());
        getOrderData();
    }

    @Override
    public void successOrderData(NewOrderData newOderJson) {
        showLoadingDialog(false);

        // A response can arrive after the bindings were cleared, leaving lvOrders null; returning
        // here avoids touching views that are gone, while the dialog above is still dismissed.
        if (lvOrders == null) {
            return;
        }
        this.newOderJson = newOderJson;
        // A new adapter is built on every non-empty result; an empty list hides the list and shows
        // the no-order text with a retry button.
        if (this.newOderJson.getData().getOrder_list().size() > 0) {
            adapter = new OrderListItemAdapter(getActivity(), tab, this.newOderJson.getData().getOrder_list());
            lvOrders.setAdapter(adapter);

            showOrders();
        } else {
            if(lvOrders != null){
                lvOrders.setVisibility(View.GONE);
            }
            showErrors(getActivity().getResources().getString(R.string.no_order_error));
        }
    }

    @Override
    public void successOrderReceive(OrderReceivedDetail.Data orderReceivedDetail, boolean isSuccess) {

    }

    @Override
    public void errorOrderReceive(String order_id, boolean b) {

    }

    @Override
    public void successPrint() {

    }

    @Override
    public void errorNetPrint(String order_id) {

    }

    @Override
    public void onResume() {
        L.xirin("onResume finish");
        super.onResume();
        // Refetches each time the fragment returns to the foreground, for example after the login
        // page closes.
        getOrderData();
        MyApp.getInstance().setCurrentActivity(getActivity());
    }

    // 展示错误页面，隐藏列表
    private void showErrors(String errorStr) {
        lvOrders.setVisibility(View.GONE);
        errorViewFinishedOrder.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(errorStr)) {
            errorViewFinishedOrder.setErrorText(errorStr);
        }
        errorViewFinishedOrder.setRetryBtnText(getActivity().getResources().getString(R.string.retry_again_str));
        // Replaces the listener on each call; retry shows the loading dialog first, and
        // getOrderData dismisses it at once if the user is logged out.
        errorViewFinishedOrder.setRetryClkListener(new IICONClick() {
            @Override
            public void ClickIconText() {
                showLoadingDialog(true);
                getOrderData();
            }
        });
    }

    private void showLoadingDialog(boolean isOpen) {
        // Lazily recreates the dialog so callers can use it even before initView has run.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog);
        }
        if (isOpen) loadingDialog.show();
        else loadingDialog.dismiss();
    }

    private void showOrders() {
        lvOrders.setVisibility(View.VISIBLE);
        errorViewFinishedOrder.setVisibility(View.GONE);
    }

    @Override
    public void errorOrderData(String error) {
        // Only dismisses and toasts; the list or error view keeps whatever state the last result
        // gave it.
        showLoadingDialog(false);
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();

    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the login action triggers a reload; the intent contents are
            // not read.
            getOrderData();
        }
    };

    private void registerLoginBroad() {
        if (loginReceiverRegistered) {
            return;
        }
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("com.dorrorel.manager.user.login.broadcast");
        getActivity().registerReceiver(loginReceiver, loginFilter);
        loginReceiverRegistered = true;
    }

    private void getOrderData() {
        // A missing isLogin key counts as logged out because the default is false.
        if (systemConfig.getSystemValue("isLogin", false)) {
            thisPresenter.getOrderData(tab);
        } else {
            showLoadingDialog(false);
            MyApp.getInstance().showLoginPage();
        }

    }

    private void showLoginPage() {
    }

    @Override
    public void onDestroy() {
        L.xirin("onDestroy");
        // Exceptions from clearing the current activity or from unregistering EventBus are
        // swallowed, so the receiver and bindings below are still released.
        try {
            MyApp.getInstance().setCurrentActivity(null);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {

        }

        super.onDestroy();
        // Unregisters only what registerLoginBroad registered. It needs getActivity() to still
        // return the host.
        if (loginReceiver != null && loginReceiverRegistered) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiverRegistered = false;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    private void showToast(String msg) {
        WarningDialog warningDialog = new WarningDialog(getActivity(),
                R.style.dialog, msg);
        warningDialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        L.xirin("onCreate");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.xirin("onActivityCreated");
    }



    @Override
    public void onStart() {
        L.xirin("onStart");
        super.onStart();
    }

    @Override
    public void onPause() {
        L.xirin("onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        L.xirin("onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        L.xirin("onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        L.xirin("onDetach");
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderDataUpdateEvent(OrderDataUpdate orderData) {
        // Only events for tab 1 reload this list. ThreadMode.MAIN delivers on the main thread, so
        // the dialog and views can be touched directly.
        if (orderData.getSelectTab() == 1) {
            showLoadingDialog(true);
            getOrderData();
        }
    }
}
