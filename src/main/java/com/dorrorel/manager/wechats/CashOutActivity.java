/*
 * Shows the list of not-yet-withdrawn entries, lets the user tick which ones to withdraw, and
 * submits the withdrawal with a password. onCreate binds the views and creates
 * CashOutActivityPresenter with a Handler on this thread, which loads the list. The presenter
 * answers through showSuccessNoCashedList or the error methods. The sum of ticked entries is kept
 * in total, and notCashOutLists is the same list the adapter shows, so a toggle there is seen by
 * both the adapter and the submit request. After a successful withdrawal the list is reloaded.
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
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.BaseActivity;
import com.dorrorel.manager.dialog.InputPassDialog;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.entity.ManagerNotCashedListJson;
import com.dorrorel.manager.interfaces.DialogPassConfimListener;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.view.HeadLayout;
import com.dorrorel.manager.wechats.adapter.CashOutListAdapter;

import java.util.List;

public class CashOutActivity extends BaseActivity implements CashOutActivityContract.ReflectActivityImpl {
    @BindView(R.id.head)
    HeadLayout head;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.lv_cash_out)
    ListView lvNotCashOut;
    @BindView(R.id.tv_cashout_amount)
    TextView tvReflectAmount;
    @BindView(R.id.tv_errors)
    TextView tvErrors;

    private CashOutListAdapter adapter;
    /**
     * The same list object the adapter displays; its check flags decide which entries are
     * submitted.
     */
    private List<ManagerNotCashedListJson.Data.CashList> notCashOutLists;
    /**
     * Sum of getRes_income() over checked entries. It is sent as the withdrawal amount and shown
     * after formatting by ExtraTool.fenToYuan.
     */
    private int total;

    private CashOutActivityPresenter thisPresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reflect_money_activity);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        head.setTitleWithLeft(getResources().getString(R.string.reflect_money_title_string), R.string.back_font);
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void leftClkListener() {
                finish();
            }

            @Override
            public void RightConfirmClkListener() {
            }
        });

        // The Handler is created on the main thread here, so presenter results are posted back to
        // the UI thread.
        thisPresenter = new CashOutActivityPresenter(this, new Handler());
        getHttpData();
    }

    private void getHttpData() {
        thisPresenter.getCashOutUrl();
    }

    @OnClick(R.id.tv_reflect)
    void reflectMoney() {
        // With nothing ticked (total of 0), a warning dialog is shown instead of the password
        // dialog.
        if (total>0) {
            final InputPassDialog passDialog = new InputPassDialog(CashOutActivity.this, R.style.dialog, getResources().getString(R.string.input_reflect_pass), new DialogPassConfimListener() {
                @Override
                public void passText(String text) {
                    // The amount is total turned into text, so 1500 becomes "1500". The list is
                    // passed so the presenter can pick out the checked entries.
                    thisPresenter.postCashOutUrl(text, total + "", notCashOutLists);
                }
            });
            passDialog.setConfirmBtnText(getResources().getString(R.string.confirm_str));
            passDialog.setCancelBtnText(getResources().getString(R.string.cancel_str));
            // Limits the password input to a length of 6.
            passDialog.inputLength(6);
            passDialog.setCancelable(false);
            passDialog.show();
        }else {
            WarningDialog dialog = new WarningDialog(this,R.style.dialog,getResources().getString(R.string.cashout_amount_input));
            dialog.show();
        }
    }

    @Override
    public void showSuccessNoCashedList(ManagerNotCashedListJson.Data data) {
        if (data != null) {
            // Reset before summing, so a reload after a withdrawal (even to an empty list) does
            // not keep or add onto the old total.
            total = 0;
            if (data.getList() != null) {
                if (data.getList().size()>0) {
                    showCashoutList(true);
                    notCashOutLists = data.getList();
                    for (ManagerNotCashedListJson.Data.CashList cash : data.getList()) {
                        // Only entries with can_cashout equal to 1 start ticked. For example,
                        // incomes 500 and 300 with flags 1 and 0 give a starting total of 500.
                        if (cash.getCan_cashout() == 1) {
                            cash.setCheck(true);
                            total += cash.getRes_income();
                        }
                    }
                    // The adapter is created once and reused on later reloads, with the new list
                    // swapped in.
                    if (adapter == null) {
                        adapter = new CashOutListAdapter(this, data.getList());
                        lvNotCashOut.setAdapter(adapter);
                    } else {
                        adapter.setLists(data.getList());
                        adapter.notifyDataSetChanged();
                    }
                    // The listener is set again on each load. A tap flips one entry and then
                    // recounts total from scratch over all entries rather than adding or
                    // subtracting, so total stays equal to the sum of the ticked incomes.
                    lvNotCashOut.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            L.xirin("ischeck" + notCashOutLists.get(i).isCheck());
                            notCashOutLists.get(i).setCheck(!notCashOutLists.get(i).isCheck());
                            adapter.notifyDataSetChanged();
                            L.xirin("ischeck" + notCashOutLists.get(i).isCheck());
                            total = 0;
                            for (ManagerNotCashedListJson.Data.CashList cashList : notCashOutLists) {
                                if (cashList.isCheck()) {
                                    total += cashList.getRes_income();
                                }
                            }
                            tvReflectAmount.setText("￥" + ExtraTool.fenToYuan(total));
                        }
                    });
                }else {
                    showCashoutList(false);
                    tvErrors.setText(getResources().getString(R.string.cashout_un_error));
                }

            }
            // The balance shown comes from getTotal_amount() in the response and does not depend
            // on which entries are ticked.
            tvMoney.setText("￥" + ExtraTool.fenToYuan(data.getTotal_amount()));
            tvReflectAmount.setText("￥" + ExtraTool.fenToYuan(total));
        }
    }

    //是否显示list
    private void showCashoutList(boolean isShow){
        // Exactly one of the list and the error text is visible at a time.
        if (isShow){
            lvNotCashOut.setVisibility(View.VISIBLE);
            tvErrors.setVisibility(View.GONE);
        }else {
            lvNotCashOut.setVisibility(View.GONE);
            tvErrors.setVisibility(View.VISIBLE);
        }
    }

    /**
     * General errors appear in a dialog. List-load errors arrive through showErrorCashingList
     * instead and replace the list with inline text.
     */
    @Override
    public void showError(String error) {
        showCashoutError(error);
    }

    @Override
    public void showErrorCashingList(String error) {
        showCashoutList(false);
        tvErrors.setText(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's handler and view stops responses still in flight from reaching
        // this destroyed activity.
        if (thisPresenter != null) {
            thisPresenter.destroyViews();
            thisPresenter = null;
        }
    }

    @Override
    public void showSuccessCashout() {
        WarningDialog dialog = new WarningDialog(this,R.style.dialog,getResources().getString(R.string.cashout_success_str));
        dialog.show();
        // Reloading after success re-reads the list from the server and recomputes total through
        // showSuccessNoCashedList.
        thisPresenter.getCashOutUrl();
    }

    @OnClick(R.id.tv_reflect_history)
    void showHistoryList(){
        Intent intent = new Intent(CashOutActivity.this,CashOutHistoryActivity.class);
        startActivity(intent);
    }

    @Override
    public void showCashoutError(String error) {
        WarningDialog dialog = new WarningDialog(this,R.style.dialog,error);
        dialog.show();
    }
}
