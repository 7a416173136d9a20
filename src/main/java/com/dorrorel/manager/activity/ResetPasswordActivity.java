/*
 * Forgotten-password screen: the user types a phone number, asks for a verification code, enters
 * it and confirms, and on success the returned tokens are saved and SetPasswordActivity is opened.
 * Requests go to ResetPasswordActivityPresenter, which calls back successSencCode, errorSencCode
 * or successCheckMoble on a handler created here. A 60-second countdown kept in time is shared
 * between the Timer thread and the main-thread handler, and time == 60 means no countdown is
 * running. The text listeners keep confirmAble and the button backgrounds in step with what has
 * been typed.
 */
package com.dorrorel.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.dialog.LoadingDialog;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.entity.UserLoginJson;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.interfaces.ITextChange;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.EditTextHint;
import com.dorrorel.manager.view.HeadLayout;
import com.dorrorel.manager.view.PhoneFormatEditHint;

import java.util.Timer;
import java.util.TimerTask;

/**
 * description：忘记密码
 */

public class ResetPasswordActivity extends Activity implements ResetPasswordActivityContract.ResetPasswordActivityImp{

    @BindView(R.id.head)
    HeadLayout head;
    @BindView(R.id.et_login_phone)
    PhoneFormatEditHint etPhone;  //电话号码
    @BindView(R.id.et_login_pass)
    EditTextHint etPass; //超级密码--即验证码
    @BindView(R.id.ll_clear_phone)
    LinearLayout llClearPhone;  //清除手机号
    @BindView(R.id.tv_send)
    TextView tvSend;  //获取验证码
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;  //确认

