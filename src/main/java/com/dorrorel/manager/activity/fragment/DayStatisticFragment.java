/*
 * Lets the user step one day backwards or forwards from today, or pick a range in a calendar
 * dialog, and shows the chosen date in tvLast. The current position is kept in startYear,
 * startMonth and startDay. nowYear, nowMonth and maxToday hold today's date and cap forward steps.
 * getMaxDay writes the length of a month into the shared maxDay field, which the stepping code
 * reads right after the call. After each step setDay redraws the label, and setNextIconable colors
 * the forward arrow gray or active.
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
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.view.ICONResizeTextView;
import com.dorrorel.manager.view.ListViewForScrollView;

import java.util.Calendar;

public class DayStatisticFragment extends Fragment {
    private static final int TAB_MONTH = 0;
    private static final int TAB_WEEK = 1;
    private static final int TAB_DAY = 2;
    @BindView(R.id.dynamic_pay_list_item)
    ListViewForScrollView lvPayTypes;
    @BindView(R.id.dynamic_foods_list_item)
    ListViewForScrollView lvFoods;
    private DynamicPayTypeItemAdapter adapter;
    private DynamicFoodItemAdapter foodAdapter;
    private Unbinder unbinder;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    /**
     * Separator between year, month and day in the label, giving yyyy-MM-dd shaped text.
     */
    private String symolValue = "-";
    @BindView(R.id.icon_next)
    ICONResizeTextView iconNext;
    private String todayTime;
    private int startMonth;
    private int startDay;
    private int startYear;
    private int nowMonth;
    private int nowYear;
    /**
     * Set only by getMaxDay, so it is valid only for the year and month last passed to it.
     */
    private int maxDay;
    private int maxStartDay;
    /**
     * Today's day of the month, the furthest day nextDayStastics will move to within the current
     * month.
     */
    private int maxToday;

    @BindColor(R.color.base_text_color)
    int normalColor;
    @BindColor(R.color.base_color)
    int selectedColor;
    @BindColor(R.color.dark_gray_color)
    int grayColor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.statistic_detail_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        ExtraTool.setWindowStatusBarColor(getActivity(), R.color.base_text_color);
        initView();
        return view;
    }

    private void initView() {
        // The substrings below depend on the fixed yyyy-MM-dd layout: the year is at offsets 0 to
        // 4, the month at 5 to 7 and the day from 8 to the end. A leading zero such as "05" parses
        // to 5.
        todayTime = JudgeNumber.toDateStringFormat(System.currentTimeMillis(), "yyyy-MM-dd");
        startMonth = Integer.parseInt(todayTime.substring(5, 7));
        startYear = Integer.parseInt(todayTime.substring(0, 4));
        startDay = Integer.parseInt(todayTime.substring(8, todayTime.length()));
        maxToday = startDay;
        nowMonth = startMonth;
        nowYear = startYear;
        setDay();
        // The start position is today, so the range end is hidden and the forward arrow is grayed.
        showNextDate(false);
        setNextIconable(false);
        L.xirin("s"+JudgeNumber.toDateStringFormat(getTimeOfWeekStart(), "yyyy-MM-dd"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are recreated with each onCreateView, so their bindings are released here
        // rather than in onDestroy.
        unbinder.unbind();
    }

    private void showNextDate(boolean flag) {
        if (flag) {
            tvSymbol.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.VISIBLE);
        } else {
            tvSymbol.setVisibility(View.GONE);
            tvNext.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ll_calendar)
    void selectrCalendar() {
        // The chosen range updates the two labels, and the start fields used for stepping follow
        // the new start date.
        new CalendarDialog(getActivity(), R.style.dialog, new CalendarClkLis() {
            @Override
            public void selectDay(String startTime, String endTime) {
                tvLast.setText(startTime);
                tvNext.setText(endTime);
                // The fixed offsets expect the dialog to return yyyy-MM-dd strings of at least ten
                // characters. nowYear, nowMonth and maxToday are not touched, so the forward cap
                // still refers to today.
                startYear = Integer.parseInt(startTime.substring(0, 4));
                startMonth = Integer.parseInt(startTime.substring(5, 7));
                startDay = Integer.parseInt(startTime.substring(8, 10));

            }
        }).show();
    }

    @OnClick(R.id.ll_last)
    void lastDay() {
        beforeDayStastics();
    }

    @OnClick(R.id.ll_next)
    void NextDate() {
        nextDayStastics();
    }

    /**
     * 上一天统计数据
     */
    private void beforeDayStastics() {
        L.xirin("startDay"+startDay+"=---"+startMonth+"----"+startYear);
        // Three cases. Inside a month the day just drops by one. On day 1 of a later month it
        // moves to the last day of the previous month: month 3 in a non-leap year gives month 2,
        // maxDay 28, day 28. On January 1 it moves to December 31 of the previous year, with no
        // getMaxDay call because December always has 31 days.
        if (startDay > 1) {
            startDay = startDay - 1;
            L.xirin("big startDay---"+startMonth+"startMonth----startDay"+startDay+"---startYear"+startYear);
            setDay();
            getStasticData();
        } else if (startMonth > 1) {
            startMonth = startMonth - 1;
            getMaxDay(startYear, startMonth);
            startDay = maxDay;
            L.xirin("else startMonth---"+startMonth+"startMonth----startDay"+startDay+"---startYear"+startYear);

            setDay();
            getStasticData();
        } else {
            startYear--;
            startMonth = 12;
            startDay = 31;
            L.xirin("1month---"+startMonth+"startMonth----startDay"+startDay+"---startYear"+startYear);

            setDay();
            getStasticData();
        }
        // After any backwards step there is a later day to return to, so the arrow is made active.
        setNextIconable(true);
    }


    /**
     * 下一天统计数据
     */
    private void nextDayStastics() {
        // maxDay is computed for the starting month before the branches; the branches that roll
        // into a new month recompute it.
        getMaxDay(startYear, startMonth);
        if (startYear == nowYear) {
            if (startMonth == nowMonth) {
                // Example: with maxToday 15, a step from day 14 to 15 grays the arrow because the
                // new day equals maxToday, and a further click only shows the toast.
                if (startDay < maxToday) {
                    startDay = startDay + 1;
                    setDay();
                    getStasticData();
                    if (startDay == maxToday) {
                        setNextIconable(false);
                    } else {
                        setNextIconable(true);
                    }
                } else {
                    showToast("这是最后一天");
                    setNextIconable(false);
                }
            } else if (startMonth < nowMonth) {
                setNextIconable(true);
                if (startDay < maxDay) {
                    startDay = startDay + 1;
                    setDay();
                    getStasticData();
                } else if (startDay == maxDay) {
                    startMonth++;
                    startDay = 1;
                    getMaxDay(startYear, startMonth);
                    setDay();
                    showLoadingView();
                    getStasticData();
                }
            }
        } else if (startYear < nowYear) {
            setNextIconable(true);
            if (startMonth == 12) {
                if (startDay == maxDay) {
                    startMonth = 1;
                    startYear++;
                    startDay = 1;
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
        }
    }

    /**
     * 是否可以点击下一天箭头
     *
     * @param isClkable true:可点击
     *                  false:不可点击
     */
    private void setNextIconable(boolean isClkable) {
        // Only the arrow color changes; clicks still reach nextDayStastics, which makes its own
        // checks.
        if (!isClkable) {
            iconNext.setTextColor(grayColor);
        } else {
            iconNext.setTextColor(selectedColor);
        }
    }


    /**
     * Returns midnight on the first day of the current week, as the default locale defines it
     * through getFirstDayOfWeek.
     */
    public long getTimeOfWeekStart() {
        L.xirin("8==="+5);
        Calendar firstCal = Calendar.getInstance();
        // 当天时间，时、分、秒、毫秒都清零
        firstCal.set(Calendar.HOUR_OF_DAY, 0);
        firstCal.clear(Calendar.MINUTE);
        firstCal.clear(Calendar.SECOND);
        firstCal.clear(Calendar.MILLISECOND);
        firstCal.set(Calendar.DAY_OF_WEEK, firstCal.getFirstDayOfWeek());
        return firstCal.getTimeInMillis();
    }


    /**
     * Toast提示信息
     *
     * @param msg
     */
    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * (1)如果月份是1，3，5，7，8，10或者12那么就是有31天
     * (2)如果月份是2，那么如果是闰年就是29天，否则为28天
     * (3)如果是是4，6，9，11，则有30天
     *
     * @param year
     * @param month
     */
    private void getMaxDay(int year, int month) {
        // Any month outside 1 to 12 leaves maxDay unchanged. February uses the Gregorian leap
        // rule: 2000 gives 29 because it divides by 400, and 1900 gives 28 because it divides by
        // 100 but not by 400.
        switch (month) {
            case 4:
            case 6:
            case 9:
            case 11:
                maxDay = 30;//天数
                break;
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                maxDay = 31;//天数
                break;
            case 2:
                if ((year % 4 == 0) && (year % 100 != 0)
                        || (year % 400 == 0)) {
                    maxDay = 29;//天数
                } else {
                    maxDay = 28;//天数
                }
                break;
        }
    }


    private void setDay() {
        // %02d pads the month and day to two digits, so month 3 and day 7 become "03" and "07".
        tvLast.setText(startYear + symolValue + String.format("%02d", startMonth) + symolValue + String.format("%02d", startDay));
    }

    private void getStasticData() {

    }

    private void showLoadingView() {

    }
}
