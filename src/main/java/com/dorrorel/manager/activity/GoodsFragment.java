/*
 * Shows goods grouped by category: a horizontal tab strip of categories above a ViewPager with one
 * GoodsListFragment per category. The presenter loads the category list and hands it back through
 * successFoodsCategory, which rebuilds the tab adapter and, through showFoodsPage, a new pager
 * adapter; notifyDatas keeps pager, tabs and scroll position in step. Reloads are started by first
 * creation, a returning add-goods screen, a login event and a category-update broadcast, and only
 * the broadcast path tries to keep the category on screen. When lang is 1 the list is reversed and
 * the last index is the starting tab.
 */
package com.dorrorel.manager.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.fragment.GoodsListFragment;
import com.dorrorel.manager.adapter.GoodsCategoryListAdapter;
import com.dorrorel.manager.entity.FoodCategoryData;
import com.dorrorel.manager.entity.TabClkData;
import com.dorrorel.manager.entity.UserLogin;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.HeadLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 商品列表
 */
public class GoodsFragment extends Fragment implements GoodsFragmentContract.GoodsFragmentImp {

    /**
     * Request code for the add-goods screen; onActivityResult reloads categories only for this
     * code together with RESULT_OK.
     */
    private static final int ADD_GOODS_ACTIVITY = 333;
    @BindView(R.id.goods_viewpager)
    ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mChangePageListener;//切换界面
    private FragmentManager manager;        //管理viewpager的fragments
    private Unbinder unbinder;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Counts pager adapters built by showFoodsPage; each adapter captures its own value and puts
     * it into every item id.
     */
    private long pagerGeneration = 0;

