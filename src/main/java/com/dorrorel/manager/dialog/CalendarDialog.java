/*
 * Shows a full-screen month calendar for picking either one day or a start and an end day, and
 * never moves past the current month. Each constructor inflates and binds the layout, then reads
 * today's date into year, month and day, which also become the last month that can be shown. Each
 * month change recomputes the month length and the weekday of the 1st, and initDays then rebuilds
 * the cell list and a fresh adapter whose click listener drives the selection. The first pick
 * stores the start and switches the tabs to the end; the next pick, or the only pick when onlyTime
 * is set, goes to calendarClkLis as zero-padded yyyy-MM-dd strings and closes the dialog.
 */
package com.dorrorel.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.dialog.adapter.CalendarGridDaysAdapter;
import com.dorrorel.manager.dialog.adapter.CalendarWeekGridAdapter;
import com.dorrorel.manager.interfaces.CalendarClkLis;
import com.dorrorel.manager.interfaces.OnClickItemListener;
import com.dorrorel.manager.tools.JudgeNumber;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.view.ICONResizeTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarDialog extends Dialog {
    @BindView(R.id.view_start_selected)
    View viewStartSelected;
    @BindView(R.id.view_end_selected)
    View viewEndSelected;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.ll_start_date)
    LinearLayout llStartDate;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_start_title)
    TextView tvStartTitle;
    @BindView(R.id.grid_week)
    GridView gridWeeks;
    @BindView(R.id.icon_right)
    ICONResizeTextView iconNext;

    private RelativeLayout rlTitle;
    private RelativeLayout rlStart;
    private RelativeLayout rlEnd;
    private RelativeLayout rlOther;
    private LinearLayout llClose;

    private GridView grids;

    private Window window;
    private Context context;
    // 选择月份
    private int month;
    // 选择年份
    private int year;
    // 选择日期
    private int day;

    // 当前选择的日期
    private int selectedMonth;
    /**
     * Day of the chosen start; initDays shows it only while the viewed year and month match
     * startYear and startMonth, and passes 0 otherwise.
     */
    private int selectedDay;

    // 一个月的最大天数
    private int maxDay;
    // 每个月第一天是星期几
    private int firstDayWeek;

    // 可以点击结束月
    private int endYear;
    private int endMonth;
    /**
     * The initial 20 never lasts: initView overwrites endYear, endMonth and endDay with today's
     * date during construction.
     */
    private int endDay = 20;

    // 开始时间
    private int startYear;
    private int startMonth;
    /**
     * startDay 0 means no start has been picked yet; the click handler then records a start even
     * when isStart is false.
     */
    private int startDay;


    /**
     * One map per grid cell, with key "day" (0 for a blank leading cell) and key "week"; positions
     * reported by the adapter index into this list.
     */
    private List<Map<String, Integer>> days;
    private List<String> weeks;
    private CalendarGridDaysAdapter adapter;
    private CalendarWeekGridAdapter weeksAdapter;
    private CalendarClkLis calendarClkLis;
    /**
     * True while the shown month is the current month; it blocks goToNextMonth and greys the next
     * arrow.
     */
    private boolean isEndMonth = false;
    /**
     * True while the start is being chosen. Moving back a month works only while it is true, and a
     * pick made while it is true records the start instead of finishing.
     */
    private boolean isStart;

    /**
     * When true, one tap picks a single day and closes the dialog at once, with an empty end
     * string.
     */
    private boolean onlyTime;


    /**
     * Leaves calendarClkLis null, so a finished range closes the dialog without reporting it.
     */
    public CalendarDialog(@NonNull Context context) {
        super(context);
        days = new ArrayList<>();
        isStart = true;
        startYear = 0;
        startMonth = 0;
        startDay = 0;
        onlyTime = false;
        this.context = context;
        initLayout();
        initView(context);
    }

    /**
     * Every constructor sets the same defaults. initLayout must run before initView, because
     * initView writes to views that ButterKnife.bind fills in.
     */
    public CalendarDialog(@NonNull Context context, @StyleRes int themeResId, CalendarClkLis calendarClk) {
        super(context, themeResId);
        days = new ArrayList<>();
        isStart = true;
        startYear = 0;
        startMonth = 0;
        startDay = 0;
        onlyTime = false;
        this.context = context;
        this.calendarClkLis = calendarClk;
        initLayout();
        initView(context);
    }

    /**
     * onlyTime is first reset to false and then set from the argument, so the argument is what
     * counts.
     */
    public CalendarDialog(@NonNull Context context, @StyleRes int themeResId, boolean onlyTime, CalendarClkLis calendarClk) {
        super(context, themeResId);
        days = new ArrayList<>();
        isStart = true;
        startYear = 0;
        startMonth = 0;
        startDay = 0;
        this.onlyTime = false;
        this.context = context;
        this.onlyTime = onlyTime;
        this.calendarClkLis = calendarClk;
        initLayout();
        initView(context);
    }


    /**
     * Like the first constructor, this one leaves calendarClkLis null.
     */
    protected CalendarDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        days = new ArrayList<>();
        isStart = true;
        startYear = 0;
        startMonth = 0;
        startDay = 0;
        onlyTime = false;
        this.context = context;
        initLayout();
        initView(context);
    }


    private void initLayout() {
        // Android throws if a window feature is requested after setContentView, so this call has
        // to come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_calendar);
        // Binding needs the content view to be set already, and it fills the @BindView fields that
        // initView and the click handlers use.
        ButterKnife.bind(this);
        window = getWindow();
        // Stretches the dialog window to the full screen in both directions.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
    }

    /**
     * Scratch list of day numbers, with 0 for blanks; initDays replaces it on each call and copies
     * it into days.
     */
    private List<Integer> testDays = new ArrayList<>();

    private void initView(Context context) {
        // The fixed substrings below assume the yyyy-MM-dd layout: substring(0, 4) is the year,
        // (5, 7) the month and everything from index 8 the day.
        String nowDate = JudgeNumber.toDateStringFormat(System.currentTimeMillis(), "yyyy-MM-dd");
        L.xirin("date" + nowDate);
        String yearStr, monthStr, dayStr;
        // If the string is empty or 5 characters or shorter, year, month and day stay 0, and
        // getMaxDay then returns 0.
        if (!TextUtils.isEmpty(nowDate)) {
            if (nowDate.length() > 5) {
                yearStr = nowDate.substring(0, 4);
                year = Integer.parseInt(yearStr);
                monthStr = nowDate.substring(5, 7);
                month = Integer.parseInt(monthStr);
                L.xirin("");
                dayStr = nowDate.substring(8, nowDate.length());
                day = Integer.parseInt(dayStr);
                L.xirin(year + "=====s" + month + "-----" + day);
            }
        }
        // Today's month is the last one the user may move to, and selectedMonth starts there.
        endYear = year;
        endMonth = month;
        endDay = day;
        selectedMonth = month;
        // initDays compares this result with 1 to 7: a value k gives k-1 blank cells before day 1.
        firstDayWeek = JudgeNumber.getWeek(year + "-" + month + "-01");
        maxDay = getMaxDay(year, month);
        // grid_days is looked up here and not bound, and it must exist before initDays sets its
        // adapter.
        grids = (GridView) findViewById(R.id.grid_days);
        // Order matters: initEndMonth sets isEndMonth, which initDays passes to the adapter.
        initEndMonth();
        initDays();
        initWeeks();
        updateTvMonthData();
    }

    /**
     * 显示年月
     */
    private void updateTvMonthData() {
        // The month is shown without padding here, e.g. 3 rather than 03.
        String monthStr = year + "-" + month;
        tvMonth.setText(monthStr);
    }


    /**
     * 初始化星期数据
     */
    private void initWeeks() {
        // The weekday headers come from the weeks string array, in its stored order.
        weeks = Arrays.asList(context.getResources().getStringArray(R.array.weeks));
        weeksAdapter = new CalendarWeekGridAdapter(context, weeks);
        gridWeeks.setAdapter(weeksAdapter);

    }

    private void initEndMonth() {
        // Only the case where the year matches updates the flag. In an earlier year it keeps its
        // value, and goToLastMonth clears it before moving.
        if (year == endYear) {
            if (month == endMonth) {
                isEndMonth = true;
            } else {
                isEndMonth = false;
            }
        }
        L.xirin(isEndMonth + "-----stepDay");
        // The next-month arrow is dark gray on the last allowed month and base_color otherwise.
        if (isEndMonth) {
            iconNext.setTextColor(context.getResources().getColor(R.color.dark_gray_color));
        } else {
            iconNext.setTextColor(context.getResources().getColor(R.color.base_color));
        }
    }

    /**
     * 显示当前月数据
     */
    private void initDays() {
        // Each call rebuilds the cell list and creates a new adapter. Only selectedDay (shown in
        // the start's own month) and selectedMonth are passed on, so the start flag and year set on
        // the previous adapter do not carry over.
        testDays = new ArrayList<>();
        days = new ArrayList<>();
        // Adds zeros up to the slot of the first weekday: firstDayWeek 3 adds blanks for i = 1 and
        // 2 and breaks at i = 3; a value outside 1 to 7 adds seven blanks.
        for (int i = 1; i < 8; i++) {
            if (firstDayWeek != i) {
                testDays.add(0);
            } else {
                break;
            }
        }
        // Then appends 1 to maxDay; a maxDay of 0 adds no days.
        for (int i = 0; i < maxDay; i++) {
            testDays.add(i + 1);
        }
        L.xirin(testDays.size() + "======days");

        for (int i = 0, l = testDays.size(); i < l; i++) {
            Map<String, Integer> map = new HashMap<>();
            map.put("day", testDays.get(i));
            // week is (position + 1) mod 7, so positions 0 to 5 give 1 to 6 and position 6 gives
            // 0, whatever the number of blanks.
            map.put("week", (i + 1) % 7);
            days.add(map);
        }

        L.xirin(month + "===sta====m" + month + "---" + day);
        L.xirin(isEndMonth + "isEndmonth");
        adapter = new CalendarGridDaysAdapter(context, days, endMonth, year, month, day, day, isEndMonth, endDay);
        grids.setAdapter(adapter);
        adapter.setSelectedDay(year == startYear && month == startMonth ? selectedDay : 0);
        adapter.setSelectedMonth(selectedMonth);
        adapter.notifyDataSetChanged();
        // A new listener comes with each new adapter. It reads year and month when the click
        // happens, and these match that adapter's month.
        adapter.setDaySelectedLis(new OnClickItemListener() {
            @Override
            public void clickItem(int position) {
                L.xirin(position + "====");
                // -1 (an end day before the start) is no pick; it only shows a toast.
                if (position < 0) {
                    showToast("结束日期");
                } else {
                    // Single-day mode records the tapped day as the start, reports it with an
                    // empty end string and closes.
                    if (onlyTime) {
                        adapter.setSelectedDay(days.get(position).get("day"));
                        adapter.setStart(false);
                        startYear = year;
                        startMonth = month;
                        startDay = days.get(position).get("day");

                        // %02d pads month and day to two digits, so month 3 and day 7 become 03
                        // and 07.
                        String s = startYear + "-" + String.format("%02d", startMonth) + "-" +
                                String.format("%02d", startDay);
                        calendarClkLis.selectDay(s, "");
                        dismiss();
                    } else {
                        // Records the start when the start tab is active or no start exists yet.
                        if (isStart || startDay == 0) {
                            adapter.setSelectedDay(days.get(position).get("day"));
                            adapter.setStart(false);
                            startYear = year;
                            startMonth = month;
                            startDay = days.get(position).get("day");
                            selectedDay = startDay;
                            selectedMonth = startMonth;
                            // Shows the chosen start in the header, then moves the tab marker to
                            // the end tab.
                            udateTabStart();
                            isStart = false;
                            updateTabLayout();
                            // Gives the adapter the start's month and year, then redraws the grid
                            // so the new highlight appears.
                            adapter.setSelectedMonth(startMonth);
                            adapter.setSelectedYear(startYear);
                            adapter.notifyDataSetChanged();
                        } else {
                            // End pick: the recorded start stays as it is and the tapped cell in
                            // the shown month becomes the end. The dialog closes even when no
                            // listener is set.
                            L.xirin(position + "====pos");
                            if (calendarClkLis != null) {
                                String s = startYear + "-" + String.format("%02d", startMonth) + "-" +
                                        String.format("%02d", startDay);
                                String s2 = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", days.get(position).get("day"));
                                L.xirin(s+"==="+ s2);
                                calendarClkLis.selectDay(s, s2);
                            }
                            dismiss();
                        }
                    }
                }
            }
        });
    }

    private void showToast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the start placeholder title and shows the padded start date in the header instead.
     */
    private void udateTabStart() {
        tvStartDate.setText(startYear + "-" + String.format("%02d", startMonth) + "-" + String.format("%02d", startDay));
        tvStartTitle.setVisibility(View.GONE);
        llStartDate.setVisibility(View.VISIBLE);
    }

    /**
     * 某月的最大天数
     */
    private int getMaxDay(int year, int month) {
        int maxDay = 0;
        // Months outside 1 to 12 match no case and return 0.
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
                // Gregorian leap rule: 1900 gives 28 and 2000 gives 29; any other year divisible
                // by 4 gives 29.
                maxDay = ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) ? 29 : 28;
                break;
        }
        return maxDay;
    }

    @OnClick(R.id.rl_other)
    void clickOther() {
        this.dismiss();
    }

    @OnClick(R.id.rl_start)
    void startTime() {
        // Going back to the start tab lets the next pick replace the start, and it allows moving
        // back a month again.
        isStart = true;
        updateTabLayout();
    }

    @OnClick(R.id.rl_end)
    void endTime() {
        // Even on the end tab, the next pick still becomes the start while startDay is 0.
        isStart = false;
        updateTabLayout();
    }

    /**
     * Calls the adapter, so it must not run before initDays has created one.
     */
    private void updateTabLayout() {
        if (isStart) {
            viewEndSelected.setVisibility(View.GONE);
            viewStartSelected.setVisibility(View.VISIBLE);
        } else {
            viewStartSelected.setVisibility(View.GONE);
            viewEndSelected.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.ll_before_month)
    void goToLastMonth() {
        // Works only while the start is being chosen; otherwise the tap is ignored. Going back
        // from month 1 wraps to month 12 of the previous year.
        if (isStart) {
            isEndMonth = false;
            if (month > 1) {
                month--;
            } else {
                month = 12;
                year--;
            }
            updateMonth(false);
        }

    }

    @OnClick(R.id.ll_after_month)
    void goToNextMonth() {
        // Moving forward stops at the current month with a toast; month 12 wraps to month 1 of the
        // next year.
        if (!isEndMonth) {
            if (month < 12) {
                month++;
            } else {
                month = 1;
                year++;
            }
            updateMonth(true);
        } else {
            showToast("这是最后一月");
        }
    }

    /**
     * 更新天数格子
     */
    private void updateMonth(boolean isFoword) {
        // Recomputes the month length and the end-month flag before the cells are rebuilt, since
        // initDays reads both.
        maxDay = getMaxDay(year, month);
        initEndMonth();


        L.xirin(endDay + "=======" + isEndMonth);
        // updateTvMonthData at the end replaces this text with the unpadded form.
        tvMonth.setText(year + "-" + String.format("%02d", month));
        // The 1st of the new month, with the month zero-padded, goes to getWeek to set the number
        // of blank cells.
        firstDayWeek = JudgeNumber.getWeek(year + "-" + String.format("%02d", month) + "-" + "01");
        initDays();
        updateTvMonthData();
    }

}
