/*
 * Shows the user's saved bank card, or an add-card prompt when none is on file, and opens
 * AddBankCardActivity to add or edit it. initView sets the header, applies the starting visibility
 * and asks BankCardPresenter for the card. The presenter answers with successGetBankCard,
 * notCardInfo or failGetBankCard. isAddBank and cardInfo together decide which layout shows and
 * what a tap on the card row does. When the add or edit screen returns RESULT_OK, its "data" card
 * replaces cardInfo and is drawn without another request.
 */
package com.dorrorel.manager.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.BaseActivity;
import com.dorrorel.manager.entity.BankCardInfo;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.tools.image.ImageLoadTools;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.view.HeadLayout;

public class BankCardActivity extends BaseActivity implements BankCardContract.BankCardIml {

    @BindView(R.id.head)
    HeadLayout head;
    @BindView(R.id.ll_add_card)
    LinearLayout llAddCard;
    @BindView(R.id.ll_bank_card)
    LinearLayout llBankCard;
    @BindView(R.id.iv_bank_logo)
    ImageView ivBankCard;
    @BindView(R.id.tv_bank_card_no)
    TextView tvBankCardNo;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_user_name)
    TextView tvBankUserName;
    @BindView(R.id.ll_bind_wechat)
    LinearLayout llBindWechat;
    @BindView(R.id.ll_wechat_list)
    LinearLayout llWechatInfo;
    @BindView(R.id.iv_wechat_logo)
    ImageView ivWechatLogo;
    @BindView(R.id.tv_wechat_name)
    TextView tvWechatName;
    @BindView(R.id.tv_wechat_id)
    TextView tvWechatId;
    /**
     * True means no card is on file, so the add prompt shows. It starts false, so the card layout
     * is visible while loading.
     */
    private boolean isAddBank = false;
    /**
     * Only read by updateWechat. While it is false, the account info layout shows and the bind
     * prompt stays hidden.
     */
    private boolean isBindWechat = false;
    private BankCardPresenter presenter;
    /**
     * Null until the lookup succeeds or the add or edit screen returns a card; addCard passes it
     * as the "data" extra.
     */
    BankCardInfo.DataBean cardInfo;
    /**
     * Request code for the add or edit screen, matched in onActivityResult.
     */
    private static final int EDIT_BANK_INFO = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_card_list_activity);
        ExtraTool.setWindowStatusBarColor(this, R.color.color_f5);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        presenter = new BankCardPresenter(this, new Handler());
        head.setTitleWithLeft(getResources().getString(R.string.bank_card_title), R.string.back_font);
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void leftClkListener() {
                finish();
            }

            @Override
            public void RightConfirmClkListener() {

            }
        });
        // Applied before the request so both sections have a defined state while loading.
        updateBank();
        updateWechat();
        // loadingDialog and warningDialog are inherited from BaseActivity. Each of the three
        // presenter callbacks dismisses this dialog.
        loadingDialog.show();
        presenter.getBankCardInfo();
    }


    /**
     * isAddBank true shows the add prompt and hides the card; false does the reverse.
     */
    private void updateBank() {
        if (isAddBank) {
            llAddCard.setVisibility(View.VISIBLE);
            llBankCard.setVisibility(View.GONE);
        } else {
            llAddCard.setVisibility(View.GONE);
            llBankCard.setVisibility(View.VISIBLE);
        }
    }

    private void updateWechat() {
        if (isBindWechat) {
            llBindWechat.setVisibility(View.VISIBLE);
            llWechatInfo.setVisibility(View.GONE);
        } else {
            llBindWechat.setVisibility(View.GONE);
            llWechatInfo.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ll_card)
    void addCard() {
        // With no card on file the add screen opens; a shown card opens it in edit mode with
        // cardInfo as "data". Taps do nothing when the lookup failed.
        if (isAddBank || cardInfo != null) {
            Intent intent = new Intent(BankCardActivity.this, AddBankCardActivity.class);
            // isEdit is the inverse of isAddBank, so the add screen is in edit mode whenever a
            // card is shown.
            intent.putExtra("isEdit", !isAddBank);
            intent.putExtra("data", cardInfo);
            startActivityForResult(intent, EDIT_BANK_INFO);
        }
    }

    @OnClick(R.id.ll_wechat)
    void bindWechat() {

    }


    @Override
    public void successGetBankCard(BankCardInfo.DataBean data) {
        loadingDialog.dismiss();
        // updateBank is not called here; the card layout is already visible because isAddBank
        // starts false.
        isAddBank = false;
        cardInfo = data;
        updateBankInfo();
    }

    /**
     * Reads cardInfo directly, so callers set it to a non-null card first.
     */
    private void updateBankInfo() {
        tvBankName.setText(cardInfo.getBank_name());
        tvBankCardNo.setText(cardInfo.getCard_number());
        tvBankUserName.setText(cardInfo.getAccount_name());
        ImageLoadTools.loadImage(BankCardActivity.this, cardInfo.getBank_logo(), ivBankCard);
    }

    @Override
    public void notCardInfo() {
        // cardInfo stays null, but addCard still opens the add screen because isAddBank is now
        // true.
        isAddBank = true;
        loadingDialog.dismiss();
        updateBank();
    }

    @Override
    public void failGetBankCard(String string) {
        // Shows the card layout without filling it, then puts the server's message in the warning
        // dialog.
        isAddBank = false;
        loadingDialog.dismiss();
        updateBank();
        warningDialog.setContent(string);
        warningDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from this request changes the screen; leaving the add screen any other
        // way keeps the current display.
        if (requestCode == EDIT_BANK_INFO) {
            if (resultCode == RESULT_OK) {
                try {
                    // A newly added card and an edited card both switch the screen to the card
                    // layout.
                    isAddBank = false;
                    cardInfo = (BankCardInfo.DataBean) data.getSerializableExtra("data");
                    L.elyas(cardInfo.toString());
                    updateBank();
                    updateBankInfo();
                } catch (Exception e) {

                }
            }
        }
    }
}
