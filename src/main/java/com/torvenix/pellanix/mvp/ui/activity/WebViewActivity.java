package com.torvenix.pellanix.mvp.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;

/**
 * A web page in the app: the title of the "title" extra over the page of the "webUrl" extra,
 * whose links open inside it.
 */
public class WebViewActivity extends BamenActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_webview;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_store_webview_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.store_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("webUrl");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
