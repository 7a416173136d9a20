/*
 * Shows one cashout history record: its time, mobile, total amount and the list of items it
 * covered. The record arrives as a JSON string in the intent extra "data" and is parsed with Gson
 * into CashoutHistoryData.Data. Only a non-null result is copied into the views, and the item list
 * uses CashedOutHistoryListAdapter in its detail mode.
 */
package com.dorrorel.manager.wechats;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.BaseActivity;
import com.dorrorel.manager.entity.CashoutHistoryData;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.json.NullStringToEmptyAdapterFactory;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.view.HeadLayout;
import com.dorrorel.manager.wechats.adapter.CashedOutHistoryListAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The detail page of the cashout history (提现历史详情)
 */
public class CashoutHistoryDetailActivity extends BaseActivity {
    @BindView(R.id.lv_cash)
    ListView lvCashout;
    @BindView(R.id.head)
    HeadLayout head;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    /**
     * Filled once in initView from the intent, then read by updateLayoutValues.
     */
    private CashoutHistoryData.Data data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashot_history_detail_activity);
        // Binding needs the content view set first, and initView runs after it because it uses
        // head.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * the init actions in the detail page
     * 提现历史详情页的初始化
     */
    private void initView(){
        head.setTitleWithLeft(this.getResources().getString(R.string.cashout_detail_title), R.string.back_font);
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void leftClkListener() {
                // The left header button closes the page, and the right one does nothing.
                finish();
            }

            @Override
            public void RightConfirmClkListener() {

            }
        });
        String json = getIntent().getStringExtra("data");
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<CashoutHistoryData.Data>())
                .create();
        data = gson.fromJson(json,CashoutHistoryData.Data.class);
        // Gson gives null when the extra is absent, so the views then keep the text from the
        // layout.
        if (data!=null){
            updateLayoutValues();
        }
    }

    /**
     * Update layout values, including date and mobile etc
     * 更新提现历史详情页上面的各个数据
     */
    private void updateLayoutValues(){
        // Empty fields leave the layout's text in place, while the amount below is always written.
        if (!TextUtils.isEmpty(data.getCashout_time())){
            tvDate.setText(data.getCashout_time());
        }
        if (!TextUtils.isEmpty(data.getMobile())){
            tvMobile.setText(data.getMobile());
        }
        tvAmount.setText("￥" +  ExtraTool.fenToYuan(data.getCashout_amount()));
        // The true flag makes the adapter list cashout_details instead of whole records.
        CashedOutHistoryListAdapter adapter = new CashedOutHistoryListAdapter(this, data.getCashout_details(),true);
        lvCashout.setAdapter(adapter);
    }
}
