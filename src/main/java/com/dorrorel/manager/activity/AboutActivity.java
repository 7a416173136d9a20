/*
 * Settings-style screen showing the version, hotline number, cache size, privacy link and language
 * choice, plus sign-out. MyFragmentPresenter performs the restaurant status update and reports
 * back through the MyFragmentContract.MyFragmentIm callbacks, of which only successUpdateStatus
 * and failUpdateStatus act here. Sign-out asks for confirmation and updates the status first when
 * the stored "restaurant_state" is 1, then logout clears login and opens LoginActivity. Changing
 * language flips the stored "lang" between 1 and 2, applies the locale and rebuilds the task.
 */
package com.dorrorel.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.entity.MyEvent;
import com.dorrorel.manager.entity.RestaurantHomeData;
import com.dorrorel.manager.entity.TerminalShowData;
import com.dorrorel.manager.entity.UpdateRestaurantStatus;
import com.dorrorel.manager.interfaces.DialogBtnConfirmLis;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.test.TestMainActivity;
import com.dorrorel.manager.tools.CacheTools;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.tools.LoginTools;
import com.dorrorel.manager.user.LoginActivity;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.utils.Utils;
import com.dorrorel.manager.view.AddGoodsView;
import com.dorrorel.manager.view.HeadLayout;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class AboutActivity extends Activity implements MyFragmentContract.MyFragmentIm {

    /**
     * Stored language value: 2 shows the lang_zh label, any other value the lang_ug label.
     */
    private int lang;
    private MyFragmentPresenter thisPresenter;
    @BindView(R.id.add_view_version)
    AddGoodsView version;
    @BindView(R.id.add_view_cache)
    AddGoodsView cache;
    @BindView(R.id.add_view_lang)
    AddGoodsView langView;
    @BindView(R.id.my_list_privaciy)
    AddGoodsView privacy;
    @BindView(R.id.sign_out)
    LinearLayout sign_out;
    @BindView(R.id.head)
    HeadLayout head;
    @BindView(R.id.my_list_hot_line)
    AddGoodsView myListHotLine;
    SystemConfig sysConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, since the bound views only exist once the layout is
        // inflated.
        ButterKnife.bind(this);
        ExtraTool.setWindowStatusBarColor(AboutActivity.this, R.color.color_f5);
        thisPresenter = new MyFragmentPresenter(this, new Handler());
        initView();
    }

    private void initView() {
        sysConfig = new SystemConfig(this);
        // An unset value defaults to 1, which the toggle treats the same as the lang_ug choice.
        lang = sysConfig.getSystemValue("lang", 1);
        head.setTitleWithLeft(getResources().getString(R.string.about_app_title), R.string.back_font);
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void RightConfirmClkListener() {

            }

            @Override
            public void leftClkListener() {
                finish();
            }
        });
        version.showEditView(getResources().getString(R.string.version), "");
        version.setEditValue("1.44");
        version.noEdit();

        myListHotLine.showEditView(getResources().getString(R.string.hot_line_title), "");
        myListHotLine.setEditValue(getResources().getString(R.string.hot_line));
        myListHotLine.noEdit();

        cache.showChooseView(getResources().getString(R.string.clear_cache));

        privacy.showChooseView(getString(R.string.about_privacy));
        privacy.setChooseText("");


        langView.showChooseView(getResources().getString(R.string.system_lang));
        langView.setChooseText(lang == 2 ? getResources().getString(R.string.lang_zh) : getResources().getString(R.string.lang_ug));
        langView.showLine(false);
        // If reading the cache size throws, the click listener below is skipped as well, because
        // both sit in the same try block.
        try {
            cache.setChooseText(CacheTools.getTotalCacheSize(this));
            cache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The size is read again after clearing so the label shows what remains.
                    CacheTools.clearAllCache(AboutActivity.this);
                    try {
                        cache.setChooseText(CacheTools.getTotalCacheSize(AboutActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        sign_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing value defaults to 1, so an unknown state still goes through the
                // confirmation dialog; any other value logs out directly.
                int restaurantState = sysConfig.getSystemValue("restaurant_state", 1);
                if (restaurantState == 1) {
                    WarningDialog warningDialog = new WarningDialog(AboutActivity.this, R.style.dialog, getResources().getString(R.string.quit_confirm_toast), new DialogBtnConfirmLis() {
                        @Override
                        public void confirmClk() {
                            thisPresenter.updateRestaurantStatus();
                        }
                    });
                    warningDialog.setConfirmBtnText(getResources().getString(R.string.confirm_ok_str));
                    warningDialog.setCancelBtnText(getResources().getString(R.string.reject_no_str));
                    warningDialog.show();
                } else {
                    logout();
                }
            }
        });
    }

    @Override
    public void successRestaurantInfo(RestaurantHomeData.DataBean data) {
    }

    @Override
    public void failRestaurantInfo(String msg) {

    }

    @Override
    public void successUpdateVersion(TerminalShowData.DataBean data) {

    }

    @Override
    public void errorUpdateVersion(String msg) {

    }

    @Override
    public void successUpdateStatus(UpdateRestaurantStatus.DataBean data) {
        // The returned state is stored before leaving, so the next sign-out check sees the updated
        // value.
        sysConfig.setSystemValue("restaurant_state", data.getState());
        logout();
    }

    private void logout() {
        // The event is queued on the main looper and delivered only after this method returns,
        // after the broadcast and sign-out below have run.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MyEvent());
            }
        });
        sendBroadcast(new Intent("com.dorrorel.manager.main.logout.update.broadcast"));
        LoginTools.signOut(this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isQuit", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void failUpdateStatus(String msg) {
        // On failure the user stays on this screen, still logged in.
        new WarningDialog(AboutActivity.this, R.style.dialog, msg).show();
    }

    @OnClick(R.id.add_view_lang)
    void changeLang() {
        // For example, lang 1 becomes 2 with Simplified Chinese, and any other value becomes 1
        // with the "ug"/"cn" locale. The lang field is not updated here because refreshSelf
        // recreates the activity, and the new instance reads the stored value again.
        if (lang == 1) {
            sysConfig.setSystemValue("lang", 2);
            setLocale(Locale.SIMPLIFIED_CHINESE);
        } else {
            Locale locale = new Locale("ug", "cn");
            sysConfig.setSystemValue("lang", 1);
            setLocale(locale);
        }

    }

    public void setLocale(Locale mLocal) {
        L.xirin("langggg" + sysConfig.getSystemValue("lang", 0));
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Changes the shared resource configuration so later string lookups use the new locale;
        // saveLanguageSetting persists the choice.
        config.locale = mLocal;
        resources.updateConfiguration(config, dm);
        Utils.saveLanguageSetting(AboutActivity.this, mLocal);
        refreshSelf();
    }

    public void refreshSelf() {
        Intent intent = new Intent(AboutActivity.this, AboutActivity.class);
        Intent main = new Intent(AboutActivity.this, TestMainActivity.class);
        // Clearing the task makes TestMainActivity the new root, with a fresh AboutActivity
        // stacked above it; finish then closes this old instance.
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(main);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.my_list_hot_line)
    void callHotLine() {
        // Spaces are removed so the number forms a valid tel: URI.
        callConnect(getResources().getString(R.string.hot_line).replace(" ", ""));
    }

    @OnClick(R.id.my_list_privaciy)
    void callPrivacy() {
        startActivity(new Intent(this, PrivacyActivity.class));
    }

    private void callConnect(String number) {
        if (number.substring(0).equals("0")) {

        } else if (!TextUtils.isEmpty("")) {

        }
        // ACTION_DIAL only opens the dialer with the number filled in. If no app handles it,
        // startActivity throws and the warning dialog is shown instead.
        try {
            Uri uri = Uri.parse("tel:" + number);
            Intent in = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(in);
        } catch (Exception e) {
            e.printStackTrace();
            new WarningDialog(this, R.style.dialog, getResources().getString(R.string.call_error)).show();
        }

    }
}
