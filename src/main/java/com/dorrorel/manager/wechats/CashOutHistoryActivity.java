/*
 * Shows the user's past withdrawals in a list and opens a detail screen for a tapped entry.
 * onCreate binds the views, creates CashOutHistoryActivityPresenter with a Handler on this thread
 * and requests the history. The presenter answers through showSuccessCashedList or
 * showErrorCashingList, which switch between the list and the inline error text. onDestroy calls
 * destroyViews on the presenter and drops the reference.
 */
package com.dorrorel.manager.wechats;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.BaseActivity;
import com.dorrorel.manager.entity.CashoutHistoryData;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.json.NullStringToEmptyAdapterFactory;
import com.dorrorel.manager.view.HeadLayout;
import com.dorrorel.manager.wechats.adapter.CashedOutHistoryListAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class CashOutHistoryActivity extends BaseActivity implements CashOutHistoryActivityContract.CashOutHistoryActivityImpl {

    @BindView(R.id.head)
    HeadLayout head;
    @BindView(R.id.lv_cash_out)
    ListView lvHistory;
    @BindView(R.id.tv_errors)
    TextView tvErrors;

    private CashOutHistoryActivityPresenter thisPresenter;

    private CashedOutHistoryListAdapter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashed_out_history_activity);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        head.setTitleWithLeft(getResources().getString(R.string.cashout_history_title), R.string.back_font);
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void leftClkListener() {
                finish();
            }

            @Override
            public void RightConfirmClkListener() {
            }
        });

        // A Handler created here is tied to the main thread, so the presenter can post its results
        // to the UI.
        thisPresenter = new CashOutHistoryActivityPresenter(this, new Handler());
        thisPresenter.getCashOutHistoryUrl();
    }

    @Override
    public void showErrorCashingList(String error) {
        lvHistory.setVisibility(View.GONE);
        tvErrors.setVisibility(View.VISIBLE);
        tvErrors.setText(error);
    }

    @Override
    public void showSuccessCashedList(final List<CashoutHistoryData.Data> data) {
        // An empty list shows the no-history text instead of the list. Each non-empty result gets
        // a new adapter and a new click listener.
        if (data.size()>0) {
            adapter = new CashedOutHistoryListAdapter(this, data);
            lvHistory.setAdapter(adapter);
            lvHistory.setVisibility(View.VISIBLE);
            lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped entry is serialized to JSON and passed under the extra key data.
                    // The Object cast selects Gson's toJson(Object) overload, which writes the
                    // entry using its runtime class.
                    Intent intent = new Intent(CashOutHistoryActivity.this, CashoutHistoryDetailActivity.class);
                    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                    intent.putExtra("data", gson.toJson((Object) data.get(position)));
                    startActivity(intent);
                }
            });
            tvErrors.setVisibility(View.GONE);
        }else {
            lvHistory.setVisibility(View.GONE);
            tvErrors.setVisibility(View.VISIBLE);
            tvErrors.setText(getResources().getString(R.string.cashout_null_history));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (thisPresenter!=null){
            thisPresenter.destroyViews();
            thisPresenter = null;
        }
    }
}
