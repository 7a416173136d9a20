package com.dorrorel.manager.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.model.MarketingList;
import com.dorrorel.manager.tools.ExtraTool;

import java.util.List;

/**
 * The marketing lines of a printed receipt: the activity's name and the amount it takes off.
 */
public class PrinterMarketingListAdapter extends BaseAdapter {
    private Context context;
    private List<MarketingList> list;
    private int lang;
    private Typeface typeface;

    public PrinterMarketingListAdapter(Context context, List<MarketingList> list, int lang, Typeface typeface) {
        this.context = context;
        this.list = list;
        this.lang = lang;
        this.typeface = typeface;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.printer_marketing_item, parent, false);
        }
        MarketingList marketing = list.get(position);
        convertView.setLayoutDirection(lang == 1 ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        TextView name = convertView.findViewById(R.id.tv_marketing_name);
        TextView fee = convertView.findViewById(R.id.tv_marketing_fee);
        String amount = ExtraTool.subZeroAndDot(marketing.getMarketing_reduction_fee() + "");
        name.setText(marketing.getMarketing_name());
        fee.setText(lang == 1 ? "-" + amount + "￥" : "-￥" + amount);
        name.setTypeface(typeface);
        fee.setTypeface(typeface);
        return convertView;
    }
}
