/*
 * Builds a WebView in code and keeps navigation inside it with a plain WebViewClient. It then
 * enables JavaScript and loads the H5 domain's GM rights page with the appId query.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvenix.resource.ResourceConfig;

/** The GM rights page of a GM game (appId extra), in a web view. */
public class BmGmWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        // A missing extra gives appId 0, which is still sent in the URL.
        int appId = getIntent().getIntExtra("appId", 0);
        webView.loadUrl(ResourceConfig.getString("BAMEN_H5_DOMAIN") + "gm/rights.html?appId=" + appId);
    }
}
