/*
 * Routes a tap on an advertising banner, bar or image by its link type: type 0 does nothing, type
 * 1 opens the given URL in WebViewActivity under the "url" extra, and any other type goes to
 * L.xirin with a message instead of opening anything.
 */
package com.dorrorel.manager.tools;

import android.content.Context;
import android.content.Intent;

import com.dorrorel.manager.activity.WebViewActivity;
import com.dorrorel.manager.utils.L;

/**
     * 广告条、广告栏、广告图跳转工具
 */
public class AdverJumpUtils {

    private static int LINK_NONE = 0;//无跳转
    private static int LINK_WEBVIEW = 1;//内置浏览器

    public static void jump(Context context, int type, String url) {
        if (type == LINK_NONE) return;
        if (type == LINK_WEBVIEW) {
            //WebView
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            L.xirin("广告跳转工具--- 跳转类型不合法  类型为：" + type);
        }
    }
}
