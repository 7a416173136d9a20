/*
 * Profile tab for a restaurant manager: name, logo, open state, new-comment badge, language switch
 * and rows that open other screens. initLayout first draws from values cached in SystemConfig
 * ("restaurant_name", "restaurant_logo", "restaurant_state", "lang"), then asks
 * MyFragmentPresenter for fresh data. The presenter replies through the MyFragmentIm callbacks,
 * which write the cache back and redraw through updateCanteenState and updateCanteen. Restaurant
 * info is requested again when the fragment is shown after being hidden and when a UserLogin event
 * reports a login.
 */
package com.dorrorel.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorrorel.manager.R;
import com.dorrorel.manager.bankcard.BankCardActivity;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.entity.MsgClearRedBadge;
import com.dorrorel.manager.entity.RestaurantHomeData;
import com.dorrorel.manager.entity.TerminalShowData;
import com.dorrorel.manager.entity.UpdateRestaurantStatus;
import com.dorrorel.manager.entity.UserLogin;
import com.dorrorel.manager.interfaces.DialogBtnConfirmLis;
import com.dorrorel.manager.interfaces.OnClickItemListener;
import com.dorrorel.manager.test.TestMainActivity;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.user.AccountSecurityActivity;
import com.dorrorel.manager.utils.BtnUtil;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.utils.Utils;
import com.dorrorel.manager.view.MyListView;
import com.dorrorel.manager.view.RoundRectImageView;
import com.dorrorel.manager.view.ShSwitchView;
import com.dorrorel.manager.wechats.BindUserActivity;
import com.dorrorel.manager.wechats.CashOutActivity;
import com.bumptech.glide.Glide;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class MyFragment extends Fragment implements MyFragmentContract.MyFragmentIm {

    @BindView(R.id.my_list_canteen_info)
    MyListView myListCanteenInfo;
    @BindView(R.id.iv_canteen_logo)
    RoundRectImageView ivCanteenLogo;
    @BindView(R.id.tv_canteen_name)
    TextView tvCanteenName;
    @BindView(R.id.tv_canteen_state)
    TextView tvCanteenState;
    @BindView(R.id.my_list_bank_card)
    MyListView myListBankCard;
    @BindView(R.id.my_list_secruty)
    MyListView myListSecruty;
    @BindView(R.id.my_list_comment)
    MyListView myListComment;
    @BindView(R.id.my_list_setting)
    MyListView myListSetting;
    @BindView(R.id.my_list_canteen_state)
    MyListView myListCanteenState;
    @BindView(R.id.my_list_hot_line)
    MyListView myListHotLine;
    @BindView(R.id.my_list_bind_wechat)
    MyListView myListBindWechat;
    @BindView(R.id.my_list_cashout)
    MyListView myListCashout;
    @BindView(R.id.lang_switch)
    ShSwitchView langSwitch;

    /**
     * Assigned in onAttach by a cast, so attaching to any other host context throws
     * ClassCastException.
     */
    private TestMainActivity activity;
    private Unbinder unbinder;
    private int lang;
    private String canteenName, canteenLogo;
    /**
     * State code: 1 is shown as open, 0 as closed, any other value as the off state, following
     * updateCanteenState.
     */
    private int canteenState;
    private MyFragmentPresenter presenter;
    private SystemConfig systemConfig;
    /**
     * True only when this instance did the registering, so onDestroyView never unregisters a
     * registration made elsewhere.
     */
    private boolean isHermesRegisteredByThisFragment = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        ExtraTool.setWindowStatusBarColor(getActivity(), R.color.color_f5);
        initLayout(view);
        // The isRegistered check prevents a second registration if the view is created again.
        if (!HermesEventBus.getDefault().isRegistered(this)) {
            HermesEventBus.getDefault().register(this);
            isHermesRegisteredByThisFragment = true;
        }
        return view;
    }

    @OnClick(R.id.my_list_bank_card)
    void bankCard() {
        Intent intent = new Intent(getActivity(), BankCardActivity.class);
        // Started through the host activity with request code 111, so the result is delivered to
        // that activity's onActivityResult, not to this fragment.
        getActivity().startActivityForResult(intent, 111);

    }

    private void startPage(Class target) {
        Intent intent = new Intent(getActivity(), target);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.my_list_canteen_info)
    void editCanteenInfo() {
        startPage(AddCanteenInfoActivity.class);
    }

    @OnClick(R.id.my_list_setting)
    void aboutApp() {
        startPage(AboutActivity.class);
    }

    @OnClick(R.id.my_list_secruty)
    void userSecurity() {
        startPage(AccountSecurityActivity.class);
    }

    @OnClick(R.id.my_list_comment)
    void comment() {
        startPage(CommentListActivity.class);
        // Badge is hidden locally at once, and MsgClearRedBadge is posted so other subscribers can
        // clear their badges too.
        presenter.updateRestaurantCommentTime();

        myListComment.getTvRedBadge().setVisibility(View.GONE);
        HermesEventBus.getDefault().post(new MsgClearRedBadge());
    }

    private void initLayout(View view) {
        // onCreateView runs on the main thread, so this Handler is tied to the main looper.
        presenter = new MyFragmentPresenter(this, new Handler());
        systemConfig = new SystemConfig(getActivity());
        canteenName = systemConfig.getSystemValue("restaurant_name", "");
        canteenLogo = systemConfig.getSystemValue("restaurant_logo", "");
        myListCanteenInfo.showNormalView(getResources().getString(R.string.canteen_info_title), R.string.canteen_info_font);

        myListBankCard.showNormalView(getResources().getString(R.string.bank_card_title), R.string.bank_card_font);
        myListBindWechat.showNormalView(getResources().getString(R.string.user_bind_str), R.string.bind_user_wechat_str);
        myListCashout.showNormalView(getResources().getString(R.string.reflect_money_title_string), R.string.money_cashout_font_str);
        myListBankCard.showCircle(true);
        myListSecruty.showNormalView(getResources().getString(R.string.secruty_title), R.string.secrety_font);
        myListSetting.showNormalView(getResources().getString(R.string.about_app_title), R.string.about_font);

        myListComment.showNormalView(getResources().getString(R.string.comment), R.string.comment_font);

        // The default here is 1, while GuideActivity defaults to 0, so with nothing stored this
        // screen shows the switch on and uses hot_line_font.
        lang = systemConfig.getSystemValue("lang",1);
        if (lang == 1){
            myListHotLine.showSubTitleView(getResources().getString(R.string.hot_line_title), R.string.hot_line_font, getResources().getString(R.string.hot_line));
        }else{
            myListHotLine.showSubTitleView(getResources().getString(R.string.hot_line_title), R.string.hot_line_zh_font, getResources().getString(R.string.hot_line));
        }

        langSwitch.setOn(lang==1?true:false);
        L.xirin(langSwitch.isOn()+"======"+lang);
        // The listener is attached after setOn, so setting the initial state cannot trigger a
        // language change.
        switchCheckListener();

        myListSetting.showLine(false);
        canteenState = systemConfig.getSystemValue("restaurant_state", 1);
        updateCanteenState();

        myListCanteenState.setCheckChangeLis(new OnClickItemListener() {
            @Override
            public void clickItem(int position) {
                L.xirin("myListCanteenState："+position);
                // position is used directly as the state code; choosing the current state again
                // sends no request.
                if (position != canteenState) {
                    canteenState = position;
                    updateCanteenState();
                    // The display changes before the server answers; failUpdateStatus reverts it
                    // if the request fails.
                    presenter.updateRestaurantStatus();
                }
            }
        });
        presenter.getRestaurantInfo();
    }

    private void switchCheckListener(){
        // On selects code 1 (ug, cn) and off selects code 2 (simplified Chinese), and only when
        // that differs from the lang read in initLayout; the field itself is not updated because
        // the task is restarted.
        langSwitch.setOnSwitchStateChangeListener(on -> {
            if (on) {
                if (lang != 1) {
                    Locale locale = new Locale("ug", "cn");
                    systemConfig.setSystemValue("lang",1);
                    setLocale(locale);
                }
            } else {
                if (lang != 2){
                    systemConfig.setSystemValue("lang",2);
                    setLocale(Locale.SIMPLIFIED_CHINESE);
                }
            }
        });
    }
    public void setLocale(Locale locale) {
        L.xirin("langggg"+systemConfig.getSystemValue("lang",1));
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
        Utils.saveLanguageSetting(getActivity(),locale);
        refreshSelf();
    }

    /**
     * Restarts TestMainActivity in a cleared new task; unlike GuideActivity it neither sets
     * "isChangeLang" nor calls finish, since CLEAR_TASK already removes the old activities.
     */
    public void refreshSelf() {
        Intent intent = new Intent(getActivity(), TestMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Update restaurant status.
     */
    private void updateCanteenState() {
        // Every redraw also writes the code back to the cache, so the next initLayout starts from
        // it.
        systemConfig.setSystemValue("restaurant_state", canteenState);
        myListCanteenState.showSwitchView(getResources().getString(R.string.canteen_state_title), R.string.canteen_state_font,
                canteenState);
        // Example: 1 gives the on text in base_color with setCheckUnclick(true); 0 gives the
        // closed text with setCheckUnclick(false); 2 gives the off text with
        // setCheckUnclick(true); every code other than 1 is shown in red.
        if (canteenState == 1) {
            myListCanteenState.setCheckUnclick(true);
            tvCanteenState.setText(getResources().getString(R.string.canteen_on_state));
            tvCanteenState.setTextColor(getResources().getColor(R.color.base_color));


        } else {
            if (canteenState == 0) {
                myListCanteenState.setCheckUnclick(false);
                tvCanteenState.setText(getResources().getString(R.string.canteen_closed));
            } else {
                myListCanteenState.setCheckUnclick(true);
                tvCanteenState.setText(getResources().getString(R.string.canteen_off_state));
            }
            tvCanteenState.setTextColor(getResources().getColor(R.color.red_color));
        }

        L.elyas(canteenState + "");

    }

    /**
     * Also refreshes the name; the logo is drawn only from successRestaurantInfo.
     */
    private void updateCanteen() {

        updateCanteenState();
        tvCanteenName.setText(canteenName);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null when onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isHermesRegisteredByThisFragment) {
            HermesEventBus.getDefault().unregister(this);
            isHermesRegisteredByThisFragment = false;
        }
    }

    @Override
    public void successRestaurantInfo(RestaurantHomeData.DataBean dataBean) {

        try {
            // A reply can arrive after the fragment has been detached, when getActivity returns
            // null and the views must not be touched.
            if (getActivity() == null) {
                return;
            }

            canteenName = dataBean.getRestaurant_name();
            canteenState = dataBean.getState();

            L.elyas("successRestaurantInfo->state:"+canteenState);

            // An empty logo from the server keeps the previously cached logo.
            if (!TextUtils.isEmpty(dataBean.getRestaurant_logo())) {
                canteenLogo = dataBean.getRestaurant_logo();
                Glide.with(getActivity())
                        .load(dataBean.getRestaurant_logo()).asBitmap().into(ivCanteenLogo);
                systemConfig.setSystemValue("restaurant_logo", canteenLogo);

            }
            systemConfig.setSystemValue("restaurant_state", canteenState);
            systemConfig.setSystemValue("restaurant_name", canteenName);
            updateCanteen();

            // A count of 3 shows "3" on the badge; 0 or less hides it.
            if (dataBean.getNew_comment_count() > 0) {
                myListComment.getTvRedBadge().setText(dataBean.getNew_comment_count() + "");
                myListComment.getTvRedBadge().setVisibility(View.VISIBLE);
            } else {
                myListComment.getTvRedBadge().setVisibility(View.GONE);
            }

        } catch (Exception er) {

        }

    }

    @Override
    public void failRestaurantInfo(String error) {
    }

    @Override
    public void successUpdateStatus(UpdateRestaurantStatus.DataBean dataBean) {
        // The state returned by the server replaces the value chosen locally.
        canteenState = dataBean.getState();
        updateCanteenState();
    }

    @Override
    public void failUpdateStatus(String error) {
        new WarningDialog(getActivity(), R.style.dialog, error).show();

        // Reverts the optimistic change by toggling between 1 and 2: a failed switch from 1 to 2
        // ends at 1, and from 2 to 1 ends at 2; any state other than 1 becomes 2.
        canteenState = canteenState == 1 ? 2 : 1;
        updateCanteen();

    }

    @Override
    public void successUpdateVersion(TerminalShowData.DataBean dataBean) {
    }

    @Override
    public void errorUpdateVersion(String error) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // reload restaurant info whenever the fragment becomes visible again
        if (!hidden) {
            presenter.getRestaurantInfo();
        }
    }

    @OnClick(R.id.my_list_hot_line)
    void callHotLine() {
        // Spaces are removed from the hot_line string before it is dialed.
        callConnect(getActivity().getResources().getString(R.string.hot_line).replace(" ",""));
    }

    private void callConnect(String phoneHotLine) {
        if (!phoneHotLine.substring(0).equals("0")) {
            TextUtils.isEmpty("");
        }
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; if no app handles it,
            // startActivity throws and a warning dialog with call_error is shown instead.
            Uri uri = Uri.parse("tel:" + phoneHotLine);
            Intent it = new Intent(Intent.ACTION_DIAL, uri);
            getActivity().startActivity(it);
        } catch (Exception er) {
            er.printStackTrace();
            new WarningDialog(getActivity(), R.style.dialog, getActivity().getResources().getString(R.string.call_error)).show();
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (TestMainActivity) context;
    }

    private void showDialogWaitForDay() {

        String showString = getResources().getString(R.string.this_is_not_open_yet);
        // Non-cancelable dialog showing this_is_not_open_yet; its confirm action only calls
        // BtnUtil.isFastClick.
        WarningDialog warningDialog = new WarningDialog(getContext(),
                R.style.dialog, showString, new DialogBtnConfirmLis() {
            @Override
            public void confirmClk() {
                BtnUtil.isFastClick();
            }
        });
        warningDialog.setConfirmBtnText(getResources().getString(R.string.confirm_str));
        warningDialog.setCancelBtnText(getResources().getString(R.string.cancel_str));
        warningDialog.setCancelable(false);
        warningDialog.show();
    }

    @OnClick(R.id.my_list_cashout)
    void cashoutPage() {
        startPage(CashOutActivity.class);
    }

    @OnClick(R.id.my_list_bind_wechat)
    void bindUserPage() {
        startPage(BindUserActivity.class);
    }

    /**
     * Delivered on the main thread; only an event reporting a successful login reloads the
     * restaurant info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginStatusChanged(UserLogin isLoginSuccess) {
        if (isLoginSuccess.isLogin()) {
            presenter.getRestaurantInfo();
        }
    }

}
