package com.dorrorel.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrorel.manager.activity.ChangePasswordActivity;
import com.dorrorel.manager.activity.ResetPasswordActivity;
import com.dorrorel.manager.activity.RestPhoneActivity;
import com.dorrorel.manager.activity.SetPasswordActivity;
import com.dorrorel.manager.bankcard.AddBankCardActivity;
import com.dorrorel.manager.bankcard.BankCardActivity;
import com.dorrorel.manager.user.AccountSecurityActivity;
import com.dorrorel.manager.user.BindPhoneActivity;
import com.dorrorel.manager.user.LoginActivity;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.utils.Global;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.AddGoodsView;
import com.dorrorel.manager.view.EditPasstHint;
import com.dorrorel.manager.view.EditTextHint;
import com.dorrorel.manager.view.PhoneFormatEditHint;
import com.dorrorel.manager.wechats.BindUserActivity;
import com.dorrorel.manager.wechats.BindUserDetailActivity;
import com.dorrorel.manager.wechats.CashOutActivity;
import com.dorrorel.manager.wechats.CashOutHistoryActivity;
import com.dorrorel.manager.wechats.CashoutHistoryDetailActivity;

import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StubAccess;
import server.StubServer;

/** The account, bank card, staff and cash-out screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    StubServer server;
    SystemConfig config;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        config = new SystemConfig(RuntimeEnvironment.getApplication());
        config.setSystemValue("base_url", server.baseUrl());
        config.setSystemValue("token_type", "Bearer");
        config.setSystemValue("access_token", server.authorization(7).substring(7));
        config.setSystemValue("restaurant_id", 1);
        config.setSystemValue("user_id", 7);
        config.setSystemValue("user_mobile", "13800138000");
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps a view and lets ButterKnife's click debounce re-arm. */
    static void tap(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static <T extends View> T view(Activity a, int id) { return a.findViewById(id); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** The text of the showing dialog that is newer than the given one, once it shows. */
    static String message(Dialog before) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    /** Opens the screen the activity started last, with its intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types into the password dialog that shows and confirms it. */
    static void enterPassword(String pass) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditPasstHint) d.findViewById(R.id.et_pass)).setText(pass);
        tap(d.findViewById(R.id.tv_confirm));
    }

    void login(String pass) throws InterruptedException {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(view(a, R.id.icon_privacy));
        ((EditTextHint) view(a, R.id.et_login_phone)).setText("13800138000");
        ((EditPasstHint) view(a, R.id.et_login_pass)).setText(pass);
        tap(view(a, R.id.btn_login));
        await(a::isFinishing);
    }

    @Test
    public void changePasswordThenLogInWithIt() throws Exception {
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        tap(view(security, R.id.add_view_changePass));
        ChangePasswordActivity change = next(security, ChangePasswordActivity.class);
        ((EditPasstHint) view(change, R.id.et_set_oldpass)).setText("000000");
        ((EditPasstHint) view(change, R.id.et_set_pass)).setText("abc123");
        ((EditPasstHint) view(change, R.id.et_set_pass_again)).setText("abc124");
        tap(view(change, R.id.tv_confirm));
        assertEquals(change.getString(R.string.not_same_pass_error), message(null));
        Dialog shown = ShadowDialog.getLatestDialog();
        ((EditPasstHint) view(change, R.id.et_set_pass_again)).setText("abc123");
        tap(view(change, R.id.tv_confirm));
        assertEquals("原密码错误", message(shown));
        ((EditPasstHint) view(change, R.id.et_set_oldpass)).setText("123456");
        ((EditPasstHint) view(change, R.id.et_set_pass_again)).setText("abc123");
        tap(view(change, R.id.tv_confirm));
        await(change::isFinishing);
        assertTrue(security.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        config.setSystemValue("access_token", "");
        login("abc123");
        assertEquals(server.authorization(7), "Bearer " + config.getSystemValue("access_token", ""));
    }

    @Test
    public void changePasswordStaysOffWithoutTheOldPassword() throws Exception {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditPasstHint) view(change, R.id.et_set_pass)).setText("abc123");
        ((EditPasstHint) view(change, R.id.et_set_pass_again)).setText("abc123");
        tap(view(change, R.id.tv_confirm));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void changePasswordReportsAServerItCannotReach() throws Exception {
        server.stop();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditPasstHint) view(change, R.id.et_set_oldpass)).setText("123456");
        ((EditPasstHint) view(change, R.id.et_set_pass)).setText("abc123");
        ((EditPasstHint) view(change, R.id.et_set_pass_again)).setText("abc123");
        tap(view(change, R.id.tv_confirm));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(Global.error(), message(loading));
        assertFalse(loading.isShowing());
    }

    @Test
    public void resetForgottenPasswordBySmsCode() throws Exception {
        config.setSystemValue("access_token", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(view(login, R.id.btn_reset_password));
        ResetPasswordActivity reset = next(login, ResetPasswordActivity.class);
        ((EditTextHint) view(reset, R.id.et_login_phone)).setText("13800138000");
        assertEquals("138 0013 8000", ((EditTextHint) view(reset, R.id.et_login_phone)).getText());
        tap(view(reset, R.id.tv_send));
        await(() -> server.smsCode("13800138000") != null);
        ((EditTextHint) view(reset, R.id.et_login_pass)).setText(server.smsCode("13800138000"));
        tap(view(reset, R.id.tv_confirm));
        await(() -> shadowOf(reset).peekNextStartedActivity() != null);
        SetPasswordActivity set = next(reset, SetPasswordActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((EditPasstHint) view(set, R.id.et_set_pass)).setText("qwe789");
        ((EditPasstHint) view(set, R.id.et_set_pass_again)).setText("qwe789");
        tap(view(set, R.id.tv_confirm));
        await(set::isFinishing);
        shadowOf(reset).receiveResult(shadowOf(reset).getNextStartedActivityForResult().intent, 222, null);
        assertTrue(reset.isFinishing());
        login("qwe789");
    }

    @Test
    public void aPasswordReplyAfterTheScreenIsClosedShowsNoDialog() throws Exception {
        ActivityController<SetPasswordActivity> screen = Robolectric.buildActivity(SetPasswordActivity.class,
                new Intent().putExtra("mobile", "13900000000")).setup();
        ((EditPasstHint) view(screen.get(), R.id.et_set_pass)).setText("qwe789");
        ((EditPasstHint) view(screen.get(), R.id.et_set_pass_again)).setText("qwe789");
        tap(view(screen.get(), R.id.tv_confirm));
        Dialog loading = ShadowDialog.getLatestDialog();
        screen.pause().stop().destroy();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(loading, ShadowDialog.getLatestDialog());
    }

    /** A backspace just after a space of the phone number takes the digit before the space. */
    @Test
    public void backspaceAfterASpaceOfThePhoneTakesTheDigitBeforeIt() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        PhoneFormatEditHint phone = view(reset, R.id.et_login_phone);
        phone.setText("13800138000");
        phone.getEditText().getText().delete(3, 4);
        assertEquals("130 0138 000", phone.getText());
    }

    @Test
    public void rebindPhone() throws Exception {
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        tap(view(security, R.id.add_view_bind));
        BindPhoneActivity bind = next(security, BindPhoneActivity.class);
        assertEquals("13800138000", text(bind, R.id.tv_phone));
        tap(view(bind, R.id.tv_change_phone));
        RestPhoneActivity rest = next(bind, RestPhoneActivity.class);
        ((EditTextHint) view(rest, R.id.et_login_phone)).setText("13800138000");
        tap(view(rest, R.id.tv_send));
        assertEquals(rest.getString(R.string.same_phone_error), message(null));
        ((EditTextHint) view(rest, R.id.et_login_phone)).setText("13900139000");
        tap(view(rest, R.id.tv_send));
        await(() -> server.smsCode("13900139000") != null);
        ((EditTextHint) view(rest, R.id.et_login_pass)).setText(server.smsCode("13900139000"));
        tap(view(rest, R.id.tv_confirm));
        await(rest::isFinishing);
        assertEquals(66, shadowOf(rest).getResultCode());
        shadowOf(bind).receiveResult(shadowOf(bind).getNextStartedActivityForResult().intent, 66, shadowOf(rest).getResultIntent());
        assertEquals("139 0013 9000", text(bind, R.id.tv_phone));
        assertEquals("13900139000", server.state().getAsJsonArray("admins").get(0).getAsJsonObject().get("mobile").getAsString());
        Robolectric.buildActivity(AccountSecurityActivity.class).setup();
    }

    /** Picks the bank at this row of the screen's bank dialog. */
    static void pickBank(AddBankCardActivity add, int row) {
        tap(view(add, R.id.add_bank_type));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_bank);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void addAndEditBankCard() throws Exception {
        StubAccess.remove(server, "bank_card");
        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        await(() -> view(cards, R.id.ll_add_card).getVisibility() == View.VISIBLE);
        tap(view(cards, R.id.ll_card));
        AddBankCardActivity add = next(cards, AddBankCardActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        ((AddGoodsView) view(add, R.id.add_bank_card_no)).setEditValue("6217001234567890");
        tap(view(add, R.id.tv_add));
        assertFalse(loading.isShowing());
        pickBank(add, 1);
        tap(view(add, R.id.tv_add));
        assertEquals("请输入开户人姓名", message(loading));
        ((AddGoodsView) view(add, R.id.add_bank_card_name)).setEditValue("ئايگۈل");
        tap(view(add, R.id.tv_add));
        await(add::isFinishing);
        shadowOf(cards).receiveResult(shadowOf(cards).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals(View.GONE, view(cards, R.id.ll_add_card).getVisibility());
        assertEquals(View.VISIBLE, view(cards, R.id.ll_bank_card).getVisibility());
        assertEquals("6217001234567890", text(cards, R.id.tv_bank_card_no));

        tap(view(cards, R.id.ll_card));
        AddBankCardActivity edit = next(cards, AddBankCardActivity.class);
        assertEquals("6217001234567890", ((AddGoodsView) view(edit, R.id.add_bank_card_no)).getEditText());
        ((AddGoodsView) view(edit, R.id.add_bank_card_name)).setEditValue("ئەخمەت");
        tap(view(edit, R.id.tv_add));
        await(edit::isFinishing);
        BankCardActivity again = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        await(() -> text(again, R.id.tv_bank_user_name).equals("ئەخمەت"));
        assertEquals("中国建设银行", text(again, R.id.tv_bank_name));
        assertEquals("6217001234567890", text(again, R.id.tv_bank_card_no));
    }

    @Test
    public void staffAndBindQrCode() throws Exception {
        BindUserActivity staff = Robolectric.buildActivity(BindUserActivity.class).setup().get();
        await(() -> text(staff, R.id.tv_casher_wechat).length() > 0);
        assertTrue(text(staff, R.id.tv_manager_wechat).contains("13800138000"));
        assertEquals(staff.getString(R.string.bind), text(staff, R.id.tv_casher_wechat));
        tap(view(staff, R.id.ll_casher));
        Dialog pass = ShadowDialog.getLatestDialog();
        enterPassword("000000");
        assertEquals("密码错误", message(pass));
        tap(view(staff, R.id.ll_casher));
        enterPassword("123456");
        await(() -> shadowOf(staff).peekNextStartedActivity() != null);
        BindUserDetailActivity detail = next(staff, BindUserDetailActivity.class);
        assertEquals(staff.getString(R.string.bind_type_cash_owner), text(detail, R.id.tv_title));
        ImageView image = view(detail, R.id.iv_scan_code);
        await(() -> image.getDrawable() != null);
        // the staff member scans the code; back on the list the row shows the phone
        String code = detail.getIntent().getStringExtra("code").replaceAll(".*/|\\.png", "");
        new URL(server.baseUrl() + "staff/bind?mobile=13700137000&code=" + code).openStream().close();
        shadowOf(staff).receiveResult(shadowOf(staff).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        await(() -> text(staff, R.id.tv_casher_wechat).contains("13700137000"));
    }

    @Test
    public void withdrawSelectedBillsAndFindThemInHistory() throws Exception {
        CashOutActivity cash = Robolectric.buildActivity(CashOutActivity.class).setup().get();
        ListView bills = view(cash, R.id.lv_cash_out);
        await(() -> bills.getAdapter() != null);
        assertEquals(4, bills.getAdapter().getCount());
        String sum = "￥" + ExtraTool.fenToYuan(12850 + 9900);
        assertEquals(sum, text(cash, R.id.tv_cashout_amount));
        tap(view(cash, R.id.tv_reflect));
        Dialog pass = ShadowDialog.getLatestDialog();
        enterPassword("123456");
        assertEquals("提现密码错误", message(pass));
        tap(view(cash, R.id.tv_reflect));
        pass = ShadowDialog.getLatestDialog();
        enterPassword("666666");
        assertEquals(cash.getString(R.string.cashout_success_str), message(pass));
        await(() -> bills.getAdapter().getCount() == 2);

        tap(view(cash, R.id.tv_reflect_history));
        CashOutHistoryActivity history = next(cash, CashOutHistoryActivity.class);
        ListView list = view(history, R.id.lv_cash_out);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(sum, ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
        list.performItemClick(row, 0, 0);
        CashoutHistoryDetailActivity detail = next(history, CashoutHistoryDetailActivity.class);
        assertEquals(sum, text(detail, R.id.tv_amount));
        assertEquals("13800138000", text(detail, R.id.tv_mobile));
        assertEquals(2, ((ListView) view(detail, R.id.lv_cash)).getAdapter().getCount());
    }

    @Test
    public void withdrawalWithoutReplySaysSo() throws Exception {
        CashOutActivity cash = Robolectric.buildActivity(CashOutActivity.class).setup().get();
        ListView bills = view(cash, R.id.lv_cash_out);
        await(() -> bills.getAdapter() != null);
        server.stop();
        tap(view(cash, R.id.tv_reflect));
        Dialog pass = ShadowDialog.getLatestDialog();
        enterPassword("666666");
        assertEquals(cash.getString(R.string.unknown_error), message(pass));
    }
}
