/*
 * Shows one area's business statistics for a date range: a total amount, an order count, a list
 * per payment type and a list of food sales. When the view is created it builds a presenter, sets
 * both dates to today and requests data while a loading dialog shows. The presenter answers
 * through successJson or errorJson. A success stores the data and posts message 1 to the handler,
 * which fills or hides each list, writes the totals and shows the data panel. A TimeData event on
 * the EventBus replaces the dates and reloads when its selected tab equals this fragment's areaId
 * or is -1.
 */
package com.dorrorel.manager.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrorel.manager.R;
import com.dorrorel.manager.adapter.DynamicFoodItemAdapter;
import com.dorrorel.manager.adapter.DynamicPayTypeItemAdapter;
import com.dorrorel.manager.dialog.LoadingDialog;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.entity.BussinessStatisticJson;
import com.dorrorel.manager.entity.TimeData;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.tools.JudgeNumber;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.view.ListViewForScrollView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * statistic detail shop
 */
public class StatisticDetailFragment extends Fragment implements StatisticDetailFragmentContract.StatisticDetailFragmentImp {

    @BindView(R.id.dynamic_pay_list_item)
    ListViewForScrollView lvPayTypes;
    @BindView(R.id.dynamic_foods_list_item)
    ListViewForScrollView lvFoods;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_order_count)
    TextView tvOrderCount;
    @BindView(R.id.ll_dynamics)
    LinearLayout llData;
    @BindView(R.id.ll_foods)
    LinearLayout llFoods;

    StatisticDetailFragmentPresenter thisPresenter;
    @BindColor(R.color.base_text_color)
    int normalColor;
    @BindColor(R.color.base_color)
    int selectedColor;

    private Unbinder unbinder;
    private String startDate;
    private String endDate;
    private int selectedTab = 1;
    private static final int TAB_MONTH = 0;
    private static final int TAB_WEEK = 1;
    private static final int TAB_DAY = 2;

    private DynamicPayTypeItemAdapter adapter;
    private DynamicFoodItemAdapter foodAdapter;
    private LoadingDialog loadingDialog;
    private BussinessStatisticJson.Data bussinessData;

    private int areaId;


    /**
     * Created with no arguments, so it is bound to the looper of the thread that constructs the
     * fragment; successJson reaches the UI only through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // llData is null once onDestroyView has unbound the views, so a reply that arrives
            // after the view is gone skips the whole update.
            if (msg.what == 1 && llData != null) {
                // A null or empty payment-type list hides that list instead of showing an empty
                // one; the food section below follows the same rule.
                if (bussinessData.getBy_pay_type() != null) {
                    if (bussinessData.getBy_pay_type().size() > 0) {
                        showPayTypeData();
                    } else {
                        lvPayTypes.setVisibility(View.GONE);
                    }
                } else {
                    lvPayTypes.setVisibility(View.GONE);
                }
                if (bussinessData.getFood_sales() != null) {
                    if (bussinessData.getFood_sales().size() > 0) {
                        showFoodsData();
                    } else {
                        llFoods.setVisibility(View.GONE);
                    }
                } else {
                    llFoods.setVisibility(View.GONE);
                }
                updateTotalData();
                showData();
            }
        }
    };

    private void showData(){
        llData.setVisibility(View.VISIBLE);
    }

    private void showErrors(String msg){
        if (llData != null)
            llData.setVisibility(View.GONE);
    }

    private void updateTotalData() {
        // Starts at "0" so that a null or empty total price still shows a zero amount.
        String price = "0";
        if (!TextUtils.isEmpty(bussinessData.getTotal().getTotal_price())) {
            price = bussinessData.getTotal().getTotal_price();
            tvPrice.setText("￥" + bussinessData.getTotal().getTotal_price());
        }
        tvOrderCount.setText(ExtraTool.formatPrices(bussinessData.getTotal().getTotal_count() + ""));
        tvPrice.setText("￥" + price);
        // Sizes follow the character count of the price string: "123456789" has 9 characters and
        // gets size 20, 14 or more characters get 16, and 8 or fewer get 25. The order count
        // always takes the same size as the price.
        if (price.length() > 13) {     // long totals get a smaller text size
            tvOrderCount.setTextSize(16);
            tvPrice.setTextSize(16);
        } else if (price.length() > 8&&price.length()<=13) {
            tvOrderCount.setTextSize(20);
            tvPrice.setTextSize(20);
        } else {
            tvOrderCount.setTextSize(25);
            tvPrice.setTextSize(25);
        }
    }

    private void showFoodsData() {
        foodAdapter = new DynamicFoodItemAdapter(getActivity(), bussinessData.getFood_sales());
        lvFoods.setAdapter(foodAdapter);
        llFoods.setVisibility(View.VISIBLE);
    }
    private void showPayTypeData() {
        adapter = new DynamicPayTypeItemAdapter(getActivity(), bussinessData.getBy_pay_type());
        lvPayTypes.setAdapter(adapter);
        lvPayTypes.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the dialog only if none exists yet, so it also works before initView has made one.
     */
    private void showLoadingDialog(boolean show) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog);
        }
        if (show)
            loadingDialog.show();
        else loadingDialog.dismiss();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so events arrive for the fragment's whole life
        // and not only while its view exists.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // areaId defaults to 0 when the argument is missing, and every TimeData event is
            // matched against it; tag is only logged.
            areaId = getArguments().getInt("areaId", 0);
            String tag = getArguments().getString("tag");
            L.xirin(areaId + "areaId=====" + tag);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.statistic_detail_fragment, container, false);
        // Views are bound before initView starts the first load; the unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        ExtraTool.setWindowStatusBarColor(getActivity(), R.color.color_f5);
        initView();
        return v;
    }

    private void initView() {
        // The presenter gets a new Handler made on this thread, so its replies are posted back
        // here before successJson or errorJson runs.
        thisPresenter = new StatisticDetailFragmentPresenter(this, new Handler());
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog);
        // Both dates start as today in yyyy-MM-dd form; the presenter appends the times of day
        // that make the range cover the whole day.
        startDate = endDate = JudgeNumber.toDateStringFormat(System.currentTimeMillis(), "yyyy-MM-dd");
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void successJson(BussinessStatisticJson.Data data) {
        // The dialog closes first, then the data is stored before message 1 is posted, because the
        // handler reads bussinessData when it runs.
        showLoadingDialog(false);
        this.bussinessData = data;
        handler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void errorJson(String msg) {
        showLoadingDialog(false);
        // Hides the data panel when the view still exists.
        showErrors(msg);
    }


    private void showWarning(String msg) {
        new WarningDialog(getActivity(), R.style.dialog, msg).show();
    }

    private void getData() {
        showLoadingDialog(true);
        thisPresenter.getStatisticData(startDate,endDate);
    }



    /**
     * The arguments are kept in a Bundle under "tag" and "areaId" so that onCreate can read them
     * back, including when the system recreates the fragment.
     */
    public static StatisticDetailFragment newInstance(String tag, int areaId) {
        StatisticDetailFragment f = new StatisticDetailFragment();
        Bundle b = new Bundle();
        b.putString("tag", tag);
        b.putInt("areaId", areaId);
        Log.e("id---", "" + areaId);
        Log.e("tag---", "" + tag);
        f.setArguments(b);
        return f;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeDataEvent(TimeData event) {
        L.xirin("onTimeData");
        Log.e("onTimeData", "event----> + " + event.getSelectedTab() + "======" + areaId);
        // The dates are stored before the tab check, so an event meant for another area still
        // changes the range this fragment uses on its next load.
        startDate = event.getStartDate();
        endDate = event.getEndDate();
        if (event.getSelectedTab() == areaId) {// event meant for this area
            L.xirin(startDate + "onTimeData===" + endDate);
            getData();
        } else if (event.getSelectedTab() == -1) {// event meant for every area
            getData();
        }
    }
}
