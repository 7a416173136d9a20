/*
 * Shows the order list for tab 0 in a ListView and swaps it for an ErrorView with a retry button
 * when the list comes back empty. Loads start from onResume, a login broadcast, a retry click or
 * an EventBus OrderDataUpdate for tab 0, and each goes through getOrderData. That method asks
 * OrderFragmentPresenter for data when the stored isLogin flag is set; otherwise it opens the
 * login page. The presenter answers through the contract callbacks successOrderData and
 * errorOrderData, and both close the loading dialog. EventBus is registered in onCreate and the
 * broadcast receiver in onCreateView, and onDestroy undoes both.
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

public class CanceledOrderFragment extends Fragment implements OrderFragmentContract.OrderFragmentImp {

    /**
     * Holds the last response from the presenter, so the adapter is built from the same list whose
     * size was just checked.
     */
    private NewOrderData newOderJson;
    private OrderListItemAdapter adapter;
    private SystemConfig systemConfig;
    private OrderFragmentPresenter thisPresenter;
    private Unbinder unbinder;
    @BindView(R.id.lv_orders)
    ListView lvOrders;
    /**
     * Tab index passed to the presenter and the adapter; it stays 0, which is also the only
     * selectTab value orderDataUpdateEvent reacts to.
     */
    int tab = 0;
    @BindView(R.id.error_view_order_detail)
    ErrorView errorView;
    private LoadingDialog loadingDialog;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = msg.what;

        }
    };
    private Timer orderTimer;
    /**
     * Stops loginReceiver from being registered twice when onCreateView runs again on the same
     * instance, and tells onDestroy whether there is anything to unregister.
     */
    private boolean loginReceiverRegistered;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_detail_layout, container, false);
        // Binding must happen before initView, which touches lvOrders; the Unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this, view);
        L.xirin("onCreateView cancel");
        initView(view);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in onCreateView, so a recreated view does not register the
        // same instance twice.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        L.xirin("onResume cancel");
        // The list reloads on every resume, so it is fresh again after the user returns from
        // another screen.
        getOrderData();
        MyApp.getInstance().setCurrentActivity(getActivity());
    }

    private void initView(View view) {
        // getOrderData reads systemConfig, so it must exist before the first load, which comes
        // from onResume after onCreateView.
        systemConfig = new SystemConfig(getActivity());
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog);
        registerLoginBroad();
        // This Handler is created on the main thread, so anything the presenter posts to it runs
        // on the main thread.
        thisPresenter = new OrderFragmentPresenter(this, new Handler());
        lvOrders.setVisibility(View.VISIBLE);
    }


    @Override
    public void successOrderData(NewOrderData newOderJson) {
        // The dialog is dismissed first, so it closes even when one of the early returns below
        // drops the response.
        showLoadingDialog(false);
        L.xirin("successorderdata");
        this.newOderJson = newOderJson;
        if (getActivity() != null) {
            // lvOrders is null once the binding has been cleared, so a response that arrives after
            // that is ignored.
            if (lvOrders == null) {
                return;
            }
            L.xirin(this.newOderJson.getData().getOrder_list().size()+"===size");
            // A new adapter is built for each response. A size of 0 hides the list and shows the
            // no-order text with a retry button instead.
            if (this.newOderJson.getData().getOrder_list().size() > 0) {
                adapter = new OrderListItemAdapter(getActivity(), tab, this.newOderJson.getData().getOrder_list());
                lvOrders.setAdapter(adapter);
                showOrders();
            } else {
                if (lvOrders != null)lvOrders.setVisibility(View.GONE);
                showErrors(getActivity().getResources().getString(R.string.no_order_error));
            }

        }

    }


    private void showLoadingDialog(boolean show) {
        // The dialog is created lazily as well, so this method still works if it runs before
        // initView.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog);
        }
        if (show) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    private void showErrors(String errText) {
        lvOrders.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        // A null or empty errText leaves the text the ErrorView already shows.
        if (!TextUtils.isEmpty(errText)) errorView.setErrorText(errText);
        errorView.setRetryBtnText(getActivity().getResources().getString(R.string.retry_again_str));
        // The retry listener is replaced on each call; a retry shows the loading dialog first,
        // because getOrderData does not show it.
        errorView.setRetryClkListener(new IICONClick() {
            @Override
            public void ClickIconText() {
                showLoadingDialog(true);
                getOrderData();
            }
        });
    }

    private void showOrders() {
        lvOrders.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }


    @Override
    public void errorOrderData(String errMsg) {
        // Only the dialog and a toast change here; the list and the error view keep their previous
        // visibility.
        showLoadingDialog(false);
        Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void errorOrderReceive(String errMsg, boolean IsSelectButton) {

    }

    @Override
    public void errorNetPrint(String errMsg) {

    }

    @Override
    public void successOrderReceive(OrderReceivedDetail.Data result, boolean isSelectTablePrinter) {

    }

    @Override
    public void successPrint() {

    }


    /**
     * Reloads the list whenever an intent matching the filter in registerLoginBroad arrives.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getOrderData();
        }
    };

    private void registerLoginBroad() {
        if (loginReceiverRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        // Only intents carrying this exact action reach loginReceiver.
        intentFilter.addAction("com.dorrorel.manager.user.login.broadcast");
        getActivity().registerReceiver(loginReceiver, intentFilter);
        loginReceiverRegistered = true;
    }

    private void showLoginPage() {

    }

    private void getOrderData() {
        // A missing isLogin value defaults to false and is treated as logged out.
        if (systemConfig.getSystemValue("isLogin", false))
            thisPresenter.getOrderData(tab);
        else {
            // Callers such as the retry button may have shown the dialog, and no presenter
            // callback will come to close it on this path.
            showLoadingDialog(false);
            MyApp.getInstance().showLoginPage();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception in these steps is caught, and the cleanup steps after the failing one are
        // skipped.
        try {
            if (loginReceiver != null && loginReceiverRegistered) {
                getActivity().unregisterReceiver(loginReceiver);
                loginReceiverRegistered = false;
            }
            if (unbinder != null)
                unbinder.unbind();
            // Clears the activity that onResume registered with MyApp.
            MyApp.getInstance().setCurrentActivity(null);
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }


    private void showToast(String msg) {
        new WarningDialog(getActivity(), R.style.dialog, msg).show();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the dialog and views can be
     * touched here. Only events for tab 0, this fragment's tab, trigger a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderDataUpdateEvent(OrderDataUpdate orderDataUpdate) {
        L.xirin(orderDataUpdate.getSelectTab()+"orderDataUpdateEvent======");
        if (orderDataUpdate.getSelectTab()==0){
            showLoadingDialog(true);
            getOrderData();
        }

    }

}
