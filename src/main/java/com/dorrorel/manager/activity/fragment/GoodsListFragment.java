/*
 * Lists the food items of one category and lets the user open an item for editing or toggle its
 * state. Arguments read in onCreate fix the category. onCreateView binds views, creates the
 * presenter, fetches the list and registers with EventBus and HermesEventBus. The presenter
 * answers through the four contract callbacks, and a successful state toggle triggers a refetch.
 * The list also reloads on a matching TabClkData event, on a login event and when AddGoodsActivity
 * returns RESULT_OK, and onDestroyView undoes the registrations.
 */
package com.dorrorel.manager.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.AddGoodsActivity;
import com.dorrorel.manager.adapter.GoodsFoodListAdapter;
import com.dorrorel.manager.adapter.OrderListItemAdapter;
import com.dorrorel.manager.dialog.LoadingDialog;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.entity.FoodData;
import com.dorrorel.manager.entity.TabClkData;
import com.dorrorel.manager.entity.UserLogin;
import com.dorrorel.manager.interfaces.OnClickItemListener;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class GoodsListFragment extends Fragment implements GoodsListFragmentContract.GoodsListFragmentImp {
    private static final int TAB_RETIRED = 0;
    private static final int TAB_FINISHED = 1;
    private static final int TAB_CONFIRMED = 2;
    private static final int TAB_NEW = 3;

    @BindView(R.id.lv_orders)
    ListView lvOrders;
    private Unbinder unbinder;

    private int selectedTab = TAB_NEW;
    /**
     * Category sent to the presenter. It stays 1 only when there are no arguments, becomes 0 if
     * the arguments lack "position", and is compared with TabClkData positions to decide whether
     * to reload.
     */
    private int categoryId = 1;
    private LoadingDialog loadingDialog;
    private WarningDialog warningDialog;

    GoodsListFragmentPresenter thisPresenter;
    @BindColor(R.color.base_text_color)
    int normalColor;
    @BindColor(R.color.base_color)
    int selectedColor;

    private OrderListItemAdapter adapter;

    private int tag;
    private String categoryName;

    private List<FoodData> goodsList = new ArrayList<>();

    private GoodsFoodListAdapter goodsFoodListAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.xirin("onCreate=====");
        if (getArguments() != null) {
            categoryId = getArguments().getInt("position", 0);
            // Integer.parseInt throws NumberFormatException when "tag" is absent or not a decimal
            // number, so the fragment must be created with a numeric tag string.
            tag = Integer.parseInt(getArguments().getString("tag"));
            categoryName = getArguments().getString("category");
            L.xirin("position===" + tag);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_detail_layout, container, false);

        unbinder = ButterKnife.bind(this, view);

        ExtraTool.setWindowStatusBarColor(getActivity(), R.color.color_f5);
        // The Handler is created here on the main thread, so presenter callbacks posted through it
        // run on the main thread.
        thisPresenter = new GoodsListFragmentPresenter(this, new Handler());
        initLayout(view);
        getData();
        // Runs on every view creation and pairs with unregisterAll in onDestroyView, so the
        // subscriptions follow the view's lifetime.
        registerAll();
        return view;
    }

    private void registerAll() {
        // The flags record only registrations made here; if the fragment was already registered,
        // the flag stays false and unregisterAll leaves that registration alone.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            isEventRegisteredByThisFragment = true;
        }

        if (!HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().register(this);
            isHermesRegisteredByThisFragment = true;
        }
    }

    private void getData() {
        thisPresenter.getGoodsList(categoryId);
    }

    private FoodData foodData;

    private void initLayout(View view) {
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog);
        warningDialog = new WarningDialog(getActivity(), R.style.dialog, "");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public GoodsListFragment() {

    }

    /**
     * The String argument is stored under "tag" and parsed into the tag field, while the int
     * argument is stored under "position" and becomes categoryId; newInstance("2", 5, name) yields
     * tag 2 and categoryId 5.
     */
    public static Fragment newInstance(String position, int tag, String categoryName) {
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", position);
        bundle.putInt("position", tag);
        bundle.putString("category", categoryName);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void successGoodsList(List<FoodData> goodsList) {
        if (lvOrders == null) {
            return;
        }
        loadingDialog.dismiss();
        this.goodsList = goodsList;
        goodsFoodListAdapter = new GoodsFoodListAdapter(getActivity(), this.goodsList);

        lvOrders.setAdapter(goodsFoodListAdapter);

        // Opens the edit screen only for items whose state is not 0 and whose discount price is 0.
        // State 1 with discount 0 opens it; state 0, or any nonzero discount, does nothing.
        // RESULT_CODE lets onActivityResult recognise the return.
        goodsFoodListAdapter.setOnItemClk(i -> {
            foodData = this.goodsList.get(i);

            if (foodData.getState() != 0 && foodData.getDiscount_price() == 0) {
                Intent myIntent = new Intent(getActivity(), AddGoodsActivity.class);
                myIntent.putExtra("isEdit", true);
                myIntent.putExtra("foodId", foodData.getId());
                L.elyas("GoodsListFragment->OnItemClick" + foodData);
                GoodsListFragment.this.startActivityForResult(myIntent, RESULT_CODE);
            }
        });

        // The int reported by the adapter is passed on as the id field of the state update; the
        // dialog stays open until a success or fail callback.
        goodsFoodListAdapter.setOnCheckedChanged(new OnClickItemListener() {
            @Override
            public void clickItem(int position) {
                loadingDialog.show();
                thisPresenter.updateGoodState(position);
            }
        });

    }

    @Override
    public void errorGoodsList(String error) {
        loadingDialog.dismiss();
    }

    @Override
    public void successUpdateGoodState() {
        loadingDialog.dismiss();
        // Refetches so the list shows the state the server now holds.
        thisPresenter.getGoodsList(categoryId);
    }

    @Override
    public void failUpdateGoodState(String message) {
        loadingDialog.dismiss();
        // Reuses the dialog built in initLayout with empty content, filling in the server or
        // generic message.
        warningDialog.setContent(message);
        warningDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabClkDataEvent(TabClkData tab) {
        L.xirin("onTimeData");
        Log.e("onTimeData", "event----> + " + tab.getPosition() + "===" + categoryId);
        // Only the fragment whose categoryId equals the event position reloads, so one tab click
        // refreshes one page.
        if (tab.getPosition() == categoryId) {
            getData();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginStatusChanged(UserLogin userLogin) {
        if (userLogin.isLogin()) {
            getData();
        }
    }

    private void showLoadingDialog(boolean isOpen) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog);
        }
        if (isOpen) loadingDialog.show();
        else loadingDialog.dismiss();
    }

    private final static int RESULT_CODE = 333;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.elyas("requestCode:" + requestCode +
                "\nresultCode:" + resultCode);
        switch (requestCode) {
            case RESULT_CODE:
                // A successful edit reloads this list and broadcasts the category-update action so
                // its receivers can refresh.
                if (resultCode == Activity.RESULT_OK) {
                    getData();

                    Intent intentUpdateCategoryPriceBroadcast = new Intent("com.dorrorel.manager.goods.goodsList.category.update.broadcast");
                    getActivity().sendBroadcast(intentUpdateCategoryPriceBroadcast);
                }
        }
    }

    private boolean isHermesRegisteredByThisFragment = false;
    private boolean isEventRegisteredByThisFragment = false;

    /**
     * Public, so a host can drop both subscriptions early; the flags make a later call from
     * onDestroyView do nothing.
     */
    public void unregisterAll() {
        if (isHermesRegisteredByThisFragment) {
            HermesEventBus.getDefault().unregister(this);
            isHermesRegisteredByThisFragment = false;
        }
        if (isEventRegisteredByThisFragment) {
            isEventRegisteredByThisFragment = false;
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        unregisterAll();
    }
}
