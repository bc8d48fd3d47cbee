/*
 * Shows one page in a full-screen web view built in code, with JavaScript on. A plain
 * WebViewClient keeps link navigation inside the view.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvenix.resource.ResourceConfig;

/** The vouchers a game (taurusGameId extra) gives, to receive, in a web view. */
public class VoucherAcquisitionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        // With no extra the id falls back to 0, and the page still loads with gameId=0.
        int gameId = getIntent().getIntExtra("taurusGameId", 0);
        webView.loadUrl(ResourceConfig.getString("BAMEN_H5_DOMAIN") + "voucher/game.html?gameId=" + gameId);
    }
}
