/*
 * Logs the user out through SystemConfig by setting the stored access_token to an empty string and
 * isLogin to false.
 */
package com.dorrorel.manager.tools;

import android.content.Context;

import com.dorrorel.manager.utils.SystemConfig;

public class LoginTools {


    public static void signOut(Context context){
        SystemConfig systemConfig = new SystemConfig(context);
        systemConfig.setSystemValue("access_token", "");
        systemConfig.setSystemValue("isLogin", false);
    }


}
