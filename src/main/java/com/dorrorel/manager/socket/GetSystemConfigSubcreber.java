/*
 * Reads merchant, user and language settings from SystemConfig when subscribed to, bundles them
 * with the command type and raw JSON into one map, and emits that map to the subscriber.
 * SocketListener builds the Observable from it, and its onNext handler reads the "type" and "str"
 * entries back out to queue a printer command. String settings that are missing become empty
 * strings. The localized merchant names fall back to the plain merchant name when they are empty.
 */
package com.dorrorel.manager.socket;

import android.text.TextUtils;

import com.dorrorel.manager.MyApp;
import com.dorrorel.manager.entity.ServerCommandType;
import com.dorrorel.manager.utils.SystemConfig;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;

class GetSystemConfigSubcreber implements ObservableOnSubscribe<HashMap<String, Object>> {
    /**
     * Passed through unchanged into the emitted map under "type" and "str".
     */
    public final ServerCommandType type;
    public final String json;

    public GetSystemConfigSubcreber(ServerCommandType type, String json) {
        super();
        this.type = type;
        this.json = json;
    }

    @Override
    public void subscribe(ObservableEmitter<HashMap<String, Object>> emitter) throws Exception {
        // Uses the application context, so the settings can be read no matter which component
        // triggered the event.
        SystemConfig systemConfig = new SystemConfig(MyApp.getInstance().getApplicationContext());
        String merchant_name = systemConfig.getSystemValue("merchant_name", "");
        String merchant_name_ug = systemConfig.getSystemValue("merchant_name_ug", "");
        String merchant_name_zh = systemConfig.getSystemValue("merchant_name_zh", "");
        String merchant_address = systemConfig.getSystemValue("merchant_address", "");
        String merchant_address_ug = systemConfig.getSystemValue("merchant_address_ug", "");
        String merchant_address_zh = systemConfig.getSystemValue("merchant_address_zh", "");
        String merchant_phone = systemConfig.getSystemValue("merchant_phone", "");
        String user_name = systemConfig.getSystemValue("user_name", "");
        // Both integer settings, print_settle_lang and lang, default to 1 when unset.
        int printSettleLang = systemConfig.getSystemValue("print_settle_lang", 1);
        String almas_name_ug = systemConfig.getSystemValue("almas_name_ug", "ئۈلگە تور گۇرۇپپىسى");
        String almas_name_zh = systemConfig.getSystemValue("almas_name_zh", "示例网络集团");
        String almas_hotline = systemConfig.getSystemValue("almas_hotline", "000-0000000");
        int lang = systemConfig.getSystemValue("lang", 1);
        HashMap<String, Object> map = new HashMap<>();
        map.put("merchant_name", merchant_name);
        // For example, an empty merchant_name_ug with merchant_name "Foo" stores "Foo". The
        // address keys below get no such fallback.
        map.put("merchant_name_ug", nE(merchant_name_ug, merchant_name));
        map.put("merchant_name_zh", nE(merchant_name_zh, merchant_name));
        map.put("merchant_address", merchant_address);
        map.put("merchant_address_ug", merchant_address_ug);
        map.put("merchant_address_zh", merchant_address_zh);
        map.put("merchant_phone", merchant_phone);
        map.put("user_name", user_name);
        // SocketListener's onNext reads these two keys back by name, so renaming them here breaks
        // the enqueue step.
        map.put("str", json);
        map.put("type", type);
        map.put("almas_name_ug", almas_name_ug);
        map.put("almas_name_zh", almas_name_zh);
        map.put("almas_hotline", almas_hotline);
        map.put("lang", lang);
        map.put("print_settle_lang", printSettleLang);
        emitter.onNext(map);
    }

    // Returns the value, or the fallback when the value is empty
    public String nE(String value, String fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        return value;
    }
}
