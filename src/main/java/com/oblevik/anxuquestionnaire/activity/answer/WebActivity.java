/*
 * Loads one address into a WebView and mirrors the page's title into the title bar.
 */
package com.oblevik.anxuquestionnaire.activity.answer;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;

/**
 * A web page, the intent's "web_url", with the page's title in the title bar; links open in place.
 */
public class WebActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_web);
        ExitApplication.getInstance().addActivity(this);
        final TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        findViewById(R.id.imgBack).setVisibility(View.VISIBLE);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webView);
        // Without a WebViewClient a clicked link would be handed to another app; with the default
        // one the WebView loads it itself.
        webView.setWebViewClient(new WebViewClient());
        // onReceivedTitle fires each time a loaded page reports its title, so moving to another
        // page updates the bar too.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
            }
        });
        // The address is whatever the caller passed; AnswerKnownActivity passes a file's full
        // address here.
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
