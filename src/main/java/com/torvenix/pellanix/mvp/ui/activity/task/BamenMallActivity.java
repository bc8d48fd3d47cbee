/*
 * Opens a full-screen web view at the "webUrl" extra with JavaScript on and the "title" extra as
 * the screen title. Setting a plain WebViewClient makes links load inside this view rather than in
 * a separate browser.
 */
package com.torvenix.pellanix.mvp.ui.activity.task;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The mall's page (extras "title" and "webUrl"), where head frames and titles are exchanged. */
public class BamenMallActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }
}
