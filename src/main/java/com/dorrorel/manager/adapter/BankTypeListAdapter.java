package com.dorrorel.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrorel.manager.R;
import com.dorrorel.manager.entity.BankTypeData;

import java.util.List;

/**
 * 银行列表：logo和名称
 */
public class BankTypeListAdapter extends BaseAdapter {
    private Context context;
    private List<BankTypeData.DataBean> lists;

    public BankTypeListAdapter(Context context, List<BankTypeData.DataBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.bank_type_list_item, viewGroup, false);
        }
        BankTypeData.DataBean bank = lists.get(i);
        ((TextView) view.findViewById(R.id.tv_title)).setText(bank.getName());
        Glide.with(context).load(bank.getLogo()).into((ImageView) view.findViewById(R.id.iv_logo));
        return view;
    }
}
