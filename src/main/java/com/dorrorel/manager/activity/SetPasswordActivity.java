/*
 * Screen where the user enters a new password twice for the mobile number passed in the launching
 * Intent. Each field's text listener checks the lengths against passMinLength. It then sets the
 * confirm button's background and the loginAble flag through loginEnable, and the confirm click
 * only acts while that flag is set. Matching entries go to SetPasswordActivityPresenter, which
 * calls back on the main thread. successRetrivePass returns result code 222 and closes the screen;
 * errorRetrivePass shows a warning dialog.
 */
package com.dorrorel.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.dialog.LoadingDialog;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.interfaces.ITextChange;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.EditPasstHint;
import com.dorrorel.manager.view.HeadLayout;
import com.dorrorel.manager.view.ICONResizeTextView;

public class SetPasswordActivity extends Activity implements SetPasswordActivityContract.SetPasswordActivityImp {

    @BindView(R.id.head)
    HeadLayout head;

    @BindView(R.id.et_set_pass)
    EditPasstHint etPass;

    @BindView(R.id.et_set_pass_again)
    EditPasstHint etPassAgain;

    @BindView(R.id.icon_pass_look)
    ICONResizeTextView iconPass;

    @BindView(R.id.icon_pass_look_again)
    ICONResizeTextView iconPassAgain;

    @BindView(R.id.ll_pass_look)
    LinearLayout llPassLook;

    @BindView(R.id.ll_pass_look_again)
    LinearLayout llPassLookAgain;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private int passMinLength = 6;//密码最短长度，判断是否可以登录
    private SystemConfig systemConfig;
    private LoadingDialog loadingDialog;

    SetPasswordActivityPresenter thisPresenter;

    private String mobile;

