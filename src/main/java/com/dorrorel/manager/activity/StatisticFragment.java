/*
 * Shows a statistics screen with month, week and day tabs and a date label that the user steps
 * back and forward one day at a time. initView reads today's date into both the start fields and
 * the now fields. After that, the start fields change through the previous and next arrows or the
 * calendar dialog, and setDay writes them into tvLast after each change. The now fields and
 * maxToday stay fixed at the opening date and are the upper limit for stepping forward. getMaxDay
 * passes its result through the maxDay field, so it must run before any code that reads maxDay.
 */
package com.dorrorel.manager.activity;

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
import com.dorrorel.manager.view.ErrorView;
import com.dorrorel.manager.view.HeadLayout;
import com.dorrorel.manager.view.ICONResizeTextView;
import com.dorrorel.manager.view.ListViewForScrollView;

import java.util.Calendar;

public class StatisticFragment extends Fragment {
    private DynamicPayTypeItemAdapter adapter;
    private DynamicFoodItemAdapter foodAdapter;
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
    //支付方式
    @BindView(R.id.dynamic_pay_list_item)
    ListViewForScrollView lvPayTypes;
    @BindView(R.id.dynamic_foods_list_item)
    ListViewForScrollView lvFoods;
    @BindView(R.id.statistic_error_view)
    ErrorView statisticErrorView;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.icon_next)
    ICONResizeTextView iconNext;
    @BindColor(R.color.base_color)
    int selectedColor;
    @BindColor(R.color.base_text_color)
    int normalColor;
    @BindColor(R.color.dark_gray_color)
    int grayColor;
    /**
     * Starts on the day tab, which matches initView hiding the end date; the arrow handlers only
     * act while this equals TAB_DAY.
     */
    private int selectedTab = TAB_DAY; //选中的Tab
    private static final int TAB_MONTH = 0;
    private static final int TAB_WEEK = 1;
    private static final int TAB_DAY = 2;
    private Unbinder unbinder;
    /**
     * Today's date as yyyy-MM-dd text, taken once when the view is built.
     */
    private String todayTime;
    /**
     * Year, month and day of the date shown in tvLast; month runs 1 to 12 here, unlike the 0-based
     * months of Calendar.
     */
    private int startMonth;
    private int startYear;
    private int startDay;
    private String symolValue="-";
    /**
     * Length of a month as last set by getMaxDay; callers read it right after calling that method.
     */
    private int maxDay;
    /**
     * Together with nowMonth and nowYear, holds the date the view was built, the latest date
     * nextDayStastics will step to.
     */
    private int maxToday;
    private int nowMonth;
    private int nowYear;
    private int maxStartDay;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistic, container, false);
        unbinder = ButterKnife.bind(this, view);
        ExtraTool.setWindowStatusBarColor(getActivity(), R.color.base_text_color);
        initView();
        return view;
    }

    private void initView() {

        head.setOnlyTitle(getResources().getString(R.string.main_tab_dynamic_str));
        todayTime = JudgeNumber.toDateStringFormat(System.currentTimeMillis(), "yyyy-MM-dd");
        // Relies on the fixed positions of the yyyy-MM-dd pattern: characters 0 to 4 are the year,
        // 5 to 7 the month, 8 onward the day; Integer.parseInt accepts the leading zero, so "03"
        // becomes 3.
        startMonth= Integer.parseInt(todayTime.substring(5,7));
        startYear=Integer.parseInt(todayTime.substring(0,4));
        startDay=Integer.parseInt(todayTime.substring(8,todayTime.length()));
        // Today is the starting date, so the now fields copy the start values and the next arrow
        // starts gray.
        maxToday=startDay;
        nowMonth=startMonth;
        nowYear=startYear;
        setDay();
        showNextDate(false);
        setNextIconable(false);
        // Logs the start of the current week; the result is not kept.
        L.xirin("s"+ JudgeNumber.toDateStringFormat(getTimeOfWeekStart(),"yyyy-MM-dd"));
        
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife binding, which nulls the bound view fields and removes their
        // click listeners.
        unbinder.unbind();
    }

    @OnClick(R.id.rl_tab_month)
    void newOrder() {
        // Month and week tabs show a start and end range, so the separator and tvNext become
        // visible; the day tab hides them again.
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

    //显示--后面的日期
    private void showNextDate(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden separator and end date take no layout space.
        if (isShow) {
            tvSymbol.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.VISIBLE);
        } else {
            tvSymbol.setVisibility(View.GONE);
            tvNext.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all three tabs to the normal color with hidden underlines, then highlights only the
     * one matching selectedTab.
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
    }

    @OnClick(R.id.ll_calendar)
    void selectrCalendar() {
        // The dialog returns both ends of the chosen range as text; only the start is parsed back
        // into the numeric fields.
        new CalendarDialog(getActivity(), R.style.dialog, new CalendarClkLis() {
            @Override
            public void selectDay(String startDay,String endDay) {
                tvLast.setText(startDay);
                // Expects year, month and day separated by hyphens, so the arrows then step from
                // the picked start date; the parameter hides the field of the same name, hence
                // StatisticFragment.this.
                String[] parts = startDay.split("-");
                startYear = Integer.parseInt(parts[0]);
                startMonth = Integer.parseInt(parts[1]);
                StatisticFragment.this.startDay = Integer.parseInt(parts[2]);
                tvNext.setText(endDay);
            }
        }).show();
    }

    //点击向后的箭头
    @OnClick(R.id.ll_last)
    void lastDay() {
        // 2 is TAB_DAY; on the month and week tabs this arrow does nothing.
        if (selectedTab != 2) {
            return;
        }
        beforeDayStastics();

    }

    @OnClick(R.id.ll_next)
    void NextDate() {
        if (selectedTab != 2) {
            return;
        }
        nextDayStastics();
    }
    //向前的一天
    private void beforeDayStastics(){
        L.xirin("startDay"+startDay+"=---"+startMonth+"----"+startYear);
        // Three cases: inside a month the day drops by one; on day 1 of months 2 to 12 it moves to
        // the last day of the month before; on day 1 of January it moves to December 31 of the
        // year before.
        if(startDay>1) {
            startDay = startDay - 1;
            L.xirin("big startDay---"+startMonth+"startMonth----startDay"+startDay+"---startYear"+startYear);
            setDay();
            getStasticData();
        }else {
            if (startMonth>1) {
                startMonth = startMonth - 1;
                // Example: day 1 of March in a leap year gives month 2 and maxDay 29, so startDay
                // becomes 29.
                getMaxDay(startYear,startMonth);
                startDay=maxDay;
                L.xirin("else startMonth---"+startMonth+"startMonth----startDay"+startDay+"---startYear"+startYear);
                setDay();
                getStasticData();
            }else {
                startYear=startYear-1;
                startMonth=12;
                startDay=31;
                L.xirin("1month---"+startMonth+"startMonth----startDay"+startDay+"---startYear"+startYear);
                setDay();
                getStasticData();
            }
        }
        // Any backward step leaves a later day to return to, so the next arrow is colored active.
        setNextIconable(true);
    }
    private void nextDayStastics(){
        //获取当前月份的最大天数
        getMaxDay(startYear, startMonth);
        // When startYear equals nowYear but startMonth is after nowMonth, as a calendar pick can
        // make it, no branch matches and nothing changes.
        if (startYear==nowYear) {
            if (startMonth==nowMonth) {
                // In the current month the limit is today's day, not the month length; reaching it
                // grays the icon, and pressing again shows a toast.
                if (startDay < maxToday) {
                    startDay = startDay + 1;
                    setDay();
                    getStasticData();
                    if (startDay==maxToday) {
                        setNextIconable(false);
                    }else {
                        setNextIconable(true);
                    }
                }else {
                    showToast("这是最后一天");
                    setNextIconable(false);
                }
            }else if(startMonth<nowMonth) {
                setNextIconable(true);
                if(startDay<maxDay){
                    startDay=startDay+1;
                    setDay();
                    getStasticData();
                }else if(startDay==maxDay){
                    //获取下个月的最大天数
                    startMonth=startMonth+1;
                    startDay = 1;
                    getMaxDay(startYear,startMonth);
                    setDay();
                    showLoadingView();
                    getStasticData();
                }
            }
        }else if(startYear<nowYear){
            setNextIconable(true);
            if(startMonth==12){
                if(startDay==maxDay) {
                    startMonth = 1;
                    startYear = startYear + 1;
                    startDay=1;
                    getMaxDay(startYear,startMonth);
                    setDay();
                    showLoadingView();
                    getStasticData();
                }else {
                    startDay=startDay+1;
                    setDay();
                    showLoadingView();
                    getStasticData();
                }
            }else {
                if (startDay < maxDay) {
                    startDay = startDay + 1;
                    setDay();
                    showLoadingView();
                    getStasticData();
                } else if(startDay==maxDay){
                    startMonth = startMonth + 1;
                    startDay=1;
                    getMaxDay(startMonth, startYear);
                    setDay();
                    showLoadingView();
                    getStasticData();
                }
            }
        }
    }
    /**
     * Only recolors the arrow; clicks on ll_next still reach NextDate whatever the color.
     */
    private void setNextIconable(boolean flag){
        if(!flag) {
            iconNext.setTextColor(grayColor);
        }else {
            iconNext.setTextColor(selectedColor);
        }
    }

    private void showToast(String mess) {
        Toast.makeText(getActivity(), mess, Toast.LENGTH_SHORT).show();
    }

    //获取每个月的最大天数
    private void getMaxDay(int year, int month) {
        // Stores the result in maxDay instead of returning it; a month outside 1 to 12 leaves
        // maxDay unchanged.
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
                // Gregorian leap rule: 2000 is divisible by 400 so February gets 29, while 1900 is
                // divisible by 100 but not by 400 so it gets 28.
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    //闰年29
                    maxDay = 29;
                } else {
                    //平年28
                    maxDay = 28;
                }
                break;
        }
    }

    private void setDay() {
        // %02d pads month and day to two digits, so month 3 and day 9 show as 03 and 09 between
        // the hyphens from symolValue.
        tvLast.setText(startYear + symolValue + String.format("%02d", startMonth) + symolValue + String.format("%02d", startDay));
    }
    private void getStasticData(){

    }
    private void showLoadingView(){

    }
    /**
     * Returns epoch milliseconds for midnight on the first day of the current week, where the
     * first day follows the default locale.
     */
    public long getTimeOfWeekStart() {
        L.xirin("8===5");
        Calendar cal=Calendar.getInstance();
        // The time fields are zeroed before the day-of-week change, so the result lands exactly at
        // midnight.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        return cal.getTimeInMillis();
    }
}
