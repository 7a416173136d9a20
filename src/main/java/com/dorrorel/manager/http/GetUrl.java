package com.dorrorel.manager.http;

import android.content.Context;

import com.dorrorel.manager.MyApp;
import com.dorrorel.manager.R;
import com.dorrorel.manager.utils.SystemConfig;

/**
 * The server's addresses. Every path hangs off one base address: the string resource base_url,
 * which the preference "base_url" (prefs MyApp.info) overrides, so a run can point it elsewhere.
 * Each address ends in the app's language (SystemConfig "lang": 1 Uyghur, 2 Chinese), as the
 * service's address does.
 */
public class GetUrl {

    public static String baseUrl() {
        Context context = MyApp.getInstance();
        return new SystemConfig(context).getSystemValue("base_url", context.getString(R.string.base_url));
    }

    private static String url(String path) {
        return baseUrl() + path + "/" + new SystemConfig(MyApp.getInstance()).getSystemValue("lang", 1);
    }

    // orders
    public static String getNewOrderListUrl() { return url("orders/new"); }
    public static String getReceivedOrderListUrl() { return url("orders/received"); }
    public static String completedOrderUrl() { return url("orders/finished"); }
    public static String canceledOrderUrl() { return url("orders/canceled"); }
    /** The new orders, with the dish names in this language (1 ug, 2 zh). */
    public static String getNewOrderListUrlForService(int lang) { return baseUrl() + "orders/service/" + lang; }
    public static String receiveOrderUrl() { return url("orders/receive"); }
    public static String rejectOrderUrl() { return url("orders/reject"); }
    public static String updateSendingOrderUrl() { return url("orders/sending"); }
    public static String rejectReceivedOrderUrl() { return url("orders/reject-received"); }
    public static String printOrderUrl() { return url("orders/print"); }

    // login, splash, version
    public static String loginUrl() { return url("account/login"); }
    public static String splashAdver() { return url("app/splash"); }
    public static String checkUpdateVersionUrlNew() { return url("app/version"); }

    // goods
    public static String getFoodsCategoryUrl() { return url("goods/categories"); }
    public static String getFoodsCategoryListUrl() { return url("goods/categories/search"); }
    public static String getGoodListUrl() { return url("goods/list"); }
    public static String getGoodsInfo() { return url("goods/info"); }
    public static String getAddGoods() { return url("goods/add"); }
    public static String getEditGoods() { return url("goods/edit"); }
    public static String getUpdateGoodState() { return url("goods/switch"); }
    /** Image upload (AlmasHttp.postFile): type 1 food picture, 2 restaurant logo, 3 restaurant picture, 4 licence. */
    public static String uploadImageUrl(int type) { return url("upload/" + type); }

    // statistics
    public static String getBussinessStatistocUrl() { return url("statistics/business"); }

    // restaurant and comments
    public static String getRestaurantHome() { return url("restaurant/home"); }
    public static String getUpdateRestaurantStatus() { return url("restaurant/state"); }
    public static String getRestaurantInfo() { return url("restaurant/info"); }
    public static String getUpdateRestaurantInfo() { return url("restaurant/info/update"); }
    public static String deleteCanteenImgUrl() { return url("restaurant/image/delete"); }
    public static String getFoodComments() { return url("comments/list"); }
    public static String getCreateReply() { return url("comments/reply"); }
    public static String getDeleteReply() { return url("comments/reply/delete"); }
    public static String updateRestaurantCommentTime() { return url("comments/read"); }

    // account, bank card, staff, cash-out
    public static String sendCheckCodeUrl() { return url("account/password/code"); }
    public static String checkMobileUrl() { return url("account/password/verify"); }
    public static String retrievePasswordUrl() { return url("account/password/reset"); }
    public static String changePassword() { return url("account/password/change"); }
    public static String sendRestPhoneCode() { return url("account/mobile/code"); }
    public static String getRestPhone() { return url("account/mobile/rebind"); }
    public static String getBankList() { return url("bank/list"); }
    public static String getBankCardInfo() { return url("bank/card"); }
    public static String getAddBankCardInfo() { return url("bank/card/add"); }
    public static String getEditBankCardInfo() { return url("bank/card/edit"); }
    public static String getStuffInfoUrl() { return url("staff/list"); }
    public static String getSmartAppCodeUrl() { return url("staff/bind-code"); }
    public static String getNotCashOutUrl() { return url("cashout/bills"); }
    public static String postCashOutUrl() { return url("cashout/withdraw"); }
    public static String getHistoryCashOutUrl() { return url("cashout/history"); }
}