    /**
     * Codes shorter than this keep the confirm button disabled.
     */
    private int passMinLength = 6;
    /**
     * The handler is built while the activity is constructed, so it runs on the main thread; what
     * == 1 messages from the timer refresh the countdown label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                tvSend.setText(time + "s");
                // At 0 the timer is stopped and sendBtnEnable(true) puts time back to 60, which
                // lets the send button work again.
                if (time == 0) {
                    timer.cancel();
                    sendBtnEnable(true);
                }
            }
        }
    };
    /**
     * Changed only by loginEnable; resetPassword does nothing while it is false.
     */
    private boolean confirmAble = false;
    private LoadingDialog loadingDialog;
    /**
     * Holds 60 when idle; any other value means a countdown is in progress.
     */
    private int time = 60; //设置重新发送时间
    private Timer timer;
    private SystemConfig systemConfig;
    ResetPasswordActivityPresenter thisPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
        setContentView(R.layout.reset_password_activity);
        // The presenter gets a Handler made on the main thread, so its callbacks can touch views.
        thisPresenter = new ResetPasswordActivityPresenter(this,new Handler());
        ExtraTool.setWindowStatusBarColor(this, R.color.color_f5);
        // Binding has to come before initView and the other setup calls, because they use the
        // bound views.
        ButterKnife.bind(this);
        initView(); //头部（标题 关闭按钮）
        initLayoutView();//输入框提示
        initEditListener();//监听输入值
    }

    private void initView() {
        head.setTitleWithLeft(getResources().getString(R.string.login_reset_pass_str), R.string.close_font);
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void leftClkListener() {
              finish();
            }

            @Override
            public void RightConfirmClkListener() {

            }
        });
        loadingDialog = new LoadingDialog(this,R.style.MyDialog);
        systemConfig = new SystemConfig(this);
    }

    private void showLoadingDialog(boolean isShow) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this,R.style.MyDialog);
        }
        if (isShow) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * 初始化界面输入框
     */
    private void initLayoutView() {
        etPhone.setHint(getResources().getString(R.string.phone_hint));
        etPass.setHint(getResources().getString(R.string.code_hint));
        etPass.textType(true);
        etPhone.requestFocus();
    }

    /**
     * 初始化输入框监听
     */
    private void initEditListener() {
        etPhone.setChangeListener(new ITextChange() {
            @Override
            public void textChange(boolean isContent) {
                String sPhoneCode = etPhone.getText().toString().trim();
                if ( !TextUtils.isEmpty(sPhoneCode)) {
                    llClearPhone.setVisibility(View.VISIBLE);
                    // Under 13 characters the number counts as incomplete, so both confirm and
                    // send are shown as disabled.
                    if (sPhoneCode.length() >= 1 && sPhoneCode.length() < (13)) {
                        loginEnable(false);
                        sendBtnEnable(false);
                    } else {
                        // The send button is restored only when no countdown is running; without
                        // this check, typing would reset the label and time in the middle of a
                        // countdown.
                        if (time == 60) {
                            sendBtnEnable(true);
                        }
                    }
                } else {
                    llClearPhone.setVisibility(View.GONE);
                }
            }

            @Override
            public void textNotChange(boolean isNotContent) {

            }
        });
        etPass.setChangeListener(new ITextChange() {
            @Override
            public void textChange(boolean isContent) {
                String sPassCode = etPass.getText().toString().trim();
                if ( !TextUtils.isEmpty(sPassCode)) {
                    // For example, "12345" disables confirm, while "123456" defers to
                    // requestLoginLayout, which enables it only if the phone field holds at least
                    // 13 characters.
                    if (sPassCode.length() >= 1 && sPassCode.length() < (passMinLength)) {
                        loginEnable(false);
                    } else {
                        requestLoginLayout();
                    }
                }
            }

            @Override
            public void textNotChange(boolean isNotContent) {

            }
        });
    }

    /**
     * 登录按钮是否可用
     */
    private void requestLoginLayout() {
        if (TextUtils.isEmpty(etPhone.getText().trim())) {
            loginEnable(false);
        } else {
            if (etPhone.getText().trim().length() < 13) {
                loginEnable(false);
            } else {
                loginEnable(true);
            }
        }
    }

    /**
     * 发送按钮是否可用
     */
    private void sendBtnEnable(boolean isEnable) {
        // Disabling only swaps the background. Enabling also resets time to 60 and restores the
        // send label.
        if (!isEnable) {
            tvSend.setBackgroundResource(R.drawable.small_corner_normal_corner_bg);
        } else {
            time = 60;
            tvSend.setBackgroundResource(R.drawable.small_corner_base_corner_bg);
            tvSend.setText(getResources().getString(R.string.send));
        }
    }

    /**
     * 登录按钮是否可用
     */
    private void loginEnable(boolean isEnable) {
        if (!isEnable) {
            tvConfirm.setBackgroundResource(R.drawable.login_btn_bg);
        } else {
            tvConfirm.setBackgroundResource(R.drawable.login_btn_selected_bg);
        }
        // confirmAble always matches the background last shown.
        confirmAble = isEnable;
    }


    /**
     * The task runs on the Timer's own thread, starting at once and then every 1000 ms. It posts
     * the display to the handler. Starting from 60, it sends 60 messages, one per second, then
     * cancels itself on the tick where time is 0 and sends a last one, on which the handler
     * re-enables the send button.
     */
    private void runTimers() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                L.xirin("time" + time);
                if (time >= 1) {
                    handler.sendEmptyMessage(1);
                    time--;
                } else {
                    timer.cancel();
                    handler.sendEmptyMessage(1);
                }
            }
        }, 0, 1000);
    }

    /**
     * 发送验证码按钮
     */
    @OnClick(R.id.tv_send)
    void sendDefaultPass() {
        // A code is requested only when no countdown is running. Spaces are stripped from the
        // number first.
        if (time == 60) {
            showLoadingDialog(true);
           thisPresenter.sendCode(etPhone.getText().replace(" ",""));
        }
    }

    private void requestPassLayout() {
        etPass.requestFocus();
        etPass.showKeyView();
    }

    //-----------------------点击事件---------------------------
    /**
     * 清空电话号码
     */
    @OnClick(R.id.ll_clear_phone)
    void clearPhone() {
        etPhone.setText("");
    }

    /**
     * 确认修改密码
     */
    @OnClick(R.id.tv_confirm)
    void resetPassword() {
        // The raw phone text is passed on, and the presenter strips its spaces.
        if (confirmAble) {
            showLoadingDialog(true);
            thisPresenter.checkMerchantMobile(etPhone.getText() ,etPass.getText());
        }
    }

    //-----------------------获取验证码与校验---------------------------
    /**
     * 发送验证码成功后
     */
    @Override
    public void successSencCode() {
        showLoadingDialog(false);
        // After a successful send, the button is greyed, the countdown starts, and focus and the
        // keyboard move to the code field.
        sendBtnEnable(false);
        runTimers();
        requestPassLayout();
    }

    /**
     * 获取验证码失败
     * @param errorStr
     */
    @Override
    public void errorSencCode(String errorStr) {
        showLoadingDialog(false);
        showToast(errorStr);
    }

    @Override
    public void successCheckMoble(UserLoginJson.Data data) {
        L.xirin("successcheckmode");
        showLoadingDialog(false);
        // Each token value is stored only if it is non-empty, and this happens before
        // SetPasswordActivity opens.
        if (!TextUtils.isEmpty(data.getTokens().getAccess_token()))
            systemConfig.setSystemValue("access_token", data.getTokens().getAccess_token());
        if (!TextUtils.isEmpty(data.getTokens().getToken_type()))
            systemConfig.setSystemValue("token_type", data.getTokens().getToken_type());
        Intent intent = new Intent(ResetPasswordActivity.this, SetPasswordActivity.class);
        intent.putExtra("mobile" ,etPhone.getText().replace(" ",""));
        startActivityForResult(intent, 222);
    }

    private void showToast(String str) {
        // Errors are shown in a WarningDialog, not as a system toast.
        new WarningDialog(this ,R.style.dialog ,str).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked, not the request code: this screen closes when the next
        // screen returns 222.
        if (resultCode == 222) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and clearing queued messages keeps any pending tick from updating
        // views after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
