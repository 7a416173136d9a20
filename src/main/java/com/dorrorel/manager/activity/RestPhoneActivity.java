/*
 * Screen for changing the account's phone number: the user enters a new number, requests a
 * verification code, then submits the number with the code. Text listeners on the two fields
 * switch the send and confirm buttons between styles and set confirmAble. A 60-second Timer counts
 * down on its own thread and posts to the handler, which updates the send button on the UI thread.
 * Network work goes to RestPhoneActivityPresenter, which calls back successSencCode, errorSencCode
 * or successCheckMoble; on success the new number is saved and returned to the caller.
 */
package com.dorrorel.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.dialog.LoadingDialog;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.entity.RebindPhoneJson;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.interfaces.ITextChange;
import com.dorrorel.manager.tools.JudgeNumber;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.EditTextHint;
import com.dorrorel.manager.view.HeadLayout;
import com.dorrorel.manager.view.PhoneFormatEditHint;

import java.util.Timer;
import java.util.TimerTask;

/*
* 重置手机号的activity
*/
public class RestPhoneActivity extends BaseActivity implements RestPhoneActivityContract.ResetPhoneActivityImp {
    @BindView(R.id.head)
    HeadLayout head;
    @BindView(R.id.et_login_phone)
    PhoneFormatEditHint etPhone;
    @BindView(R.id.et_login_pass)
    EditTextHint etPass;
    @BindView(R.id.ll_clear_phone)
    LinearLayout llClearPhone;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Minimum code length before the phone check for the confirm button runs; for example 5
     * characters keeps confirm disabled, while 6 calls requestLoginLayout.
     */
    private int passMinLength = 6;
    RestPhoneActivityPresenter thisPresenter;
    private LoadingDialog loadingDialog;
    /**
     * Stored number, loaded from SystemConfig in initView; sendDefaultPass refuses to send a code
     * to it.
     */
    private String mobile;
    private SystemConfig systemConfig;