    /**
     * Mirrors the confirm button's enabled look; it is written only by loginEnable and read only
     * by setPasword.
     */
    private boolean loginAble = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.set_password_activity);

        // The Handler is created here on the main thread, so the presenter's posted replies run on
        // the UI thread.
        thisPresenter = new SetPasswordActivityPresenter(this , new Handler());

        ExtraTool.setWindowStatusBarColor(this, R.color.color_f5);
        ButterKnife.bind(this);
        initView();
        initLayoutView();
    }

    private void initView() {
        // getStringExtra gives null when the Intent has no such extra, and that value is sent to
        // the presenter unchanged.
        mobile = getIntent().getStringExtra("mobile");

        head.setTitleWithLeft(getResources().getString(R.string.set_password_str), R.string.back_font);
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void leftClkListener() {
                SetPasswordActivity.this.finish();
            }

            @Override
            public void RightConfirmClkListener() {

            }
        });
        // Built up front; showLoadingDialog also rebuilds it if the field is ever null.
        loadingDialog = new LoadingDialog(this, R.style.MyDialog);
    }

    private void initLayoutView() {
        etPass.setHint(getResources().getString(R.string.login_pass_hint_again));
        // Both fields start masked, the state that passLookUpdate tests for before toggling.
        etPass.setTransformationMethodHide();
        etPassAgain.setHint(getResources().getString(R.string.login_pass_again));
        etPassAgain.setTransformationMethodHide();
        initEditListener();
    }

    private void initEditListener() {
        etPass.setChangeListener(new ITextChange() {
            @Override
            public void textChange(boolean focus) {
                // With trimmed text, an empty field hides the eye toggle and leaves the button
                // state as it was. Entries of 1 to 5 characters disable the button, and 6 or more
                // re-check both fields through requestLoginLayout.
                String code = etPass.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    llPassLook.setVisibility(View.VISIBLE);
                    if (code.length() >= 1 && code.length() < passMinLength) {
                        loginEnable(false);
                    } else {
                        requestLoginLayout();
                    }
                } else {
                    llPassLook.setVisibility(View.GONE);
                }
            }

            @Override
            public void textNotChange(boolean focus) {

            }
        });

        etPassAgain.setChangeListener(new ITextChange() {
            @Override
            public void textChange(boolean focus) {
                // Same rules for the second field, except that an entry long enough goes straight
                // to requestPassLayout.
                String code = etPassAgain.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    llPassLookAgain.setVisibility(View.VISIBLE);
                    if (code.length() >= 1 && code.length() < passMinLength) {
                        loginEnable(false);
                    } else {
                        requestPassLayout();
                    }
                } else {
                    llPassLookAgain.setVisibility(View.GONE);
                }
            }

            @Override
            public void textNotChange(boolean focus) {

            }
        });
    }

    /**
     * Enables the button only when both fields hold at least passMinLength trimmed characters. For
     * example, lengths 6 and 3 end in requestPassLayout disabling it, while lengths 6 and 8 enable
     * it.
     */
    private void requestLoginLayout() {
        if (TextUtils.isEmpty(etPass.getText().trim())) {
            loginEnable(false);
        } else {
            if (etPass.getText().trim().length() < passMinLength) {
                loginEnable(false);
            }
            else {
                requestPassLayout();
            }
        }
    }

    private void requestPassLayout() {
        if (TextUtils.isEmpty(etPassAgain.getText().trim())) {
            loginEnable(false);
        } else {
            if (etPassAgain.getText().trim().length() < passMinLength) {
                loginEnable(false);
            }else{
                loginEnable(true);
            }
        }
    }

    /**
     * Sole writer of loginAble, so the button's look and the click gate in setPasword stay in
     * step.
     */
    private void loginEnable(boolean isEnable) {
        if (isEnable) {
            tvConfirm.setBackgroundResource(R.drawable.login_btn_selected_bg);
        } else {
            tvConfirm.setBackgroundResource(R.drawable.login_btn_bg);
        }
        this.loginAble = isEnable;
    }

    @OnClick(R.id.ll_pass_look)
    void passLook(){
        passLookUpdate(etPass, iconPass);
    }

    /**
     * Toggles one field between masked and plain by testing its transformation against the single
     * shared PasswordTransformationMethod instance. A match switches to shown with the highlighted
     * icon; anything else masks again with the gray icon.
     */
    private void passLookUpdate(EditPasstHint editPasstHint, ICONResizeTextView textView) {
        if (editPasstHint.transforMode() == PasswordTransformationMethod.getInstance()) {
            editPasstHint.setTransformationMethodShow();
            textView.setTextColor(getResources().getColor(R.color.base_text_color));
            textView.setText(R.string.user_pass_look_fill);
        } else {
            editPasstHint.setTransformationMethodHide();
            textView.setTextColor(getResources().getColor(R.color.dark_gray_color));
            textView.setText(R.string.user_pass_look_normal);
        }
        editPasstHint.setSelect();
    }

    @OnClick(R.id.ll_pass_look_again)
    void passLookAgain(){
        passLookUpdate(etPassAgain, iconPassAgain);
    }

    @OnClick(R.id.tv_confirm)
    void setPasword(){
        // Clicks do nothing while loginAble is false. The entries must be equal by equals, and the
        // loading dialog stays up until the presenter calls one of the two callbacks below.
        if(loginAble){
            if(etPass.getText().equals(etPassAgain.getText())){
                showLoadingDialog(true);
                thisPresenter.retrievePassword(mobile , etPass.getText() , etPassAgain.getText());
            }else{
                showWarningDialog(getResources().getString(R.string.not_same_pass_error));
            }
        }
    }

    private void showWarningDialog(String waringInfo){
        // Each call builds and shows a new dialog instance.
        WarningDialog warningDialog = new WarningDialog(this, R.style.dialog, waringInfo);
        warningDialog.show();
    }


    @Override
    public void successRetrivePass() {
        // A reply that comes after the screen is gone has no window for its dialogs.
        if (isDestroyed()) return;
        showLoadingDialog(false);
        Intent intent = new Intent();
        // Returns result code 222 with an empty Intent to the screen that started this one for a
        // result.
        this.setResult(222, intent);
        finish();

    }

    @Override
    public void errorRetrivePass(String msg) {
        if (isDestroyed()) return;
        // Hides the spinner started in setPasword, then shows the server's msg or the presenter's
        // fallback text.
        showLoadingDialog(false);
        showWarningDialog(msg);
    }

    private void showLoadingDialog(boolean isShow) {
        // Creates the dialog lazily when the field is null, so callers never need to check it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(SetPasswordActivity.this, R.style.MyDialog);
        }
        if (isShow) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();

        }
    }
}
