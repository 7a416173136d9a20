/*
 * Shows statistics as a header date range over a three-page ViewPager of month, week and day
 * pages. Clicking a tab or swiping a page sets selectedTab and resets the range to end today. The
 * arrows step the range back or forward without passing today, and the calendar dialog sets any
 * range. Each change writes the start and end into tvLast and tvNext, then getStasticData reads
 * those texts and posts a TimeData through EventBus. onCreateView must bind the views and let
 * initView parse today's date before initDatas builds the pager, because the layout code reads
 * those today fields.
 */
package com.dorrorel.manager.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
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
import com.dorrorel.manager.adapter.DynamicFoodItemAdapter;
import com.dorrorel.manager.adapter.DynamicPayTypeItemAdapter;
import com.dorrorel.manager.dialog.CalendarDialog;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.entity.TimeData;
import com.dorrorel.manager.interfaces.CalendarClkLis;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.tools.JudgeNumber;
import com.dorrorel.manager.utils.DateUtils;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.view.HeadLayout;
import com.dorrorel.manager.view.ICONResizeTextView;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class MainStatisticFragment extends Fragment {
    /**
     * These values are also the page indexes of the ViewPager and the positions in mFragments, so
     * their order must match the order of the pages added in initDatas; -1 is used instead after a
     * calendar range is chosen.
     */
    private static final int TAB_MONTH = 0;
    private static final int TAB_WEEK = 1;
    private static final int TAB_DAY = 2;
    @BindView(R.id.head)
    HeadLayout head;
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
    @BindView(R.id.statistic_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.icon_next)
    ICONResizeTextView iconNext;
    /**
     * Colour of the next arrow while stepping forward would pass today.
     */
    @BindColor(R.color.dark_gray_color)
    int grayColor;
    /**
     * Child manager of this fragment; it is only handed to MyPagerAdapter.
     */
    private FragmentManager mFragmentManager;

    private ArrayList<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * -1 after a calendar selection, which makes both arrow handlers do nothing until a tab is
     * chosen again.
     */
    private int selectedTab = TAB_DAY;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistic, container, false);
        // The binding is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // 设置状态栏背景色
        ExtraTool.setWindowStatusBarColor(getActivity(), R.color.color_f5);
        // A child manager keeps the pager pages nested under this fragment rather than the
        // activity.
        mFragmentManager = getChildFragmentManager();

        // initView must run first: it fills todayTime, nowYear, nowMonth and maxToday, which
        // initDatas and the tab layout code read.
        initView();
        initDatas();
        return view;
    }

    private void initView() {
        todayTime = JudgeNumber.toDateStringFormat(System.currentTimeMillis(), dayFormat);
        L.xirin(todayTime + "===");
        // Fixed indexes rely on dayFormat's zero-padded fields: characters 0-3 are the year, 5-6
        // the month and 8 onward the day, so a padded month "09" parses to 9.
        nowMonth = Integer.parseInt(todayTime.substring(5, 7));
        nowYear = Integer.parseInt(todayTime.substring(0, 4));
        maxToday = Integer.parseInt(todayTime.substring(8, todayTime.length()));
        // The start fields are the cursor stepped by the day and month arrows; they begin at
        // today.
        startYear = nowYear;
        startMonth = nowMonth;
        startDay = maxToday;
        nowDate = todayTime;
        setDay();
        // The range ends today, so there is nothing later to step to yet.
        setNextIconable(false);
        initDateLayout();
    }

    /**
     * Sets the displayed range for the current tab, always ending today, then posts it. Month runs
     * from the first of the cursor month, week from DateUtils' first day of the current week, and
     * day shows only today with the end hidden.
     */
    private void initDateLayout() {
        switch (selectedTab) {
            case TAB_MONTH:
                setDay();
                showNextDate(true);
                break;
            case TAB_WEEK:
                showNextDate(true);
                String chDate = DateUtils.getFirstDayOfWeek(new Date());
                tvLast.setText(chDate);
                break;
            case TAB_DAY:
                showNextDate(false);
                tvLast.setText(todayTime);
                break;
        }
        // Set for every tab; in the day tab it stays hidden and getStasticData uses the start as
        // the end instead.
        tvNext.setText(todayTime);
        setNextIconable(false);
        getStasticData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields must not be touched until onCreateView binds again.
        unbinder.unbind();
    }


    private MyPagerAdapter myPagerAdapter;
    private DynamicPayTypeItemAdapter adapter;
    private DynamicFoodItemAdapter foodAdapter;
    private StatisFragment statisticFragment;

    /**
     * Builds the three pages in tab order, installs the pager adapter and page listener, then
     * selects the day tab.
     */
    private void initDatas() {
        head.setOnlyTitle(getResources().getString(R.string.main_tab_dynamic_str));

        mFragments = new ArrayList<>();

        mFragments.add(StatisticDetailFragment.newInstance("month", TAB_MONTH));
        mFragments.add(StatisticDetailFragment.newInstance("week", TAB_WEEK));
        mFragments.add(StatisticDetailFragment.newInstance("day", TAB_DAY));
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                // Hard-coded, so it must match the three pages added to mFragments above.
                return 3;
            }
        };
        myPagerAdapter = new MyPagerAdapter(mFragmentManager, mFragments);
        mViewPager.setAdapter(mAdapter);
        // The listener object is created and added only while none exists.
        if (null == mOnPageChangeListener) {
            mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // setCurrentItem with the index already shown does not select a new page, so
                    // this call and the one in updateTabLayout do not fire onPageSelected again.
                    mViewPager.setCurrentItem(i);
                    selectedTab = i;
                    startYear = nowYear;
                    startMonth = nowMonth;
                    startDay = maxToday;
                    updateTabLayout();
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            };
            mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        }
        selectedTab = TAB_DAY;
        updateTabLayout();
        initDateLayout();
    }

    /**
     * Month tab click: the cursor is reset to today so the month range starts from the current
     * month.
     */
    @OnClick(R.id.view_tab_month)
    void newOrder() {
        selectedTab = TAB_MONTH;
        startYear = nowYear;
        startMonth = nowMonth;
        startDay = maxToday;
        updateTabLayout();
        showNextDate(true);
    }
    /**
     * Unlike the month and day handlers, the cursor is not reset here; week stepping works from
     * the displayed texts instead.
     */
    @OnClick(R.id.view_tab_week)
    void confirmedOrder() {
        selectedTab = TAB_WEEK;
        updateTabLayout();
        showNextDate(true);
    }
    @OnClick(R.id.view_tab_day)
    void finishedOrder() {
        selectedTab = TAB_DAY;
        startYear = nowYear;
        startMonth = nowMonth;
        startDay = maxToday;
        L.xirin(startYear+"startDay===" + startMonth + "===" + startDay);
        updateTabLayout();
        // A single day has no end date, so the separator and end are removed from the layout.
        showNextDate(false);
    }

    private void showNextDate(boolean b) {
        if (b) {
            tvSymbol.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.VISIBLE);
        } else {
            tvSymbol.setVisibility(View.GONE);
            tvNext.setVisibility(View.GONE);
        }
    }

    /**
     * Clears all three tab highlights, marks the selected one, moves the pager to the matching
     * page and rebuilds the date range. With selectedTab at -1 nothing is highlighted, and
     * setCurrentItem receives -1.
     */
    private void updateTabLayout() {
        tvTabWeek.setTextColor(normalColor);
        tvTabDay.setTextColor(normalColor);
        tvTabMonth.setTextColor(normalColor);

        lineDay.setVisibility(View.INVISIBLE);
        lineMonth.setVisibility(View.INVISIBLE);
        lineWeek.setVisibility(View.INVISIBLE);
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
        }
        mViewPager.setCurrentItem(selectedTab);
        initDateLayout();
    }

    /**
     * The dialog callback shows the chosen start and end as given. It posts a "-1" string and then
     * a TimeData marked with tab -1 so receivers can tell a custom range from a tab range.
     */
    @OnClick(R.id.linear_date)
    void selectrCalendar() {
        new CalendarDialog(getActivity(), R.style.dialog, new CalendarClkLis() {
            @Override
            public void selectDay(String stime, String etime) {
                tvLast.setText(stime);
                tvNext.setText(etime);
                EventBus.getDefault().post("-1");
                selectedTab = -1;
                // Clears the tab highlights and shows the end date, since a custom range always
                // has one.
                initTabs();
                TimeData data = new TimeData();
                data.setStartDate(stime);
                data.setEndDate(etime);
                data.setSelectedTab(-1);
                EventBus.getDefault().post(data);
            }
        }).show();
    }

    /**
     * Steps the range one unit back for the current tab; a custom range (-1) has no unit and is
     * left unchanged.
     */
    @OnClick(R.id.icon_last)
    void lastDay() {
        switch (selectedTab) {
            case TAB_MONTH:
                beforeMonthStastics();
                break;
            case TAB_WEEK:
                beforeWeekStastics();
                break;
            case TAB_DAY:
                beforeDayStastics();
                break;
            case -1:
                break;

        }

    }

    @OnClick(R.id.icon_next)
    void NextDate() {
        switch (selectedTab) {
            case TAB_MONTH:
                nextMonthStastics();
                break;
            case TAB_WEEK:
                nextWeekStastics();
                break;
            case TAB_DAY:
                nextDayStastics();
                break;
            case -1:
                break;

        }
    }

    /**
     * Takes the start of the shown week, finds the last day of the week before it, and shows that
     * week from its first day to its last. The next arrow is enabled because a later week now
     * exists. A date parse failure is caught and only logged.
     */
    private void beforeWeekStastics() {
        setNextIconable(true);

        try {

            L.xirin("beforeDayStastics"+ JudgeNumber.ConverToDate(nowDate).toString());
            nowDate = DateUtils.getLastDayOfLastWeek(
                    JudgeNumber.ConverToDate(tvLast.getText().toString().trim()));
            L.xirin("beforeDayStastics"+ nowDate);
            tvNext.setText(nowDate);
            tvLast.setText(DateUtils.getFirstDayOfWeek(JudgeNumber.ConverToDate(nowDate)));
            getStasticData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 往下滑动日期
     */
    private void nextWeekStastics() {
        // Moves the shown week one week later, unless it already reaches today. Example: with the
        // start 10 days before today, differ is 10, so the week advances; the new start is then 3
        // days before today, so the arrow turns gray. If the new week ends after today, the end
        // shown is clamped to today.
        try {
            String nextDate = tvNext.getText().toString().trim();
            long differ = DateUtils.dateDiff(tvLast.getText().toString().trim(), todayTime, dayFormat);
            // Going by these comparisons, differ counts days from the shown start to today; under
            // 7 means today already falls inside the shown week.
            if (differ < 7) {
                setNextIconable(false);
            } else {
                setNextIconable(true);
                Date date = JudgeNumber.ConverToDate(nextDate);
                L.xirin("beforeDayStastics"+ date.toString());
                nowDate = DateUtils.getLastDayOfNextWeek(date);
                L.xirin("beforeDayStastics"+ nowDate);
                tvNext.setText(nowDate);
                tvLast.setText(DateUtils.getFirstDayOfWeek(JudgeNumber.ConverToDate(
                        nowDate)));
                 differ = DateUtils.dateDiff(tvLast.getText().toString().trim(), todayTime, dayFormat);
                 if(differ>=7){
                     setNextIconable(true);
                 }else{
                     setNextIconable(false);
                 }
                L.xirin("==="+differ);

                L.xirin("==="+ DateUtils.dateDiff(todayTime, nowDate, dayFormat));
                // Keeps the displayed end from going past today.
                if(DateUtils.dateDiff(todayTime, nowDate, dayFormat)>=1){
                    tvNext.setText(todayTime);
                }
                getStasticData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only recolours the arrow; clicks still reach NextDate, so each forward stepper checks its
     * own bound.
     */
    private void setNextIconable(boolean enable) {
        if (!enable) {
            iconNext.setTextColor(grayColor);
        } else {
            iconNext.setTextColor(selectedColor);
        }

    }

    /**
     * Shows the message in a WarningDialog with the shared dialog style.
     */
    private void showToast(String msg) {
        new WarningDialog(getActivity(), R.style.dialog, msg).show();
    }

    /**
     * Reads the range back from the displayed texts, so callers must update tvLast and tvNext
     * before calling. The day tab uses the start as its end because tvNext is hidden there and
     * holds today.
     */
    private void getStasticData() {
        TimeData data = new TimeData();
        data.setStartDate(tvLast.getText().toString().trim());
        L.xirin(tvLast.getText().toString()+"===="+tvNext.getText().toString());

        switch (selectedTab){
            case TAB_DAY:
                data.setEndDate(tvLast.getText().toString().trim());
                break;
            default:
                data.setEndDate(tvNext.getText().toString().trim());
        }


        data.setSelectedTab(selectedTab);
        // Posted on the default EventBus, so every subscriber for TimeData receives the range.
        EventBus.getDefault().post(data);

    }

    /**
     * Day and month cursor as separate numbers: month 1-12 and day 1 up to the month length.
     */
    private int startYear, startMonth, startDay;
    /**
     * Today's day of month, the upper bound for day stepping within the current month.
     */
    private int maxToday;
    private int maxStartDay;
    /**
     * Last week end computed by the week steppers.
     */
    private String nowDate;
    private int nowMonth;
    private int nowYear;
    /**
     * Output of getMaxDay, which writes this field instead of returning a value.
     */
    private int maxDay;
    private String symolValue = "-";


    /**
     * Formats the cursor as yyyy-MM-dd with zero padding, so month 3 and day 7 give "03" and "07".
     * The month tab always starts on day "01".
     */
    private void setDay() {
        if (selectedTab == TAB_MONTH) {
            tvLast.setText(startYear + symolValue + String.format("%02d", startMonth) + symolValue + "01");
        } else {
            tvLast.setText(
                    startYear + symolValue + String.format("%02d", startMonth) + symolValue + String.format("%02d",
                            startDay));
        }
    }

    /**
     * Moves the day cursor back one day. On the first of a month other than January it goes to the
     * previous month's last day. On the first of January it goes to December 31 of the previous
     * year. The next arrow is then enabled because a later day exists.
     */
    private void beforeDayStastics() {

        L.xirin("startDay" + startDay + "=---" + startMonth + "----" + startYear);
        if (startDay > 1) {
            startDay = startDay - 1;
            L.xirin("big startDay---" + startMonth + "startMonth----startDay" + startDay + "---startYear" + startYear);
            setDay();
            getStasticData();

        } else if (startMonth > 1) {
            startMonth = startMonth - 1;
            // maxDay must be refreshed for the new month before it is read.
            getMaxDay(startYear, startMonth);
            startDay = maxDay;
            L.xirin("else startMonth---" + startMonth + "startMonth----startDay" + startDay + "---startYear" + startYear);
            setDay();
            getStasticData();
        } else {
            startYear = startYear - 1;
            startMonth = 12;
            startDay = 31;
            L.xirin("1month---" + startMonth + "startMonth----startDay" + startDay + "---startYear" + startYear);
            setDay();
            getStasticData();
        }

        setNextIconable(true);
    }

    /**
     * Moves the day cursor forward one day, choosing the case by where the cursor sits relative to
     * today. In today's month it stops at maxToday and warns when already there. In an earlier
     * year, the end of December rolls into January of the next year. Elsewhere the end of a month
     * rolls into day 1 of the next month.
     */
    private void nextDayStastics() {
        // The branches below compare startDay with maxDay, so it is computed for the cursor month
        // first.
        getMaxDay(startYear, startMonth);
        if (startYear == nowYear && startMonth == nowMonth) {
            if (startDay < maxToday) {
                startDay = startDay + 1;

                setDay();
                getStasticData();
                // Reaching today leaves nothing later, so the arrow turns gray.
                if (startDay == maxToday) {
                    setNextIconable(false);
                } else {
                    setNextIconable(true);
                }
            } else {
                showToast(getContext().getResources().getString(R.string.last_day));

                setNextIconable(false);
            }
        } else if (startYear < nowYear) {
            setNextIconable(true);
            if (startMonth == 12) {
                if (startDay == maxDay) {
                    startMonth = 1;
                    startYear++;
                    startDay = 1;
                    // Refreshes maxDay for January after the year change.
                    getMaxDay(startYear, startMonth);
                    setDay();
                    showLoadingView();
                    getStasticData();
                } else {
                    startDay = startDay + 1;
                    setDay();
                    showLoadingView();
                    getStasticData();
                }
            } else {

                if (startDay < maxDay) {
                    startDay = startDay + 1;
                    setDay();
                    showLoadingView();
                    getStasticData();
                } else if (startDay == maxDay) {
                    startMonth = startMonth + 1;
                    startDay = 1;
                    getMaxDay(startMonth, startYear);
                    setDay();
                    showLoadingView();
                    getStasticData();
                }
            }
        } else if (startYear == nowYear) {
            if (startMonth < nowMonth) {
                setNextIconable(true);
                if (startDay < maxDay) {
                    startDay = startDay + 1;
                    setDay();
                    getStasticData();
                } else if (startDay == maxDay) {
                    startMonth = startMonth + 1;
                    startDay = 1;
                    getMaxDay(startYear,startMonth);
                    setDay();
                    showLoadingView();
                    getStasticData();
                }
            }

        }
    }

    private void showLoadingView() {

    }

    /**
     * Gives the length of the month in maxDay. February uses the Gregorian leap rule: 1900 has 28
     * days (divisible by 100 but not 400) and 2000 has 29. A month outside 1-12 leaves maxDay
     * unchanged.
     */
    private void getMaxDay(int year, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                maxDay = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                maxDay = 30;
                break;
            case 2:
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    maxDay = 29;
                } else {
                    maxDay = 28;
                }
                break;
        }
    }

    /**
     * Holds the month string returned by DateUtils; updateDate takes the year from characters 0-3
     * and the month from 4-5, so the string has the month directly after the year with no
     * separator.
     */
    private String nowDates;
    private String dayFormat = "yyyy-MM-dd";
    private String todayTime;

    /**
     * Moves the month range back one month from the shown start. The cursor is set from the
     * result, the start becomes the first of that month, and the end becomes the month's last day,
     * or today in the current month.
     */
    private void beforeMonthStastics() {
        nowDates = DateUtils.getLastMonth(tvLast.getText().toString().trim());
        updateDate();
        setDay();
        setNextDay();
        setNextIconable(true);
        getStasticData();
    }

    private void updateDate() {
        startMonth = Integer.parseInt(nowDates.substring(4, 6));
        startYear = Integer.parseInt(nowDates.substring(0, 4));

    }

    /**
     * Moves the month range forward one month, unless the cursor is already in the current month.
     * In that case only the arrow is grayed.
     */
    private void nextMonthStastics() {
        boolean isNext = false;
        if (startYear == nowYear && startMonth == nowMonth) {
            isNext = false;
        } else {
            isNext = true;
        }
        if (isNext) {
            setNextIconable(true);
            // The string from DateUtils.getPreMonth is taken as the next month here, since this is
            // the forward step.
            nowDates = DateUtils.getPreMonth(tvLast.getText().toString().trim());
            updateDate();

            setDay();
            setNextDay();
            // Arriving at the current month leaves nothing later to step to.
            if (startYear == nowYear) {
                if (startMonth == nowMonth) {
                    setNextIconable(false);
                } else {
                    setNextIconable(true);
                }
            } else {
                setNextIconable(true);
            }
            getStasticData();

        } else {
            setNextIconable(false);
        }
    }

    /**
     * The end of a month range is today for the current month and the month's last day from
     * DateUtils otherwise, so a range never ends after today.
     */
    private void setNextDay() {
        String maxDate = DateUtils.getMaxMonthDate(tvLast.getText().toString().trim());
        boolean isNowDate = false;
        if (startYear == nowYear && startMonth == nowMonth) {
            isNowDate = true;
        } else {
            isNowDate = false;
        }
        if (isNowDate) {
            tvNext.setText(todayTime);
        } else {
            tvNext.setText(maxDate);
        }
    }

    /**
     * Clears all tab highlights and shows the end date; the calendar callback uses this for custom
     * ranges.
     */
    public void initTabs() {

        tvTabWeek.setTextColor(normalColor);
        tvTabDay.setTextColor(normalColor);
        tvTabMonth.setTextColor(normalColor);
        lineDay.setVisibility(View.INVISIBLE);
        lineMonth.setVisibility(View.INVISIBLE);
        lineWeek.setVisibility(View.INVISIBLE);
        tvNext.setVisibility(View.VISIBLE);
        tvSymbol.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each time the fragment is shown again it returns to the day tab at today.
        if (!hidden) {
            selectedTab = TAB_DAY;
            startYear = nowYear;
            startMonth = nowMonth;
            startDay = maxToday;
            // The layout update is posted to the Handler of the current thread, so it runs after
            // the current message has finished rather than during the visibility change.
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    updateTabLayout();
                    initDateLayout();
                    // Hides the end date again, since the day tab shows a single date.
                    showNextDate(false);
                }
            });
        }
    }

    /**
     * 自定义FragmentStatePagerAdapter
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds the same list object that was passed in, so it is shared with the fragment's
         * mFragments.
         */
        ArrayList<Fragment> fragmentslist;

        public MyPagerAdapter(FragmentManager supportFragmentManager,
                              ArrayList<Fragment> arrayList) {
            super(supportFragmentManager);
            fragmentslist = arrayList;
        }

        @Override
        public int getCount() {
            // The count follows the list size, unlike the fixed count of the anonymous adapter.
            return fragmentslist.size();
        }


        @Override
        public int getItemPosition(Object object) {
            // The default PagerAdapter result keeps existing pages in place when
            // notifyDataSetChanged is called.
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentslist.get(position);
        }
    }

    /**
     * Colour of the selected tab text and of the enabled next arrow; normalColor is used for the
     * unselected tabs.
     */
    @BindColor(R.color.base_color)
    int selectedColor;
    @BindColor(R.color.base_text_color)
    int normalColor;
}
