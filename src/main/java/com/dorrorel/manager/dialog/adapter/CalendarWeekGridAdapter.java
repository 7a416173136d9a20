/*
 * Shows one text cell per string in weeks, in list order, using the calendar_week_grid_lv layout.
 * Views are reused through a Holder kept in the view tag.
 */
package com.dorrorel.manager.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrorel.manager.R;

import java.util.List;

/**
 * 日历
 */
public class CalendarWeekGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> weeks;

    public CalendarWeekGridAdapter(Context context, List<String> weeks) {
        this.context = context;
        this.weeks = weeks;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so getView is never asked for a position.
        if (weeks != null) {
            return weeks.size();
        } else {
            return 0;
        }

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
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        Holder holder = null;
        // Inflates only when no recycled view is passed; otherwise the Holder saved in the tag
        // gives the TextView without another lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_week_grid_lv, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tvTitle.setText(weeks.get(position));
        return convertView;
    }


    /**
     * Caches tv_title from the inflated layout.
     */
    public final class Holder {
        private TextView tvTitle;

        public Holder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
