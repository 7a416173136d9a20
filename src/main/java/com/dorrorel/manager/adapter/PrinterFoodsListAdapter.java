package com.dorrorel.manager.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.model.OrderDetail;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.utils.GlobalVariables;
import com.dorrorel.manager.utils.SystemConfig;

import java.util.List;

/**
 * The food lines of a printed receipt: name, unit price and count, in the receipt's typeface.
 */
public class PrinterFoodsListAdapter extends BaseAdapter {
    private Context context;
    private List<? extends OrderDetail> list;
    private int lang;
    private Typeface typeface;

    /**
     * For the older screens: the language setting and the app's typeface.
     */
    public PrinterFoodsListAdapter(Context context, List<? extends OrderDetail> list) {
        this(context, list, new SystemConfig(context).getSystemValue("lang", 1), GlobalVariables.getGlobalTypeface(context));
    }

    public PrinterFoodsListAdapter(Context context, List<? extends OrderDetail> list, int lang, Typeface typeface) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.printer_food_item, parent, false);
        }
        OrderDetail detail = list.get(position);
        convertView.setLayoutDirection(lang == 1 ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        TextView name = convertView.findViewById(R.id.tv_food_name);
        TextView price = convertView.findViewById(R.id.tv_food_price);
        TextView count = convertView.findViewById(R.id.tv_food_count);
        name.setText(detail.getName());
        price.setText(lang == 1 ? ExtraTool.subZeroAndDot(detail.getPrice() + "") + "￥"
                : "￥" + ExtraTool.subZeroAndDot(detail.getPrice() + ""));
        count.setText("x" + detail.getCount());
        name.setTypeface(typeface);
        price.setTypeface(typeface);
        count.setTypeface(typeface);
        return convertView;
    }
}
