/*
 * Hosts three statistics pages (month, week and day) in a ViewPager, with a row of three clickable
 * tabs above it. Tab clicks and page swipes both set selectedTab and call updateTabLayout.
 * updateTabLayout colours the chosen tab, shows its underline and moves the pager to the same
 * index, so each tab constant doubles as a page position. Any String posted on EventBus clears
 * every tab highlight. The fragment registers on EventBus when its view is created and unregisters
 * when the view is destroyed.
 */
package com.dorrorel.manager.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorrorel.manager.R;
import com.dorrorel.manager.view.HeadLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisFragment extends Fragment {
    /**
     * Each tab constant equals a page index in mFragments: 0 is MonthStatisticFragment, 1 is
     * StatisticDetailFragment and 2 is DayStatisticFragment.
     */
    private static final int TAB_MONTH = 0;
    private static final int TAB_WEEK = 1;
    private static final int TAB_DAY = 2;
    @BindView(R.id.head)
    HeadLayout head;

    @BindView(R.id.statistic_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.tv_tab_month)
    TextView tvTabMonth;
    @BindView(R.id.tab_month_line)
    View lineMonth;
    @BindView(R.id.tv_tab_week)
    TextView tvTabWeek;
    @BindView(R.id.tab_week_line)
    View lineWeek;
    @BindView(R.id.tv_tab_day)
    TextView tvTabDay;
    @BindView(R.id.tab_day_line)
    View lineDay;

    @BindColor(R.color.base_text_color)
    int normalColor;
    @BindColor(R.color.base_color)
    int selectedColor;


    private ArrayList<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private Unbinder unbinder;
    /**
     * Holds a tab constant, or -1 after helloEventBus clears the selection.
     */
    private int selectedTab = TAB_DAY;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistic, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Unregistered in onDestroyView.
        EventBus.getDefault().register(this);

        initViews();
        initEvents();
        initDatas();

        return view;
    }

    private void initDatas() {
        head.setOnlyTitle(getResources().getString(R.string.main_tab_dynamic_str));

        mFragments = new ArrayList<>();
        mFragments.add(new MonthStatisticFragment());
        mFragments.add(new StatisticDetailFragment());
        mFragments.add(new DayStatisticFragment());
        // The adapter uses the child fragment manager, so the pages belong to this fragment, and
        // getItem returns the same three instances every time.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };

        mViewPager.setAdapter(mAdapter);

        // Creates the listener once; it is added to each new pager.
        if (mOnPageChangeListener == null) {
            mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mViewPager.setCurrentItem(position);
                    // A swipe to page 1 sets selectedTab to TAB_WEEK, because page indices and tab
                    // constants match.
                    selectedTab = position;
                    updateTabLayout();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
        }
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // Each new view starts on the day tab, which is page 2.
        selectedTab = TAB_DAY;
        updateTabLayout();
    }


    @OnClick(R.id.rl_tab_month)
    void newOrder() {
        selectedTab = TAB_MONTH;
        updateTabLayout();
        showNextDate(true);
    }


    @OnClick(R.id.rl_tab_week)
    void confirmedOrder() {
        selectedTab = TAB_WEEK;
        updateTabLayout();
        showNextDate(true);
    }

    @OnClick(R.id.rl_tab_day)
    void finishedOrder() {
        selectedTab = TAB_DAY;
        updateTabLayout();
        showNextDate(false);
    }


    /**
     * @desc 更新tab相关样式
     */
    private void updateTabLayout() {
        // init
        tvTabWeek.setTextColor(normalColor);
        tvTabDay.setTextColor(normalColor);
        tvTabMonth.setTextColor(normalColor);
        lineDay.setVisibility(View.INVISIBLE);
        lineMonth.setVisibility(View.INVISIBLE);
        lineWeek.setVisibility(View.INVISIBLE);

        // A value outside 0..2, such as -1, falls through to default and leaves every tab
        // unhighlighted, yet it still reaches setCurrentItem below.
        switch (selectedTab) {
            case TAB_MONTH:
                tvTabMonth.setTextColor(selectedColor);
                lineMonth.setVisibility(View.VISIBLE);
                break;

            case TAB_WEEK:
                tvTabWeek.setTextColor(selectedColor);
                lineWeek.setVisibility(View.VISIBLE);
                break;

            case TAB_DAY:
                tvTabDay.setTextColor(selectedColor);
                lineDay.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        mViewPager.setCurrentItem(selectedTab);
    }

    /**
     * Performs the same reset as the start of updateTabLayout, but does not move the pager or
     * highlight any tab.
     */
    public void initTabs() {
        // init
        tvTabWeek.setTextColor(normalColor);
        tvTabDay.setTextColor(normalColor);
        tvTabMonth.setTextColor(normalColor);
        lineDay.setVisibility(View.INVISIBLE);
        lineMonth.setVisibility(View.INVISIBLE);
        lineWeek.setVisibility(View.INVISIBLE);


    }

    private void initEvents() {

    }

    private void initViews() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView. A recreated view can register again
        // because EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     *@desc 清除tab选中状态
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void helloEventBus(String message) {
        // -1 matches no tab constant, and initTabs leaves the pager on its current page.
        selectedTab = -1;
        initTabs();
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    private void showNextDate(boolean isNext) {
    }
}
