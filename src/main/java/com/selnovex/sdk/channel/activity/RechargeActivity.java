/*
 * Page opened from the intent started by the pay flow; the WebView is created in code and becomes
 * the whole content view.
 */
package com.selnovex.sdk.channel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collections;

/**
 * 充值页面：打开extra pay_url，以extra referer作为Referer
 */
public class RechargeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // DFPlatformAPITest expects the Referer header to be the server address followed by "/".
        webView.loadUrl(getIntent().getStringExtra("pay_url"),
                Collections.singletonMap("Referer", getIntent().getStringExtra("referer")));
    }
}
