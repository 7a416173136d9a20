/*
 * Lets the user pick a bank and enter a card number and account holder name, then submits them as
 * a new card or as changes to an existing one. onCreate binds the views and calls initView.
 * initView creates the presenter, reads the "isEdit" flag and the optional "data" card from the
 * Intent, wires the listeners and requests the bank list. The presenter answers through the
 * AddBankCardIml callbacks. Choosing a bank in the dialog fills bankId, bankName and bankLogo,
 * which the submit click and the button's look both read. A successful save hands the stored card
 * back to the caller with RESULT_OK.
 */
package com.dorrorel.manager.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.BaseActivity;
import com.dorrorel.manager.dialog.LoadingDialog;
import com.dorrorel.manager.dialog.SelectBankDialog;
import com.dorrorel.manager.entity.BankCardInfo;
import com.dorrorel.manager.entity.BankTypeData;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.interfaces.ITextChange;
import com.dorrorel.manager.interfaces.OnClickItemListener;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.view.AddGoodsView;
import com.dorrorel.manager.view.HeadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加或者编辑银行卡的界面
 */
public class AddBankCardActivity extends BaseActivity implements AddBankCardContract.AddBankCardIml {

    @BindView(R.id.head)
    HeadLayout head;
    @BindView(R.id.add_bank_type)
    AddGoodsView addBankType;
    @BindView(R.id.add_bank_card_no)
    AddGoodsView addBankCardNo;
    @BindView(R.id.add_bank_card_name)
    AddGoodsView addBankCardName;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    /**
     * Set once from the "isEdit" extra. It picks the title and, on submit, which URL the presenter
     * posts to.
     */
    private boolean isEdit = false;
    /**
     * Starts empty and is replaced by successGetBankList. A dialog opened before the list arrives
     * is given this empty list.
     */
    private List<BankTypeData.DataBean> banks = new ArrayList<>();
    /**
     * -1 means no bank is chosen yet; both updateBtnState and the submit click treat -1 as not
     * ready.
     */
    private int bankId = -1;
    private String bankName;
    private String bankLogo;

    AddBankCardPresenter presenter;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_bank_card_activity);
        ExtraTool.setWindowStatusBarColor(this, R.color.base_text_color);
        // Binding must come before initView, which reads the bound views straight away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The Handler is made here on the main thread, so the presenter's posted results run on
        // the UI thread.
        presenter = new AddBankCardPresenter(this, new Handler());
        loadingDialog = new LoadingDialog(this);
        // Covers the bank list request; successGetBankList or failGetBankList dismisses it.
        loadingDialog.show();
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (!isEdit) {
            head.setTitleWithLeft(getResources().getString(R.string.add_bank_card_title), R.string.back_font);
        } else {
            head.setTitleWithLeft(getResources().getString(R.string.edit_bank_card_title), R.string.back_font);
            // In edit mode the extra must hold a BankCardInfo.DataBean. Its bank id, name and logo
            // seed the selection, so the card can be resubmitted without reopening the bank
            // dialog.
            BankCardInfo.DataBean data = (BankCardInfo.DataBean) intent.getSerializableExtra("data");
            bankId = data.getBank_id();
            bankName = data.getBank_name();
            bankLogo = data.getBank_logo();
            updateBankType();
            addBankCardName.setEditValue(data.getAccount_name());
            addBankCardNo.setEditValue(data.getCard_number());
            addBankType.setChooseText(bankName);
        }
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void leftClkListener() {
                finish();
            }

            @Override
            public void RightConfirmClkListener() {

            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click checks only that a bank is chosen. The two text fields are sent as
                // they stand, and updateBtnState changes only the background.
                if (bankId != -1) {
                    loadingDialog.show();
                    // Only bank id, holder name and card number are filled; the presenter reads
                    // just these three.
                    BankCardInfo.DataBean param = new BankCardInfo.DataBean();
                    param.setBank_id(bankId);
                    param.setAccount_name(addBankCardName.getEditText());
                    param.setCard_number(addBankCardNo.getEditText());
                    presenter.addBankCardInfo(param, isEdit);
                }
            }
        });

        // One listener serves both edit fields, so a change in either one re-evaluates the button
        // look.
        ITextChange textChange = new ITextChange() {
            @Override
            public void textChange(boolean isShow) {
                updateBtnState();
            }

            @Override
            public void textNotChange(boolean isShow) {

            }
        };
        addBankCardName.setTextChange(textChange);
        addBankCardNo.setTextChange(textChange);

        addBankType.showChooseView(getResources().getString(R.string.category));
        addBankCardNo.showEditView(getResources().getString(R.string.bank_card_no), getResources().getString(R.string.input_hint_ug));
        addBankCardName.showEditView(getResources().getString(R.string.bank_card_name), getResources().getString(R.string.input_card_user_name));
        addBankType.showLine(false);
        addBankCardNo.showLine(false);
        addBankCardName.showLine(false);
        // Runs once after setup so the button starts correct. In edit mode with a bank id, number
        // and name already filled, it starts with the selected background.
        updateBtnState();

        presenter.getBankList();
    }

    /**
     * The selected background needs a chosen bank and both fields non-empty. For example, bankId 3
     * with an empty name still gives the plain background.
     */
    void updateBtnState() {
        boolean canAdd = bankId != -1
                && !TextUtils.isEmpty(addBankCardNo.getEditText())
                && !TextUtils.isEmpty(addBankCardName.getEditText());
        tvAdd.setBackgroundResource(canAdd ? R.drawable.login_btn_selected_bg
                : R.drawable.login_btn_bg);
    }


    @OnClick(R.id.add_bank_type)
    void selectBank() {

        // The item listener looks up banks by position when the item is tapped, then refreshes the
        // bank row and the button look.
        SelectBankDialog bankDialog = new SelectBankDialog(AddBankCardActivity.this, R.style.dialog, banks, new OnClickItemListener() {
            @Override
            public void clickItem(int position) {
                BankTypeData.DataBean data = banks.get(position);
                bankId = data.getId();
                bankName = data.getName();
                bankLogo = data.getLogo();
                updateBankType();
                updateBtnState();
            }
        });
        bankDialog.show();
    }

    private void updateBankType() {
        addBankType.setChooseText(bankName);
        // The logo is set and shown only when a logo string is present. An empty one leaves the
        // logo view as it already was.
        if (!TextUtils.isEmpty(bankLogo)) {
            addBankType.setBankLogo(bankLogo);
            addBankType.showBankLogo(true);
        }
    }


    @Override
    public void successAddBankCard(BankCardInfo.DataBean data) {
        loadingDialog.dismiss();
        // The saved card goes back under "data", which BankCardActivity.onActivityResult reads to
        // redraw without a new request.
        Intent intent = new Intent();
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void failAddBankCard(String string) {
        loadingDialog.dismiss();
        warningDialog.setContent(string);
        warningDialog.show();
    }

    @Override
    public void successGetBankList(List<BankTypeData.DataBean> data) {
        loadingDialog.dismiss();
        // Stores the server's list so the next bank dialog is built from it.
        banks = data;
    }

    @Override
    public void failGetBankList(String string) {
        loadingDialog.dismiss();
        warningDialog.setContent(string);
        warningDialog.show();
    }
}
