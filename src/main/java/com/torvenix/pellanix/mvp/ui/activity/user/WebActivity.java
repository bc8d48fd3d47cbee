package com.torvenix.pellanix.mvp.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The web pay page: shows "bm_sdk_web_url" and, on leaving, hands back the payment status under
 * "money" ("requesting" while the page reported nothing).
 */
public class WebActivity extends Activity {

    private String payStatus = "requesting";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("bm_sdk_web_url"));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putExtra("money", payStatus));
        super.onBackPressed();
    }
}
