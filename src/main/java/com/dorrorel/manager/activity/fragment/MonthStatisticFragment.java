/*
 * Shows a statistics range one calendar month at a time, as a start and end date in two labels.
 * The user steps back or forward a month, or picks a range in a calendar dialog. initView reads
 * today once and stores it as the end year and month, which bound forward steps. startYear and
 * startMonth track the month on screen and are rebuilt from the tvLast text after each step.
 * setDay writes the first of the month into tvLast, and setNextDay must follow it because it
 * derives tvNext from that text.
 */
package com.dorrorel.manager.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorrorel.manager.R;
import com.dorrorel.manager.adapter.DynamicFoodItemAdapter;
import com.dorrorel.manager.adapter.DynamicPayTypeItemAdapter;
import com.dorrorel.manager.dialog.CalendarDialog;
import com.dorrorel.manager.interfaces.CalendarClkLis;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.tools.JudgeNumber;
import com.dorrorel.manager.utils.DateUtils;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.view.ICONResizeTextView;
import com.dorrorel.manager.view.ListViewForScrollView;

import java.util.Calendar;

/**
 * 月统计
 */

public class MonthStatisticFragment extends Fragment {
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.icon_next)
    ICONResizeTextView iconNext;
    @BindView(R.id.dynamic_pay_list_item)
    ListViewForScrollView lvPayTypes;
    @BindView(R.id.dynamic_foods_list_item)
    ListViewForScrollView lvFoods;
    @BindColor(R.color.base_color)
    int selectedColor;
    @BindColor(R.color.dark_gray_color)
    int grayColor;
    @BindColor(R.color.base_text_color)
    int normalColor;
    /**
     * The end fields hold today's year, month and day, and the start fields hold the month on
     * screen. Forward steps stop when the start and end months match.
     */
    private int endYear, nowYear, endMonth, nowMonth, startMonth, startYear, endDay, maxDay;
    private DynamicPayTypeItemAdapter adapter;
    private DynamicFoodItemAdapter foodAdapter;
    private String todayTime;
    private String nowDates;
    private String symolValue = "-";
    private final static int TAB_MONTH = 0;
    private final static int TAB_WEEK = 1;
    private final static int TAB_DAY = 2;
    private Unbinder unbinder;
    private int maxToday;
    private String dateFormat = "yyyy-MM-dd";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.statistic_detail_fragment, container, false);
        // Bindings made here are released in onDestroyView; unbinding twice throws.
        unbinder = ButterKnife.bind(this, view);
        ExtraTool.setWindowStatusBarColor(getActivity(), R.color.base_text_color);
        initView();
        return view;
    }

    private void initView() {
        // todayTime has the ten-character form yyyy-MM-dd. The slices below take indexes 5 to 7
        // for the month, 0 to 4 for the year and 8 to the end for the day.
        todayTime = JudgeNumber.toDateStringFormat(System.currentTimeMillis(), dateFormat);
        endMonth = Integer.parseInt(todayTime.substring(5, todayTime.length() - 3));
        endYear = Integer.parseInt(todayTime.substring(0, 4));
        endDay = Integer.parseInt(todayTime.substring(8, todayTime.length()));
        maxToday = endDay;
        nowMonth = endMonth;
        startMonth = nowMonth;
        nowYear = endYear;
        startYear = nowYear;
        // The screen opens on the current month, where no forward step is possible, so the icon
        // starts gray.
        setNextIconable(false);
        setDay();
        tvNext.setText(todayTime);
        setNextIconable(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.ll_calendar)
    void selectrCalendar() {
        // Both labels change here, and startYear and startMonth follow the new tvLast text that the
        // last and next steps read.
        new CalendarDialog(getActivity(), R.style.dialog, new CalendarClkLis() {
            @Override
            public void selectDay(String tv1, String tv2) {
                tvLast.setText(tv1);
                tvNext.setText(tv2);
                // These slices assume tv1 is yyyy-MM-dd; any other shape from the dialog makes
                // parseInt throw.
                startYear = Integer.parseInt(tv1.substring(0, 4));
                startMonth = Integer.parseInt(tv1.substring(5, 7));
            }
        }).show();
    }

    @OnClick(R.id.ll_last)
    void lastDay() {
        beforeMonthStastics();
    }

    /**
     * 下一个月
     */
    @OnClick(R.id.ll_next)
    void NextDate() {
        nextDayStastics();
    }

    /**
     * 前移一个月
     */
    private void beforeMonthStastics() {
        // The previous month is derived from the current start label. Moving back has no lower
        // bound and always leaves a later month to return to, so the icon is enabled.
        nowDates = DateUtils.getLastMonth(tvLast.getText().toString().trim());
        updateDate();
        setDay();
        setNextIconable(true);
        setNextDay();
    }

    private void updateDate() {
        // nowDates must start with the four-digit year, followed directly by the two-digit month
        // at indexes 4 to 6 with no separator.
        startMonth = Integer.parseInt(nowDates.substring(4, 6));
        startYear = Integer.parseInt(nowDates.substring(0, 4));
    }

    /**
     * 后移一个月
     */
    private void nextDayStastics() {
        // today's year and month never change after initView, so they serve as the fixed upper
        // bound.
        boolean flag = !(startYear == endYear && startMonth == endMonth);  //不相等就可以往后添加
        if (flag) {
            setNextIconable(true);
            nowDates = DateUtils.getPreMonth(tvLast.getText().toString().trim());
            updateDate();
            setDay();
            setNextDay();
            // After the step, the icon is gray only if the new month is today's month. For
            // example, month 11 of the previous year moves to month 12 and stays enabled.
            if (startYear == endYear) {
                if (startMonth == endMonth)
                    setNextIconable(false);
                else
                    setNextIconable(true);
            } else {
                setNextIconable(true);
            }
        } else {
            setNextIconable(false);
        }
    }

    /**
     * 开关nexticonable
     *
     * @param next
     */
    private void setNextIconable(boolean next) {
        if (!next) {//当前已是最新月份
            iconNext.setTextColor(grayColor);
        } else {//不是最新
            iconNext.setTextColor(selectedColor);
        }
    }

    private void showToast(String showmsg) {
        Toast.makeText(getActivity(), showmsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 起始日期设为当月1号
     */
    private void setDay() {
        // The month is zero padded, so month 3 gives the year followed by -03-01.
        tvLast.setText(startYear + symolValue + String.format("%02d", startMonth) + symolValue + "01");
    }

    /**
     * 设置结束日期：非当前月份用当月最后一天，当前月份用今天
     */
    private void setNextDay() {
        // getMaxMonthDate reads the first-of-month text that setDay wrote, so setDay must run
        // first.
        String nowRealDateTime = DateUtils.getMaxMonthDate(tvLast.getText().toString().trim());
        boolean flag = (startYear == endYear && startMonth == endMonth);
        // Past months end on their last day, and the current month ends on today, so the range
        // stops at today.
        if (!flag) {
            tvNext.setText(nowRealDateTime);
        } else {
            tvNext.setText(todayTime);
        }
    }

    /**
     * 获取Week第一天
     */
    public long getTimeOfWeekStart() {
        L.xirin("5===5");
        // Builds midnight of today by setting the hour to 0 and clearing the smaller fields. It
        // then moves to the locale's first day of the same week and returns that day's start in
        // milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        return calendar.getTimeInMillis();
    }

    private void showLoadingView() {
    }

    private void getStasticData() {
    }
}
