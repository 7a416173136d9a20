/*
 * Pairs the view callbacks BindUserActivity implements with the presenter calls it makes: code
 * requests answer through showData or showError, staff queries through showStuffData or
 * stuffError.
 */
package com.dorrorel.manager.wechats;

import com.dorrorel.manager.entity.MerchantStuffInfoJson;

import java.util.List;

public class BindUserDetailActivityContract {
    public interface BindUserDetailActivityImpl {
        void showData(String codeUrl);

        void showError(String error);

        void showStuffData(List<MerchantStuffInfoJson.StuffInfo> stuffInfos);

        void stuffError(String msg);

    }

    public interface BindUserDetailActivityPresenterImpl {
        void getSmartAppCodeUrl(int roleType, String password, int adminId);

        void getStuffInfo();
    }
}
