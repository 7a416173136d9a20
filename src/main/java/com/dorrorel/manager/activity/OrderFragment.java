/*
 * Shows four order lists (canceled, finished, received, new) in a ViewPager under a custom tab
 * strip, and swaps the whole list area for an error view when the stored restaurant state is not
 * 1. Tab clicks, swipes and re-showing the fragment all set selectedTab and then call
 * updateTabLayout, which highlights the tab, moves the pager and posts an OrderDataUpdate on both
 * event buses so the pages can react. The presenter created in onCreateView starts a version
 * check; its callbacks here start an APK download or show a notice dialog. Order-count events fill
 * the tab badges, and a logout broadcast or LogOutMessage sends the user back to a default tab or
 * the login page.
 */
package com.dorrorel.manager.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorrorel.manager.MyApp;
import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.fragment.CanceledOrderFragment;
import com.dorrorel.manager.activity.fragment.FinihshedOrderFragment;
import com.dorrorel.manager.activity.fragment.MyOrderFragment;
import com.dorrorel.manager.activity.fragment.ReceivedOrderFragment;
import com.dorrorel.manager.adapter.OrderListItemAdapter;
import com.dorrorel.manager.dialog.NoticeDialog;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.entity.LogOutMessage;
import com.dorrorel.manager.entity.OrderCountDatas;
import com.dorrorel.manager.entity.OrderDataUpdate;
import com.dorrorel.manager.entity.RestaurantHomeData;
import com.dorrorel.manager.entity.TerminalShowData;
import com.dorrorel.manager.entity.UpdateRestaurantStatus;
import com.dorrorel.manager.interfaces.IICONClick;
import com.dorrorel.manager.test.TestMainActivity;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.ErrorView;
import com.dorrorel.manager.view.HeadLayout;
import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.manager.DownloadManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class OrderFragment extends Fragment implements MyFragmentContract.MyFragmentIm {


    /**
     * Current tab, which is also the ViewPager position and the index into mFragments; it starts
     * as 3, the new-orders tab.
     */
    int selectedTab = 3;
    /**
     * The four tab constants equal the positions at which initLayout adds the pages (0 canceled, 1
     * finished, 2 received, 3 my orders), so reordering that list means changing these values too.
     */
    private static final int TAB_RETIRED = 0;
    private static final int TAB_FINISHED = 1;
    private static final int TAB_CONFIRMED = 2;
    private static final int TAB_NEW = 3;
    private OrderListItemAdapter adapter;
    private WarningDialog checkVersionDialog;
    private TestMainActivity activity;
    @BindView(R.id.head)
    HeadLayout head;
    @BindColor(R.color.base_color)
    int selectedColor;
    @BindColor(R.color.base_text_color)
    int normalColor;
    @BindView(R.id.tab_new_line)
    View lineNew;
    @BindView(R.id.tv_tab_retired_count)
    TextView tvTabCanceledCount;
    @BindView(R.id.tv_tab_confirm_count)
    TextView tvTabConfirmCount;
    @BindView(R.id.tv_tab_finished_count)
    TextView tvTabFinishedCount;
    @BindView(R.id.tv_tab_new_count)
    TextView tvTabNewCount;
    @BindView(R.id.tv_tab_confirm)
    TextView tvTabConfirm;
    @BindView(R.id.tv_tab_finished)
    TextView tvTabFinished;
    @BindView(R.id.tv_tab_new)
    TextView tvTabNew;
    @BindView(R.id.tv_tab_retired)
    TextView tvTabRetired;
    @BindView(R.id.tab_retired_line)
    View lineRetired;
    @BindView(R.id.tab_finished_line)
    View lineFinished;
    @BindView(R.id.tab_confirm_line)
    View lineConfirm;
    @BindView(R.id.order_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.order_error_view)
    ErrorView orderErrorView;
    @BindView(R.id.ll_order)
    LinearLayout llOrders;
    private SystemConfig systemConfig;
    private int lang;
    /**
     * Replaced with a fresh list and fresh page fragments each time initLayout runs.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private Fragment canceledFragment;
    private Fragment finishedFragment;
    private Fragment receivedFragment;
    private Fragment myFragment;
    MyFragmentPresenter thisPresenter;
    private int restaurantId;
    /**
     * Copy of the persisted "restaurant_state" value; 1 shows the order lists, and any other value
     * shows the error view.
     */
    private int canteenState;
    private FragmentPagerAdapter mAdapter;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.order_fragment, container, false);
        ExtraTool.setWindowStatusBarColor(getActivity(), R.color.color_f5);
        // Binding has to come before initLayout, which uses the bound views; the Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        thisPresenter = new MyFragmentPresenter(this, new Handler());
        // The answer comes back through successUpdateVersion or errorUpdateVersion.
        thisPresenter.checkAppVersion();
        initLayout(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can still arrive while no view
        // exists; the subscribers check getView() for that reason.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        L.xirin("onResume order");
        // Registered on every resume and balanced by the unregister in onPause, so the receiver is
        // only active while the fragment is resumed.
        registerLogoutBroad();
    }

    private void initLayout(View view) {
        head.setOnlyTitle(getResources().getString(R.string.main_tab_order_str));
        systemConfig = new SystemConfig(getContext());
        // lang defaults to 1; in successUpdateVersion, 1 selects the _ug advert fields and any
        // other value selects the _zh fields.
        lang = systemConfig.getSystemValue("lang", 1);
        mFragments = new ArrayList<>();
        canceledFragment = new CanceledOrderFragment();
        finishedFragment = new FinihshedOrderFragment();
        receivedFragment = new ReceivedOrderFragment();
        myFragment = new MyOrderFragment();
        mFragments.add(canceledFragment);
        mFragments.add(finishedFragment);
        mFragments.add(receivedFragment);
        mFragments.add(myFragment);
        // Pages live in this fragment's child fragment manager, and every page comes from the
        // fixed mFragments list.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                L.xirin(position + "getItem position" + selectedTab);
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        };
        mViewPager.setAdapter(mAdapter);
        // The listener is created and attached only the first time initLayout runs on this
        // fragment instance.
        if (mOnPageChangeListener == null) {
            mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Swipes store the page as selectedTab and reuse the same update path as tab
                // clicks.
                @Override
                public void onPageSelected(int position) {
                    L.xirin("onPageSelected" + position);
                    L.xirin("postirifd" + position);
                    lang = systemConfig.getSystemValue("lang", 1);
                    selectedTab = position;
                    updateTabLayout();
                }
            };
            mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        }

        // Paints the strip for the current selectedTab, which is TAB_NEW unless it was changed
        // earlier.
        updateTabLayout();
    }

    /**
     * Hides the lists and fills the error view according to canteenState; for a state other than
     * 0, 1 or 2 the view is shown with whatever text and button it already has.
     */
    private void showErrors() {
        L.xirin("showErrors");
        orderErrorView.setVisibility(View.VISIBLE);
        llOrders.setVisibility(View.GONE);
        // canteen state: 0 = off, 2 = resting
        if (canteenState == 0) {
            orderErrorView.setErrorText(getActivity().getResources().getString(R.string.canteen_off_error));
            orderErrorView.showRetryBtn(false);
        } else if (canteenState == 2) {
            orderErrorView.setErrorText(getActivity().getResources().getString(R.string.canteen_rest_error));
            orderErrorView.showRetryBtn(true);
            orderErrorView.setRetryClkListener(new IICONClick() {
                @Override
                public void ClickIconText() {
                    // On success the presenter calls successUpdateStatus, which stores the new
                    // state and switches the view back if it is 1.
                    thisPresenter.updateRestaurantStatus();
                }
            });
        }
    }

    private void showOrders() {
        L.xirin("showOrders");
        orderErrorView.setVisibility(View.GONE);
        llOrders.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    /**
     * Each tab click handler only sets selectedTab; updateTabLayout does the rest of the work.
     */
    @OnClick(R.id.ll_tab_new)
    void newOrder() {

        selectedTab = TAB_NEW;
        updateTabLayout();
    }

    @OnClick(R.id.ll_tab_confirm)
    void confirmedOrder() {
        selectedTab = TAB_CONFIRMED;
        updateTabLayout();
    }

    @OnClick(R.id.ll_tab_finished)
    void finishedOrder() {
        selectedTab = TAB_FINISHED;
        updateTabLayout();
    }

    @OnClick(R.id.ll_tab_retired)
    void retiredOrder() {
        selectedTab = TAB_RETIRED;
        updateTabLayout();
    }

    /**
     * Re-reads the restaurant state on each call, so a state stored by updateCanteenState takes
     * effect on the next tab change. For state 1, all four tabs are first reset to the normal
     * colour with hidden underlines, and then only the selected one is highlighted; for example,
     * selectedTab 2 colours the confirm label and shows lineConfirm.
     */
    private void updateTabLayout() {
        canteenState = systemConfig.getSystemValue("restaurant_state", 1);
        if (canteenState == 1) {
            tvTabRetired.setTextColor(normalColor);
            tvTabFinished.setTextColor(normalColor);
            tvTabConfirm.setTextColor(normalColor);
            tvTabNew.setTextColor(normalColor);
            lineRetired.setVisibility(View.INVISIBLE);
            lineFinished.setVisibility(View.INVISIBLE);
            lineConfirm.setVisibility(View.INVISIBLE);
            lineNew.setVisibility(View.INVISIBLE);
            switch (selectedTab) {
                case TAB_NEW:
                    tvTabNew.setTextColor(selectedColor);
                    lineNew.setVisibility(View.VISIBLE);
                    break;
                case TAB_CONFIRMED:
                    tvTabConfirm.setTextColor(selectedColor);
                    lineConfirm.setVisibility(View.VISIBLE);
                    break;
                case TAB_FINISHED:
                    tvTabFinished.setTextColor(selectedColor);
                    lineFinished.setVisibility(View.VISIBLE);
                    break;
                case TAB_RETIRED:
                    tvTabRetired.setTextColor(selectedColor);
                    lineRetired.setVisibility(View.VISIBLE);
                    break;
            }
            // mFragments.get(selectedTab) needs selectedTab in 0..3, otherwise it throws.
            L.xirin(selectedTab + "=========" + mFragments.size() + "===" + mFragments.get(selectedTab).getId());
            lang = systemConfig.getSystemValue("lang", 1);
            OrderDataUpdate orderData = new OrderDataUpdate();
            // The pager moves before the event is posted, so the page for selectedTab is current
            // when its listeners run.
            mViewPager.setCurrentItem(selectedTab);
            orderData.setSelectTab(selectedTab);
            org.greenrobot.eventbus.EventBus.getDefault().post(orderData);
            // The same OrderDataUpdate object is posted on both the greenrobot EventBus and
            // HermesEventBus.
            HermesEventBus.getDefault().post(orderData);
            showOrders();
        } else {
            showErrors();
        }

    }

    /**
     * Each time the fragment is shown again, it resets to the new-orders tab.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.xirin("hidden order" + hidden);
        if (!hidden) {
            selectedTab = TAB_NEW;
            // The Handler is created on the main thread, so updateTabLayout runs as a later
            // main-loop message rather than inside this callback.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    updateTabLayout();
                }
            });
        }
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onOrderCountDatas(OrderCountDatas datas) {
        L.xirin("onDataSynEvent");
        Log.e("onDataSynEvent", "event---->");
        // Events can arrive after onDestroyView has unbound the views, so without a view the event
        // is ignored.
        if (getView() == null) {
            return;
        }
        if (datas.getNewOrderCount() > 0) {
            tvTabNewCount.setText("" + datas.getNewOrderCount());
            tvTabNewCount.setVisibility(View.VISIBLE);
        } else
            tvTabNewCount.setVisibility(View.GONE);
        if (datas.getReceivedOrderCount() > 0) {
            tvTabConfirmCount.setText("" + datas.getReceivedOrderCount());
            tvTabConfirmCount.setVisibility(View.VISIBLE);
        } else
            tvTabConfirmCount.setVisibility(View.GONE);

        if (datas.getRetiredOrderCount() > 0) {
            L.elyas("onOrderCountDatas：cancel " + datas.getRetiredOrderCount());
            tvTabCanceledCount.setText("" + datas.getRetiredOrderCount());
            tvTabCanceledCount.setVisibility(View.VISIBLE);
        } else
            tvTabCanceledCount.setVisibility(View.GONE);

        if (datas.getFinishedOrderCount() > 0) {
            tvTabFinishedCount.setText("" + datas.getFinishedOrderCount());
            tvTabFinishedCount.setVisibility(View.VISIBLE);
        } else
            tvTabFinishedCount.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void successRestaurantInfo(RestaurantHomeData.DataBean dataBean) {
    }

    @Override
    public void successUpdateStatus(UpdateRestaurantStatus.DataBean dataBean) {
        // The new state comes from the server response and replaces the cached one.
        canteenState = dataBean.getState();//0 2 1
        updateCanteenState();
    }

    /**
     * The state is stored before the view check, so even without a view the next updateTabLayout
     * reads the new value.
     */
    private void updateCanteenState() {
        systemConfig.setSystemValue("restaurant_state", canteenState);
        if (getView() == null) {
            return;
        }
        if (canteenState == 1) {
            showOrders();
        } else {
            showErrors();
        }
    }

    @Override
    public void errorUpdateVersion(String msg) {

    }

    /**
     * Compares the installed versionCode with the server's version_code; for example, installed 5
     * and server 6 starts a download of the new APK, which is forced when force_update is 1.
     * Separately, a non-null advert is shown in a NoticeDialog whose language follows lang. Any
     * exception in either step is printed and ends the method.
     */
    @Override
    public void successUpdateVersion(TerminalShowData.DataBean dataBean) {
        try {
            TerminalShowData.DataBean.VersionBean versionBean = dataBean.getVersion();
            TerminalShowData.DataBean.AdverBean adverBean = dataBean.getAdver();
            // getPackageInfo declares NameNotFoundException, which the catch below handles.
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            if (packageInfo.versionCode < versionBean.getVersion_code()) {
                UpdateConfiguration configuration = new UpdateConfiguration()
                        .setEnableLog(false)
                        .setJumpInstallPage(true)
                        .setDialogButtonTextColor(Color.WHITE)
                        .setShowNotification(true)
                        .setShowBgdToast(false)
                        .setForcedUpgrade(versionBean.getForce_update() == 1);
                DownloadManager manager = DownloadManager.getInstance(getContext());
                manager.setApkName("Merchant.apk")
                        .setApkUrl(versionBean.getUrl())
                        .setSmallIcon(R.drawable.logo)
                        .setShowNewerToast(false)
                        .setConfiguration(configuration)
                        .setApkVersionCode(versionBean.getVersion_code())
                        .setApkVersionName(versionBean.getVersion())
                        .setApkDescription(versionBean.getDes())
                        .download();
            }
            if (adverBean != null) {
                NoticeDialog noticeDialog = new NoticeDialog(getActivity(), R.style.dialog);
                if (lang == 1) {
                    noticeDialog.setImage(adverBean.getImage_ug());
                    noticeDialog.setTitle(adverBean.getTitle_ug());
                    noticeDialog.setContent(adverBean.getContent_ug());
                } else {
                    noticeDialog.setImage(adverBean.getImage_zh());
                    noticeDialog.setTitle(adverBean.getTitle_zh());
                    noticeDialog.setContent(adverBean.getContent_zh());
                }
                noticeDialog.setSecond(adverBean.getShow_time());
                noticeDialog.setLink(adverBean.getLink_type(), adverBean.getLink_url());
                noticeDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failRestaurantInfo(String msg) {
    }

    @Override
    public void failUpdateStatus(String msg) {
    }

    /**
     * On the logout broadcast, asks the host activity stored by onAttach(Activity) to switch to
     * its default tab.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            L.xirin("loginreceiver");
            activity.setDefaultTab();
        }


    };

    private void registerLogoutBroad() {
        /**动态注册广播*/
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach logoutReceiver.
        intentFilter.addAction("com.dorrorel.manager.main.logout.update.broadcast");
        getActivity().registerReceiver(logoutReceiver, intentFilter);
    }

    /**
     * Casts the host to TestMainActivity, so attaching to any other Activity throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (TestMainActivity) activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(logoutReceiver);
    }

    /**
     * Posts the switch to the login page onto the application's shared handler, and drops any
     * exception thrown while posting.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onLogoutMessage(LogOutMessage event) {
       try {
           MyApp.getInstance().getPublicHandler().post(new Runnable() {
               @Override
               public void run() {
                   MyApp.getInstance().showLoginPage();
               }
           });
       } catch (Exception e) {}
    }
}