    @BindView(R.id.head)
    HeadLayout head;
    private GoodsCategoryListAdapter categoryAdapter;
    /**
     * Read from SystemConfig in initLayout, onResume and onHiddenChanged; the value 1 reverses the
     * category order and aligns the tab strip to the right.
     */
    private int lang;
    private SystemConfig systemConfig;
    @BindView(R.id.recycle_category)
    RecyclerView recyclerViewCategory;
    GoodsFragmentPresenter thisPresenter;
    private List<FoodCategoryData> titles = new ArrayList<>();
    /**
     * Categories in display order after any reversal; pager positions, tab indexes and item ids
     * all index this list.
     */
    private List<FoodCategoryData> categoryList = new ArrayList<>();
    /**
     * Set only when this fragment did the registering, so onDestroyView unregisters just what
     * onCreateView registered.
     */
    private boolean isHermesRegisteredByThisFragment = false;

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_fragment, container, false);
        ExtraTool.setWindowStatusBarColor(getActivity(), R.color.color_f5);//设置status bar颜色
        unbinder = ButterKnife.bind(this, view);
        initLayout(view);
        if (!HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().register(this);
            isHermesRegisteredByThisFragment = true;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isHermesRegisteredByThisFragment) {
            HermesEventBus.getDefault().unregister(this);
            isHermesRegisteredByThisFragment = false;
        }
    }

    /**
     * 初始化
     *
     * @param vi
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initLayout(View vi) {//初始化
        // The Handler is made here on the thread running onCreateView, and the presenter posts its
        // results through it.
        thisPresenter = new GoodsFragmentPresenter(GoodsFragment.this,
                new Handler());
        getCategoryData(false);

        head.setTitleRightIcon(getActivity().getResources().getString(R.string.main_tab_goods_str),
                R.string.head_add_font, false);
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void RightConfirmClkListener() {
                Intent intent = new Intent(getActivity(), AddGoodsActivity.class);
                intent.putExtra("isEdit", false);
                startActivityForResult(intent, ADD_GOODS_ACTIVITY);
            }

            @Override
            public void leftClkListener() {

            }
        });
        titles = new ArrayList<>();
        systemConfig = new SystemConfig(getActivity());
        lang = systemConfig.getSystemValue("lang", 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewCategory.setLayoutManager(linearLayoutManager);
        // Gravity is changed only when the strip's params are LinearLayout params; other kinds are
        // left as they are.
        if (recyclerViewCategory.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerViewCategory.getLayoutParams();
            layoutParams.gravity = (lang == 1) ? Gravity.RIGHT : Gravity.LEFT;
            recyclerViewCategory.setLayoutParams(layoutParams);
        }
        // PagerSnapHelper makes a fling on the tab strip stop on a single item.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerViewCategory);
        // The activity's fragment manager backs the pager adapter and also holds the fragments
        // that getItem looks up by tag.
        manager = getActivity().getSupportFragmentManager();
    }

    private void getCategoryData(boolean isUpdate) {
        thisPresenter.getFoodsCategory(isUpdate);
    }


    /**
     * 切换标签
     *
     * @param n
     * @param isclk
     */
    private void notifyDatas(int n, boolean isclk) {
        // Moves the pager, highlight and tab strip to index n. isclk true marks a tab tap or a
        // restored selection; only when it is false, as from a swipe or onHiddenChanged, is the
        // category id posted as TabClkData on EventBus. n must be a valid index into categoryList.
        mViewPager.setCurrentItem(n);
        if (categoryAdapter != null) {
            categoryAdapter.setSelectedIndex(n);
            categoryAdapter.notifyDataSetChanged();
            recyclerViewCategory.scrollToPosition(n);
            if (!isclk) {
                TabClkData tabClkData = new TabClkData();
                tabClkData.setPosition(categoryList.get(n).getId());
                EventBus.getDefault().post(tabClkData);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }


    @Override
    public void successFoodsCategory(List<FoodCategoryData> dataList, boolean isUpdate) {
        // The id on screen is read from the old list before categoryList is replaced; it is -1
        // when no restore is wanted.
        int shownId = isUpdate && categoryAdapter != null ? categoryList.get(mViewPager.getCurrentItem()).getId() : -1;
        categoryList = dataList;
        if (lang == 1) Collections.reverse(categoryList);
        // With isUpdate true (the broadcast path) the adapters are recreated only once a full
        // load has created them, and the category on screen stays selected.
        if (!isUpdate || categoryAdapter != null) {
            categoryAdapter = new GoodsCategoryListAdapter(getActivity(), categoryList);
            recyclerViewCategory.setAdapter(categoryAdapter);
            // The starting tab is the first category in display order: with lang 1 and five
            // categories, that is index 4 after reversal.
            if (lang == 1) {
                categoryAdapter.setSelectedIndex(categoryList.size() - 1);
                recyclerViewCategory.scrollToPosition(categoryList.size() - 1);
            } else {
                categoryAdapter.setSelectedIndex(0);
                recyclerViewCategory.scrollToPosition(0);
            }
            // The presenter only passes non-empty lists, so index 0 exists here.
            L.xirin(categoryList.get(0).getName() + "====successFoodsCategory");
            showFoodsPage();
            // After the new pager is set, the loop reselects the tab whose id matches shownId;
            // with categories 5, 8, 9 and shownId 8, index 1 is selected without posting an event.
            for (int i = 0; i < categoryList.size(); i++) {
                if (categoryList.get(i).getId() == shownId) notifyDatas(i, true);
            }
        }
    }

    private void showFoodsPage() {
        L.zbl("刷新中------");
        int restaurant_id = systemConfig.getSystemValue("restaurant_id", 0);
        // Bumping the generation before building the adapter gives its item ids a high part no
        // earlier adapter used.
        pagerGeneration++;
        final long generation = pagerGeneration;
        pagerAdapter = new FragmentPagerAdapter(manager) {
            @Override
            public long getItemId(int position) {
                // The generation fills the high 32 bits; with generation 2 the id for restaurant 7
                // at position 3 is 8589934592 + 703 = 8589935295.
                int restnum = restaurant_id;
                // Ids depend on the restaurant and on the load, so fragments cached by an earlier
                // adapter are not reused. The low part for restaurant 7 at position 3 is 703.
                return (generation << 32) + position + restnum * 100;
            }

            @Override
            public Fragment getItem(final int position) {
                // The tag is the position as text; a fragment already registered under that tag in
                // the activity's manager is returned instead of a new one.
                String tag = "" + position;
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null) {
                    int size = 0;
                    size = categoryList.size();
                    FoodCategoryData foodCategoryData = categoryList.get(position);
                    fragment = GoodsListFragment.newInstance(tag, foodCategoryData.getId(),
                            foodCategoryData.getName());
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return categoryList.size();
            }
        };
        mViewPager.setAdapter(pagerAdapter);

        // Starts on the first category in display order, the same index the tab adapter selected.
        if (lang == 1) mViewPager.setCurrentItem(categoryList.size() - 1);
        else mViewPager.setCurrentItem(0);
        // The page listener is added only once, since the pager keeps it across adapter swaps;
        // swipes then sync the tabs and post the category id.
        if (mChangePageListener == null) {
            mChangePageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) {
                    notifyDatas(arg0, false);
                }
            };

            mViewPager.addOnPageChangeListener(mChangePageListener);
        }

        // The tap handler is set on each new tab adapter, because successFoodsCategory replaces
        // the adapter on every rebuild.
        categoryAdapter.setOnItemClk(integer -> notifyDatas(integer, true));
        pagerAdapter.notifyDataSetChanged();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Posted to run after the current message; it rereads lang and returns to the first
            // tab in display order, posting its category id.
            new Handler().post(() -> {
                lang = systemConfig.getSystemValue("lang", 1);
                if (lang == 1) {
                    notifyDatas(categoryList.size() - 1, false);
                } else {
                    notifyDatas(0, false);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.xirin("requstcode" + requestCode + "===" + resultCode);
        if (requestCode == ADD_GOODS_ACTIVITY && resultCode == Activity.RESULT_OK) {
            L.xirin("onaccccc");
            // A new product may change the categories, so the full load runs and the first tab is
            // selected again.
            getCategoryData(false);
        }
    }

    @Override
    public void errorCategory(String errMsg) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered on every resume and unregistered in onPause, so broadcasts
        // are only handled while the fragment is resumed.
        registerRecev();
        systemConfig = new SystemConfig(getActivity());
        lang = systemConfig.getSystemValue("lang", 1);
    }

    private void registerRecev() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dorrorel.manager.goods.goodsList.category.update.broadcast");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    //接收广播通知
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcast refreshes pass isUpdate true, which keeps the category on screen.
            getCategoryData(true);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginStatusChanged(UserLogin userLogin) {
        // Only a login, not a logout, triggers a full category reload.
        if (userLogin.isLogin()) {
            getCategoryData(false);
        }
    }
}
