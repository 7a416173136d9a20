/*
 * Shows a fixed privacy web page in a WebView under a header titled with the about_privacy string,
 * whose left button closes the screen.
 */
package com.dorrorel.manager.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.manager.R;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.view.HeadLayout;

public class PrivacyActivity extends BaseActivity {


    @BindView(R.id.head)
    HeadLayout head;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // Binding must follow setContentView so that head and webView can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        head.setTitleWithLeft(getResources().getString(R.string.about_privacy),R.string.back_font);
        String url = "https://app.example/privacy_manager.html";
        webView.loadUrl(url);
        // Only the left header button does anything, by finishing the activity; the right confirm
        // callback is empty.
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void leftClkListener() {

                finish();

            }

            @Override
            public void RightConfirmClkListener() {

            }
        });

    }

}
