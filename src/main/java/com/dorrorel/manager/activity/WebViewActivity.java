package com.dorrorel.manager.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrorel.manager.R;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.view.HeadLayout;

/**
 * 内置浏览器：显示extra "url"的网页（广告跳转），标题取网页标题
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        final HeadLayout head = findViewById(R.id.head);
        WebView webView = findViewById(R.id.webView);
        head.setTitleWithLeft("", R.string.back_font);
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void leftClkListener() {
                finish();
            }

            @Override
            public void RightConfirmClkListener() {

            }
        });
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                head.setTitleValue(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
