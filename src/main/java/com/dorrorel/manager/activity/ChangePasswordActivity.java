/*
 * Screen where a user types an old password and a new one twice, then submits the change. Text
 * listeners on the three fields run a chain of length checks that sets loginAble and the confirm
 * button's background. The confirm click goes on only when loginAble is true and both new-password
 * entries match exactly. The request goes to a presenter built with a main-thread Handler, which
 * calls back successChangePassword or errorChangePassword. On success the screen signs out, clears
 * the stored password, opens the login screen and closes both itself and AccountSecurityActivity.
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
import com.dorrorel.manager.tools.CacheActivity;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.tools.LoginTools;
import com.dorrorel.manager.user.AccountSecurityActivity;
import com.dorrorel.manager.user.LoginActivity;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.EditPasstHint;
import com.dorrorel.manager.view.HeadLayout;
import com.dorrorel.manager.view.ICONResizeTextView;

/**
 * Implements the view side of the contract; the presenter reports the outcome only through its two
 * callbacks.
 */
public class ChangePasswordActivity extends Activity implements ChangePasswordActivityContract.ChangePasswordActivityImp {

    @BindView(R.id.head)
    HeadLayout head;
    @BindView(R.id.et_set_pass)
    EditPasstHint etPass;
    @BindView(R.id.et_set_pass_again)
    EditPasstHint etPassAgain;
    @BindView(R.id.et_set_oldpass)
    EditPasstHint etOldPass;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.icon_pass_look)
    ICONResizeTextView iconPass;
    @BindView(R.id.icon_oldpass_look)
    ICONResizeTextView iconOldPass;
    @BindView(R.id.icon_pass_look_again)
    ICONResizeTextView iconPassAgain;
    @BindView(R.id.ll_pass_look)
    LinearLayout llPassLook;
    @BindView(R.id.ll_pass_look_again)
    LinearLayout llPassLookAgain;
    @BindView(R.id.ll_oldpass_look)
    LinearLayout llOldPassLook;

    /**
     * Minimum trimmed length for every field: 1 to 5 characters keep the button off, 6 or more let
     * the chain go on.
     */
    private int passMinLength = 6;
    /**
     * Set only by loginEnable, so it always matches the button background; setPasword does nothing
     * while it is false.
     */
    private boolean loginAble = false;
    private String mobile;
    private SystemConfig systemConfig;
    private LoadingDialog loadingDialog;
    ChangePasswordActivityPresenter thisPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // The Handler is created here on the main thread, so the presenter's posted callbacks run
        // on the UI thread and may touch views.
        thisPresenter=new ChangePasswordActivityPresenter(this,new Handler());
        ExtraTool.setWindowStatusBarColor(this,R.color.color_f5);
        // Must run after setContentView and before initView and initLayoutView, which dereference
        // the bound views; earlier, those fields would still be null.
        ButterKnife.bind(this);
        initView();
        initLayoutView();
    }


    private void initView() {
        mobile = getIntent().getStringExtra("mobile");
        systemConfig = new SystemConfig(this);
        head.setTitleWithLeft(getResources().getString(R.string.change_password), R.string.back_font);
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void RightConfirmClkListener() {
            }

            @Override
            public void leftClkListener() {
                finish();
            }
        });
        // Created up front; showLoadingDialog still re-creates it if the field is ever null.
        loadingDialog = new LoadingDialog(this, R.style.MyDialog);
    }

    private void initLayoutView() {
        etPass.setHint(getResources().getString(R.string.login_pass_hint_again));
        // All three fields start masked; passLookUpdate switches each one later on its own.
        etPass.setTransformationMethodHide();
        etPassAgain.setHint(getResources().getString(R.string.login_pass_again));
        etPassAgain.setTransformationMethodHide();
        etOldPass.setHint(getResources().getString(R.string.old_pass));
        etOldPass.setTransformationMethodHide();
        // Listeners are attached after the hints and masking are set up.
        initEditListener();
    }

    /**
     * Each listener hides its show/hide toggle while its field is empty and otherwise re-evaluates
     * the confirm button. The button reflects only the chain for the field just edited. The
     * new-password field and the old-password field check all three fields. The repeat field
     * checks itself and the old-password field. Emptying the old-password field turns the button
     * off; emptying either other field hides its toggle but leaves loginAble as it was.
     */
    private void initEditListener() {
        etPass.setChangeListener(new ITextChange() {
            @Override
            public void textChange(boolean isEditTxt) {
                String pass = etPass.getText().toString().trim();
                if (TextUtils.isEmpty(pass)) {
                    llPassLook.setVisibility(View.GONE);
                } else {
                    llPassLook.setVisibility(View.VISIBLE);
                    // The lower bound always holds here because empty text took the other branch,
                    // so "abc" (length 3) disables the button, while six or more characters run
                    // the full three-field check.
                    if (pass.length() >= 1 && pass.length() < passMinLength) {
                        loginEnable(false);
                    } else {
                        requestLoginLayout();
                    }
                }
            }

            @Override
            public void textNotChange(boolean isEditTxt) {
            }
        });

        etPassAgain.setChangeListener(new ITextChange() {
            @Override
            public void textChange(boolean isEditTxt) {
                String pass = etPassAgain.getText().toString().trim();
                if (TextUtils.isEmpty(pass)) {
                    llPassLookAgain.setVisibility(View.GONE);
                } else {
                    llPassLookAgain.setVisibility(View.VISIBLE);
                    if (pass.length() < passMinLength && pass.length()>=1) {
                        loginEnable(false);
                    } else {
                        requestPassLayout();
                    }
                }
            }

            @Override
            public void textNotChange(boolean isEditTxt) {

            }
        });

        etOldPass.setChangeListener(new ITextChange() {
            @Override
            public void textChange(boolean isEditTxt) {
                String pass = etOldPass.getText().toString().trim();
                if (TextUtils.isEmpty(pass)) {
                    llOldPassLook.setVisibility(View.GONE);
                    loginEnable(false);
                } else {
                    llOldPassLook.setVisibility(View.VISIBLE);
                    if (pass.length() < passMinLength&&pass.length()>=1) {
                        loginEnable(false);
                    } else {
                        requestLoginLayout();
                    }
                }
            }

            @Override
            public void textNotChange(boolean isEditTxt) {

            }
        });
    }

    /**
     * Enables the button only when the new password, the repeat and the old password all reach
     * passMinLength.
     */
    private void requestLoginLayout() {
        // Only trimmed lengths matter in this chain; the new and repeat texts are not compared
        // until the confirm click.
        String pass = etPass.getText().trim();
        if (TextUtils.isEmpty(pass)) {
            loginEnable(false);
        } else {
            if (pass.length() < passMinLength) {
                loginEnable(false);
            } else {
                requestPassLayout();
            }
        }
    }

    /**
     * Decides the button state from the repeat field and then the old-password field.
     */
    private void requestPassLayout() {
        String checkPass = etPassAgain.getText().trim();
        if (TextUtils.isEmpty(checkPass)) {
            loginEnable(false);
        } else {
            if (checkPass.length() < passMinLength) {
                loginEnable(false);
            } else {
                requestOldPassLayout();
            }
        }
    }

    /**
     * Last link of the chain and the only place that passes true to loginEnable.
     */
    private void requestOldPassLayout() {
        String checkPass = etOldPass.getText().trim();
        if (TextUtils.isEmpty(checkPass)) {
            loginEnable(false);
        } else {
            if (checkPass.length() < passMinLength) {
                loginEnable(false);
            } else {
                loginEnable(true);
            }
        }
    }

    /**
     * Keeps the confirm background and loginAble in step; the selected drawable marks the enabled
     * state.
     */
    private void loginEnable(boolean isVerify) {
        if (isVerify) {
            tvConfirm.setBackgroundResource(R.drawable.login_btn_selected_bg);
        } else {
            tvConfirm.setBackgroundResource(R.drawable.login_btn_bg);
        }
        loginAble = isVerify;
    }

    @OnClick(R.id.ll_pass_look)
    void passLook() {
        passLookUpdate(etPass, iconPass);
    }

    @OnClick(R.id.ll_oldpass_look)
    void oldPassLook() {
        passLookUpdate(etOldPass, iconOldPass);
    }

    /**
     * The parameters shadow the fields of the same names, so one toggle serves all three fields.
     * It compares by identity with the shared PasswordTransformationMethod instance: a masked
     * field is shown with the base colour and filled glyph, otherwise it is masked again with the
     * grey, normal glyph.
     */
    private void passLookUpdate(EditPasstHint etPass, ICONResizeTextView iconPass) {
        if (etPass.transforMode() == PasswordTransformationMethod.getInstance()) {//现在是隐藏，
            etPass.setTransformationMethodShow();
            iconPass.setTextColor(getResources().getColor(R.color.base_text_color));
            iconPass.setText(R.string.user_pass_look_fill);
        } else {
            etPass.setTransformationMethodHide();
            iconPass.setTextColor(getResources().getColor(R.color.dark_gray_color));
            iconPass.setText(R.string.user_pass_look_normal);
        }
        etPass.setSelect();
    }


    @OnClick(R.id.ll_pass_look_again)
    void passLookAgain() {
        passLookUpdate(etPassAgain, iconPassAgain);
    }

    @OnClick(R.id.tv_confirm)
    void setPasword() {
        // Clicks while loginAble is false are ignored with no warning.
        if (loginAble) {
            // Compares the untrimmed texts, so "abcdef" and "abcdef " both pass the trimmed length
            // checks but count as different here and show the mismatch warning.
            if(etPass.getText().equals(etPassAgain.getText())){
                showLoadingDialog(true);
                // The raw texts of all three fields are sent; the loading dialog stays up until
                // one of the presenter callbacks hides it.
                thisPresenter.changePassword(etOldPass.getText(),etPass.getText(),etPassAgain.getText());
            }else{
                showWarningDialog(getResources().getString(R.string.not_same_pass_error));
            }
        }

    }

    private void showWarningDialog(String text){
        // A new dialog is built for every warning.
        WarningDialog dialog=new WarningDialog(this,R.style.dialog,text);
        dialog.show();
    }
    private void showLoadingDialog(boolean show) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(ChangePasswordActivity.this, R.style.MyDialog);
        }
        if (show) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void successChangePassword() {
        showLoadingDialog(false);
        // The broadcast with this action goes out before the local sign-out steps run.
        sendBroadcast(new Intent("com.dorrorel.manager.main.logout.update.broadcast"));

        L.xirin("successChange");
        LoginTools.signOut(this);
        // Clears the saved password under "user_pass" and turns off "save_pass" in SystemConfig
        // after the password has changed.
        systemConfig.setSystemValue("user_pass", "");
        systemConfig.setSystemValue("save_pass", false);
        startActivity(new Intent(this, LoginActivity.class));
        // RESULT_OK is set before finish so a caller that started this screen for a result
        // receives it.
        setResult(RESULT_OK);
        // Also closes any open AccountSecurityActivity through CacheActivity.
        CacheActivity.finishSingleActivityByClass(AccountSecurityActivity.class);
        finish();
    }

    @Override
    public void errorChangePassword(String errorText) {
        showLoadingDialog(false);
        showWarningDialog(errorText);
    }
}
