/*
 * Loads the limited-time tasks page in a full-screen web view with JavaScript on. The address is
 * the "BAMEN_H5_DOMAIN" resource string with the page path appended directly, with no separator
 * added between them.
 */
package com.torvenix.pellanix.mvp.ui.activity.task;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvenix.resource.ResourceConfig;

/** The limited-time tasks page, in a web view. */
public class TimeLimitTaskActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(ResourceConfig.getString("BAMEN_H5_DOMAIN") + "task/limit-time.html");
    }
}