    /**
     * Created on the main thread. Message 1 is sent once per tick by runTimers and shows the
     * remaining seconds. When time reaches 0 it cancels the timer, and sendBtnEnable(true) resets
     * time to 60 and restores the label, which allows sending again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                tvSend.setText(time + "s");
                if (time == 0) {
                    timer.cancel();
                    sendBtnEnable(true);
                }
            }
        }
    };
    /**
     * Set only by loginEnable; resetPassword submits only while it is true.
     */
    private boolean confirmAble = false;
    /**
     * Countdown seconds. The value 60 means no countdown is running, and that is what
     * sendDefaultPass and the phone listener check before allowing a send.
     */
    private int time = 60;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest_phone);
        // The Handler created here belongs to the main thread, so the presenter posts its network
        // callbacks back to it before touching the view.
        thisPresenter = new RestPhoneActivityPresenter(this, new Handler());
        // Binding must come before initView and the other setup calls, which use the bound views.
        ButterKnife.bind(this);
        initView();
        initLayoutView();
        initEditListener();
    }


    //初始化布局，加载提示的加载框
    private void initView() {
        head.setTitleWithLeft(getResources().getString(R.string.change_phone_number), R.string.back_font);
        // 头部点击事件的监听器
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void leftClkListener() {
                finish();
            }

            @Override
            public void RightConfirmClkListener() {

            }
        });
        loadingDialog = new LoadingDialog(RestPhoneActivity.this, R.style.MyDialog);
        systemConfig = new SystemConfig(this);
        mobile = systemConfig.getSystemValue("user_mobile", "");
    }

    // 是否显示加载框
    private void showLoadingDialog(boolean b) {
        // Recreates the dialog if the field is null, so show and dismiss always have an object to
        // act on.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(RestPhoneActivity.this, R.style.MyDialog);
        }
        if (b) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    //设置提示的文字
    private void initLayoutView() {
        etPhone.setHint(getResources().getString(R.string.phone_hint));
        etPass.setHint(getResources().getString(R.string.code_hint));
        etPass.textType(true);
        etPhone.requestFocus();
    }

    //监听手机号和密码框是否改变
    private void initEditListener() {
        etPhone.setChangeListener(new ITextChange() {
            @Override
            public void textChange(boolean isChange) {
                String phone = etPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    llClearPhone.setVisibility(View.VISIBLE);
                    // Any non-empty trimmed length under 13 counts as incomplete, and both buttons
                    // are restyled as disabled. Spaces inside the text are not removed here,
                    // unlike in sendDefaultPass.
                    if (phone.length() >= 1 && phone.length() < 13) {
                        loginEnable(false);
                        sendBtnEnable(false);
                    } else {
                        // At 13 or more characters the send button is re-enabled only if no
                        // countdown is running, because sendBtnEnable(true) resets time to 60 and
                        // would cut a running countdown short.
                        if (time == 60) {
                            sendBtnEnable(true);
                        }
                    }
                } else {
                    // Emptying the field only hides the clear button and leaves the button styles
                    // unchanged.
                    llClearPhone.setVisibility(View.GONE);
                }


            }

            @Override
            public void textNotChange(boolean isNot) {

            }
        });

        etPass.setChangeListener(new ITextChange() {
            @Override
            public void textChange(boolean isChange) {
                String pass = etPass.getText().toString().trim();
                // Confirm is enabled only from here: once the code reaches passMinLength,
                // requestLoginLayout checks the phone length. An empty code field changes nothing.
                if (!TextUtils.isEmpty(pass)) {
                    if (pass.length() >= 1 && pass.length() < passMinLength) {
                        loginEnable(false);
                    } else {
                        requestLoginLayout();
                    }
                }
            }

            @Override
            public void textNotChange(boolean isNot) {

            }
        });
    }

    // 根据手机号设置提交按钮是否可用
    private void requestLoginLayout() {
        // Confirm needs trimmed phone text of at least 13 characters, the same threshold the phone
        // listener uses.
        if (TextUtils.isEmpty(etPhone.getText().trim())) {
            loginEnable(false);
        } else if (etPhone.getText().trim().length() < 13) {
            loginEnable(false);
        } else {
            loginEnable(true);
        }
    }

    //发送验证码按钮样式的设置
    private void sendBtnEnable(boolean yes) {
        if (!yes) {
            tvSend.setBackgroundResource(R.drawable.small_corner_normal_corner_bg);
        } else {
            // Enabling also resets the countdown to 60, which marks it as finished for the time ==
            // 60 checks.
            time = 60;
            tvSend.setBackgroundResource(R.drawable.small_corner_base_corner_bg);
            tvSend.setText(getResources().getString(R.string.send));
        }
    }

    //提交按钮样式的改变
    private void loginEnable(boolean yes) {
        if (!yes) {
            tvConfirm.setBackgroundResource(R.drawable.login_btn_bg);
        } else {
            tvConfirm.setBackgroundResource(R.drawable.login_btn_selected_bg);
        }
        confirmAble = yes;
    }

    //验证码发送按钮的倒计时
    private void runTimers() {
        // The task fires at once and then every second on the Timer's thread. It only changes time
        // and sends message 1, and leaves view updates to the handler. Starting from 60, sixty
        // runs each send a message and decrement. The next run finds 0, cancels the timer and
        // sends one last message.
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

    @OnClick(R.id.tv_send)
    void sendDefaultPass() {
        // Checks run in this order: empty, same as the stored number, then JudgeNumber.isMobileNO.
        // Each failure shows a warning dialog. Spaces are removed before every check.
        String s = etPhone.getText().replace(" ", "");
        if (!TextUtils.isEmpty(s)) {
            if (!s.equals(mobile)) {
                if (JudgeNumber.isMobileNO(s)) {
                    // While a countdown is running (time below 60), the click does nothing and
                    // shows no message.
                    if (time == 60) {
                        showLoadingDialog(true);
                        thisPresenter.sendCode(etPhone.getText().replace(" ", ""));
                    }
                } else {
                    showToast(getResources().getString(R.string.phone_error));
                }
            } else {
                showToast(getResources().getString(R.string.same_phone_error));
            }

        } else {
            showToast(getResources().getString(R.string.phone_error));
        }

    }

    // 验证码输入框获取焦点并弹出键盘
    private void requestPassLayout() {
        etPass.requestFocus();
        etPass.showKeyView();
    }

    @OnClick(R.id.ll_clear_phone)
    void clearPhone() {
        etPhone.setText("");
    }

    @OnClick(R.id.tv_confirm)
    void resetPassword() {
        if (confirmAble) {
            showLoadingDialog(true);
            // The raw phone text is passed on and the presenter strips its spaces; the code is
            // sent as entered.
            thisPresenter.checkMerchantMobile(etPhone.getText(), etPass.getText());
        }
    }

    @Override
    public void successSencCode() {
        showLoadingDialog(false);
        // The button is restyled as disabled before the countdown starts, and then focus moves to
        // the code field with the keyboard shown.
        sendBtnEnable(false);
        runTimers();
        requestPassLayout();
    }

    @Override
    public void errorSencCode(String msg) {
        // Also receives the presenter's failures from checkMerchantMobile, so this is the error
        // path for both requests.
        showLoadingDialog(false);
        showToast(msg);
    }

    @Override
    public void successCheckMoble(RebindPhoneJson.Data data) {
        showLoadingDialog(false);
        // Saves the number returned by the server, so later sends are compared against it. It is
        // then returned to the caller under the "mobile" extra with result code 66.
        systemConfig.setSystemValue("user_mobile", data.getMobile());
        Intent intent = new Intent();
        intent.putExtra("mobile", data.getMobile());
        setResult(66, intent);
        finish();
    }

    // 用弹窗显示错误提示
    private void showToast(String msg) {
        // Despite the method name, errors appear in a WarningDialog, and a new one is created on
        // each call.
        final WarningDialog warningDialog = new WarningDialog(this,R.style.dialog,msg);
        warningDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 222 from an activity started by this screen closes this screen as well.
        if (resultCode == 222) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown thread and drops queued messages, so handleMessage does not run
        // against a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
