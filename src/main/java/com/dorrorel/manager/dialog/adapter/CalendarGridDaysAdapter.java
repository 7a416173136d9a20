/*
 * Fills a grid with day cells for one month from a list of maps, each holding an Integer under
 * "day", where 0 marks a blank filler cell. Each bind styles the cell: the day equal to
 * selectedDay gets a red circle, white text and the start tag, and in an end month any day past
 * endDay uses the hint colour. The selection fields and isStart are written from outside through
 * the setters and are read both when a cell is drawn and when it is tapped. A tap reaches the
 * listener set by setDaySelectedLis as the cell position, or as -1 when an end-date pick falls
 * before the selected start.
 */
package com.dorrorel.manager.dialog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.interfaces.OnClickItemListener;
import com.dorrorel.manager.utils.L;

import java.util.List;
import java.util.Map;

/**
 * 日历
 */
public class CalendarGridDaysAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Integer>> days;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private LayoutInflater inflater;
    private int selectedNextDay;
    private int selectedNexMonth;
    /**
     * True while a start date is being picked; false makes taps compare against the selected year,
     * month and day.
     */
    private boolean isStart = true;
    /**
     * Last day drawn in normal colours when isEndMonth is set; later days get the hint colour.
     */
    private int endDay;
    private boolean isEndMonth;
    /**
     * year and month name the month this grid shows; the click handler compares them with the
     * selected start.
     */
    private int year;
    private int month;
    private int day;
    /**
     * In an end month, taps count only on days 1 through today. This bound is separate from
     * endDay, which only affects drawing.
     */
    private int today;
    private OnClickItemListener clickItemLis;
    private int startMonth;

    /**
     * Constructor for a month that may be the last selectable one; isStart keeps its default of
     * true.
     */
    public CalendarGridDaysAdapter(Context context, List<Map<String, Integer>> days, int startMonth, int year, int month, int day, int today, boolean isEndMonth, int endDay) {
        this.context = context;
        this.days = days;
        this.year = year;
        this.month = month;
        this.day = day;
        this.today = today;
        this.isEndMonth = isEndMonth;
        this.endDay = endDay;
        this.startMonth = startMonth;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Constructor without end-month limits: isEndMonth stays false and today and endDay stay 0, so
     * every non-zero day can be tapped.
     */
    public CalendarGridDaysAdapter(Context context, List<Map<String, Integer>> days, int year, int month, int day, boolean isStart) {
        this.context = context;
        this.days = days;
        this.year = year;
        this.month = month;
        this.day = day;
        this.isStart = isStart;
        inflater = LayoutInflater.from(context);
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    /**
     * These setters only store the value; cells already on screen keep their look until the grid
     * binds them again.
     */
    public void setSelectedYear(int selectedYear) {
        this.selectedYear = selectedYear;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public void setSelectedMonth(int selectedMonth) {
        this.selectedMonth = selectedMonth;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }

    @Override
    public int getCount() {
        if (days.size() > 0) {
            return days.size();
        }
        return days.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        Holder holder;

        // Inflates a new cell only when there is no view to reuse, and keeps its Holder in the tag
        // so reused cells skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_calendar_day_lv, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Unboxes the "day" entry, so each map must contain that key or this line throws
        // NullPointerException.
        final int calDay = days.get(position).get("day");
        // A filler cell shows empty text, a white background and no tag.
        if (calDay == 0) {
            holder.tvDay.setText("");
            holder.tvDay.setBackgroundColor(Color.WHITE);
            holder.tvStartTag.setVisibility(View.GONE);
        } else {
            if (isEndMonth) {
                // Example: with endDay 20, day 25 is drawn in the hint colour without a circle,
                // yet still shows its number because the text is set below for every non-zero day.
                if (calDay > endDay) {
                    holder.tvDay.setTextColor(context.getResources().getColor(R.color.color_hint));
                    holder.tvDay.setBackgroundColor(Color.WHITE);
                    holder.tvStartTag.setVisibility(View.GONE);
                } else {
                    // Matching is by day number alone, so day 5 is circled whenever selectedDay is
                    // 5, whatever selectedMonth and selectedYear hold.
                    if (calDay == selectedDay) {
                        holder.tvDay.setBackgroundResource(R.drawable.red_circle_bg);
                        holder.tvDay.setTextColor(Color.WHITE);
                        holder.tvStartTag.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvDay.setTextColor(context.getResources().getColor(R.color.base_text_color));
                        holder.tvDay.setBackgroundColor(Color.WHITE);
                        holder.tvStartTag.setVisibility(View.GONE);
                    }
                }
            } else {
                if (calDay == selectedDay) {
                    holder.tvDay.setBackgroundResource(R.drawable.red_circle_bg);
                    holder.tvDay.setTextColor(Color.WHITE);
                    holder.tvStartTag.setVisibility(View.VISIBLE);
                } else {
                    holder.tvDay.setTextColor(context.getResources().getColor(R.color.base_text_color));
                    holder.tvDay.setBackgroundColor(Color.WHITE);
                    holder.tvStartTag.setVisibility(View.GONE);
                }
            }
            holder.tvDay.setText(days.get(position).get("day") + "");

        }
        // A new listener is attached on every bind so that it captures this cell's own calDay and
        // position rather than those of a previous use of the view.
        holder.rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.xirin(calDay + "tvday onclick" + selectedDay + "===" + today);
                // Example: with today 10, tapping day 12 does nothing, and tapping a filler cell
                // does nothing either.
                if (isEndMonth) {
                    if (calDay > 0 && calDay <= today) {
                        if (isStart) {
                            if (clickItemLis != null)
                                clickItemLis.clickItem(position);
                        } else {
                            // In end-date mode, a day before the selected start reports -1 instead
                            // of its position.
                            if (year > selectedYear || (year == selectedYear && (month > selectedMonth
                                    || (month == selectedMonth && calDay >= selectedDay)))) {
                                if (clickItemLis != null)
                                    clickItemLis.clickItem(position);
                            } else {
                                L.xirin("======");
                                clickItemLis.clickItem(-1);
                            }
                        }
                    }

                } else {
                    // Outside an end month any non-zero day is tappable; filler cells ignore taps.
                    if (calDay > 0) {
                        // Picking an end date compares year, then month, then day with the
                        // selected start. A later year or month is accepted and an earlier one is
                        // ignored. An earlier day in the same month reports -1.
                        if (!isStart) {
                            // 判断当年年份
                            if (year == selectedYear) {
                                // 判断现在月份
                                if (month == selectedMonth) {
                                    // 判断当月日期
                                    if (calDay >= selectedDay) {
                                        // Example: the start was picked on day 10 of this month;
                                        // tapping 12 reports the position and tapping 8 reports
                                        // -1.
                                        clickItemLis.clickItem(position);
                                    } else {
                                        clickItemLis.clickItem(-1);
                                    }
                                } else {
                                    if (month > selectedMonth) {
                                        clickItemLis.clickItem(position);
                                    } else {
                                        // 不可选
                                    }
                                }
                            } else {
                                if (year > selectedYear) {
                                    clickItemLis.clickItem(position);
                                } else {
                                    // 选择的数小
                                }
                            }
                        } else {
                            // 回调
                            if (clickItemLis != null)
                                clickItemLis.clickItem(position);
                        }
                    }
                }

            }
        });


        int size = days.size();
        int gv = size / 7;
        int i = size % 7;
        L.xirin(gv + "====" + position / 7);

        return convertView;


    }


    /**
     * Holds the views looked up once per inflated cell: tvDay shows the number and circle,
     * tvStartTag appears only on the selected day, and rlAll takes the taps.
     */
    public final class Holder {
        private LinearLayout ll;
        private TextView tvDay, tvStartTag;
        private RelativeLayout rlAll;

        public Holder(View view) {
            tvDay = (TextView) view.findViewById(R.id.tv_day);
            tvStartTag = (TextView) view.findViewById(R.id.tv_start_tag);
            ll = (LinearLayout) view.findViewById(R.id.ll_tv);
            rlAll = (RelativeLayout) view.findViewById(R.id.rl_all);
        }
    }

    /**
     * The listener receives the tapped cell position, or -1 when an end-date tap lands before the
     * start; ignored taps produce no call.
     */
    public void setDaySelectedLis(OnClickItemListener clickItemLis) {
        this.clickItemLis = clickItemLis;
    }
}
