/*
 * Runs the login screen. It fills the phone and password fields from stored settings and enables
 * login only while both inputs meet minimum lengths. It also requires the privacy checkbox before
 * handing the credentials to LoginActivityPresenter. The presenter reports back through
 * successLogin or errorLogin, and both dismiss the loading dialog. On success, the account, token
 * and restaurant values are written to SystemConfig, a login broadcast is sent, NewOrderService is
 * started, token and login messages are posted on HermesEventBus, and the activity finishes. The
 * back key is swallowed, so it never closes this screen.
 */
package com.dorrorel.manager.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.PrivacyActivity;
import com.dorrorel.manager.activity.ResetPasswordActivity;
import com.dorrorel.manager.dialog.LoadingDialog;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.entity.MsgSendToken;
import com.dorrorel.manager.entity.UserLogin;
import com.dorrorel.manager.entity.UserLoginJson;
import com.dorrorel.manager.interfaces.ITextChange;
import com.dorrorel.manager.service.NewOrderService;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.EditPasstHint;
import com.dorrorel.manager.view.EditTextHint;
import com.dorrorel.manager.view.ICONResizeTextView;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class LoginActivity extends Activity implements LoginActivityContract.LoginActivityImp {
    @BindView(R.id.et_login_phone)          EditTextHint etPhone;
    @BindView(R.id.et_login_pass)           EditPasstHint etPass;
    @BindView(R.id.icon_pass_look)          ICONResizeTextView iconPassLook;
    @BindView(R.id.icon_login_save)         ICONResizeTextView iconLoginSave;
    @BindView(R.id.icon_privacy)            ICONResizeTextView iconPrivacy;
    @BindView(R.id.btn_login)               TextView tvLogin;
    @BindView(R.id.ll_clear_phone)          LinearLayout llClearPhone;
    @BindView(R.id.ll_pass_look)            LinearLayout llPassLook;
    private SystemConfig systemConfig;
    LoginActivityPresenter thisPresenter;
    private boolean isQuit;
    /**
     * Whether the password is remembered. It is loaded from "save_pass" (default false), toggled
     * by the save row and persisted again on successful login.
     */
    private boolean isSavePass;
    /**
     * Minimum trimmed lengths before login is enabled: 5 for the phone field and 6 for the
     * password. For example, a 4-character phone keeps the button disabled.
     */
    private int  userNoMin = 5;
    private int  passMinLength = 6;
    /**
     * Gate checked by login(). Only loginEnable writes it, together with the button background.
     */
    private boolean loginAble = false;
    private LoadingDialog loadingDialog;
    private UserLoginJson loginJson;

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        L.xirin("login  create");
        // Built before any input, so login() can always call it. The presenter gets this activity
        // as its callback and a Handler created on this thread.
        thisPresenter = new LoginActivityPresenter(this, new Handler());
        ExtraTool.setWindowStatusBarColor(this, R.color.color_f5);
        ButterKnife.bind(this);
        initSystemValues();
        initLayoutView();
        isQuit = getIntent().getBooleanExtra("isQuit", false);
        // Posts a token message with an empty token and restaurant id and the saved language, or 1
        // if none is stored. saveLoginInfo later posts the filled-in version.
        HermesEventBus.getDefault().post(new MsgSendToken("", "", systemConfig.getSystemValue("lang", 1)));
    }

    /**
     * Creates the dialog if it is missing. initSystemValues already creates one, so normally this
     * only shows or dismisses it.
     */
    private void showLoadingDialog(boolean isShow) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.MyDialog);
        }
        if (isShow) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    private void initSystemValues() {
        systemConfig = new SystemConfig(this);
        loadingDialog = new LoadingDialog(this, R.style.MyDialog);
        isSavePass = systemConfig.getSystemValue("save_pass",false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.xirin("login destroy");
    }

    private void initLayoutView(){
        etPhone.setHint(getResources().getString(R.string.login_phone_hint));
        etPass.setHint(getResources().getString(R.string.login_pass_hint));
        etPass.setTransformationMethodHide();
        updateSaveView();
        initEditListener();
        // A saved login name is restored only when it has more than one character.
        if (!TextUtils.isEmpty(systemConfig.getSystemValue("login_name", ""))&&systemConfig.getSystemValue("login_name", "").length()>1){
            etPhone.setText(systemConfig.getSystemValue("login_name", ""));
        }
        // The saved password is restored only when remembering is on. saveLoginInfo stores an
        // empty string otherwise.
        if (isSavePass){
            etPass.setText(systemConfig.getSystemValue("user_pass",""));
        }
    }

    private void updateSaveView(){
        if (isSavePass){
            iconLoginSave.setText(R.string.login_check_selected_font);
            iconLoginSave.setTextColor(getResources().getColor(R.color.base_color));
        }else {
            iconLoginSave.setText(R.string.login_check_font);
            iconLoginSave.setTextColor(getResources().getColor(R.color.dark_gray_color));
        }
    }
    private void initEditListener(){
         etPhone.setChangeListener(new ITextChange() {
             @Override
             public void textChange(boolean b) {
                 // A non-empty phone shows the clear button. Lengths 1 to 4 disable login; from 5
                 // up, requestPassLayout checks the password too. For example, "12345" with
                 // password "abc12" stays disabled, because 5 < 6.
                 String phoneNo = etPhone.getText().toString().trim();
                 if (!TextUtils.isEmpty(phoneNo)){
                     llClearPhone.setVisibility(View.VISIBLE);
                     if (phoneNo.length()>=1&&phoneNo.length()<userNoMin ){
                         loginEnable(false);
                     }else {
                         requestPassLayout();
                     }
                 }else {
                     // Clearing the phone also clears the password field and hides the clear
                     // button.
                     llClearPhone.setVisibility(View.GONE);
                     etPass.setText("");
                 }
             }

             @Override
             public void textNotChange(boolean b) {

             }
         });
         etPass.setChangeListener(new ITextChange() {
             @Override
             public void textChange(boolean b) {
                 // Mirrors the phone listener. Passwords of 1 to 5 characters disable login, and 6
                 // or more defer to requestLoginLayout, which checks the phone.
                 String passStr = etPass.getText().toString().trim();
                 if (!TextUtils.isEmpty(passStr)){
                     llPassLook.setVisibility(View.VISIBLE);
                     if (passStr.length()>=1&&passStr.length()<passMinLength){
                         loginEnable(false);
                     }else {
                         requestLoginLayout();
                     }
                 }else {
                     llPassLook.setVisibility(View.GONE);
                 }
             }

             @Override
             public void textNotChange(boolean b) {

             }
         });
    }

    /**
     * Called from the password listener once the password is long enough. Enables login only if
     * the trimmed phone has at least userNoMin characters.
     */
    private void requestLoginLayout(){
        if (TextUtils.isEmpty(etPhone.getText().trim())){
            loginEnable(false);
            return;
        }
        if (etPhone.getText().trim().length()<userNoMin){
            loginEnable(false);
            return;
        }
        loginEnable(true);

    }
    /**
     * Counterpart called from the phone listener. Enables login only when the trimmed password
     * reaches passMinLength.
     */
    private void requestPassLayout(){
        if (TextUtils.isEmpty(etPass.getText().trim())){
            loginEnable(false);
            return;
        }
        if (etPass.getText().trim().length()<passMinLength){
            loginEnable(false);
            return;
        }
        loginEnable(true);
    }
    /**
     * Keeps the button background and loginAble in step, since login() reads only the flag.
     */
    private void loginEnable(boolean isEnable){
        if (isEnable){
            tvLogin.setBackgroundResource(R.drawable.login_btn_selected_bg);
        }else {
            tvLogin.setBackgroundResource(R.drawable.login_btn_bg);
        }
        loginAble = isEnable;
    }
    @OnClick(R.id.ll_pass_look)void showLook(){
        // Compares against the shared PasswordTransformationMethod instance to tell whether the
        // text is hidden. Hidden text becomes visible with the filled icon; any other mode is
        // hidden again.
        if (etPass.transforMode()== PasswordTransformationMethod.getInstance()){
            etPass.setTransformationMethodShow();
            iconPassLook.setTextColor(getResources().getColor(R.color.base_text_color));
            iconPassLook.setText(R.string.user_pass_look_fill);
        }else {
            etPass.setTransformationMethodHide();
            iconPassLook.setTextColor(getResources().getColor(R.color.dark_gray_color));
            iconPassLook.setText(R.string.user_pass_look_normal);
        }
        etPass.setSelect();
    }
    @OnClick(R.id.ll_save_pass)void savePassWord(){
        isSavePass = !isSavePass;
        // Persisted at once, so the choice is kept even if no login follows.
        systemConfig.setSystemValue("save_pass",isSavePass);
        updateSaveView();
    }
    @OnClick(R.id.ll_clear_phone)void clearPhone(){
        etPhone.setText("");
        llClearPhone.setVisibility(View.GONE);
        etPhone.setRequestFocus();
        etPhone.showKeyView();
    }
    @OnClick(R.id.btn_login)void login(){
        // The privacy checkbox state is read from its icon text. While it shows the unselected
        // glyph, the user is asked to agree and nothing is sent.
        if (iconPrivacy.getText().toString().equals(getString(R.string.icon_checkbox_unselected))){
            showToast(getString(R.string.please_agree_user_privacy));
            return;
        }
        // A form below the minimum lengths stops here without any message.
        if (!loginAble)return;
        showLoadingDialog(true);
        // The dialog stays up until the presenter calls successLogin or errorLogin.
        thisPresenter.login(etPhone.getText(),etPass.getText());
    }
    @OnClick(R.id.btn_reset_password)void resetPass(){
        startActivity(new Intent(this,ResetPasswordActivity.class));
    }

    @OnClick(R.id.icon_privacy)void iconPrivacy(){
        // Toggles by icon text. Any text other than the selected glyph, including the layout's
        // initial text, switches to selected.
        if (iconPrivacy.getText().toString().equals(getString(R.string.icon_checkbox_selected))){
            iconPrivacy.setText(getString(R.string.icon_checkbox_unselected));
        }else {
            iconPrivacy.setText(getString(R.string.icon_checkbox_selected));
        }
    }
    @Override
    public void successLogin(UserLoginJson data) {
        showLoadingDialog(false);
        // Kept in a field because saveLoginInfo reads the response from it.
        loginJson = data;
        saveLoginInfo();
    }
    private void saveLoginInfo(){
        systemConfig.setSystemValue("isLogin", true);
        systemConfig.setSystemValue("save_pass",isSavePass);
        // The password is stored only when remembering is on; otherwise an empty string overwrites
        // any earlier saved one.
        systemConfig.setSystemValue("user_pass",isSavePass ? etPass.getText() : "");
        systemConfig.setSystemValue("user_name", loginJson.getData().getAdmin().getName());
        // login_name keeps what was typed, while user_mobile keeps the number from the response.
        // The account screens read user_mobile.
        systemConfig.setSystemValue("login_name",etPhone.getText());
        systemConfig.setSystemValue("user_mobile",loginJson.getData().getAdmin().getMobile());
        systemConfig.setSystemValue("user_type", loginJson.getData().getAdmin().getType());
        systemConfig.setSystemValue("restaurant_id", loginJson.getData().getAdmin().getRestaurant_id());
        systemConfig.setSystemValue("user_id", loginJson.getData().getAdmin().getId());
        systemConfig.setSystemValue("token_type",loginJson.getData().getTokens().getToken_type());
        systemConfig.setSystemValue("access_token",loginJson.getData().getTokens().getAccess_token());
        systemConfig.setSystemValue("restaurant_state", loginJson.getData().getAdmin().getRestaurant_state());
        systemConfig.setSystemValue("restaurant_name", loginJson.getData().getAdmin().getRestaurant_name());
        systemConfig.setSystemValue("dealer_name", loginJson.getData().getAdmin().getRestaurant_name());
        systemConfig.setSystemValue("dealer_mobile", loginJson.getData().getAdmin().getDealer_mobile());
        systemConfig.setSystemValue("business_type", loginJson.getData().getAdmin().getBusiness_type());
        //登录成功以后发送广播
        sendBroadcast(new Intent("com.dorrorel.manager.user.login.broadcast"));
        // The service starts after the broadcast. The token message below is built from the values
        // just stored.
        Intent starService = new Intent(this, NewOrderService.class);
        // Joins type and access token with a space; for example, type "Bearer" and token "abc"
        // give "Bearer abc".
        String token =  systemConfig.getSystemValue("token_type","") + " " + systemConfig.getSystemValue("access_token","");
        // restaurant_id is read as an int with default 0 and sent as text, so a missing id becomes
        // "0".
        String restaurantId = systemConfig.getSystemValue("restaurant_id",0)+"";
        startService(starService);
        int language = systemConfig.getSystemValue("lang",1);
        HermesEventBus.getDefault().post(new MsgSendToken(token,restaurantId,language));
        HermesEventBus.getDefault().post(new UserLogin(true));
        // This is the only place the screen finishes itself, since back presses are ignored.
        finish();
    }

    @Override
    public void errorLogin(String msg) {
        // Dismisses the loading dialog before showing the message.
        showLoadingDialog(false);
        showToast(msg);
    }
    /**
     * Messages go to a WarningDialog with the dialog style, not a Toast.
     */
    private void showToast(String msg){
        new WarningDialog(this,R.style.dialog,msg).show();
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both down and up. onBackPressed runs only on up, so it runs
        // once per press, and the empty override makes that a no-op.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            if(event.getAction()==KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }else{
            return super.dispatchKeyEvent(event);
        }
    }
    // Back navigation is disabled on the login screen.
    @Override
    public void onBackPressed() {
    }

    /**
     * Opens the privacy screen; the View argument is unused.
     */
    public void onPrivacyClick(View view) {
        startActivity(new Intent(this,PrivacyActivity.class));
    }
}
