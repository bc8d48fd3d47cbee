/*
 * Shows the page given by the "webUrl" and "title" intent extras in the com.tencent.smtt WebView.
 * A LoadSir overlay covers the view until the page finishes loading, and tapping it reloads the
 * same URL. Back steps through the web history before closing the activity. Links with other
 * schemes and downloads are handed to other apps through intents, an SSL error cancels the load,
 * and onDestroy detaches and destroys the WebView.
 */
package com.torvenix.gamevideo.mvp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.gamevideo.R;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class GVAtWebViewActivity extends Activity {
    /**
     * Registered on the WebView in initViews; the page client hides it in onPageFinished.
     */
    public LoadService loadService;

    private String webUrl, pageTitle;

    ImageButton backButton;

    TextView titleView;

    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gv_at_activity_webview);
        initViews();
    }

    public void initViews() {
        // Both extras can be missing, in which case null goes to setText and loadUrl.
        webUrl = getIntent().getStringExtra("webUrl");
        pageTitle = getIntent().getStringExtra("title");
        BmLogUtils.e("gl", "url = " + webUrl);
        backButton = findViewById(R.id.gv_web_actionBar_back);
        titleView = findViewById(R.id.gv_web_actionBar_middleTitle);
        webView = findViewById(R.id.gv_web_webView);
        titleView.setText(pageTitle);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Status bar tinted white to match the page's action bar.
        StatusBarUtils.setColor(this, getResources().getColor(R.color.white), 0);

        // The overlay wraps the WebView, and tapping it reloads the original webUrl rather than
        // the current page.
        loadService = LoadSir.getDefault().register(webView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadUrl(webUrl);
            }
        });
        // Shows timeout when offline and error otherwise, but initWebView replaces it with the
        // loading state straight away.
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            loadService.showCallback(TimeoutCallback.class);
        } else {
            loadService.showCallback(ErrorCallback.class);
        }
        initWebView();
    }

    @Override
    public void onBackPressed() {
        // Web history goes back first; only when it is empty does the activity close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void initWebView() {
        loadService.showCallback(LoadingCallback.class);

        CookieManager cookieManager = CookieManager.getInstance();
        // From API 21 third-party cookies are allowed per view; older versions only offer the
        // global cookie switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }
        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        // Cache limit of 5 * 1024 * 1024 = 5,242,880 bytes.
        settings.setAppCacheMaxSize(5 * 1024 * 1024);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // Downloads open outside the app, and page links go through AtWebViewClient's scheme
        // check.
        webView.setDownloadListener(new DownloadIntentListener());
        webView.setWebViewClient(new AtWebViewClient());
        webView.setWebChromeClient(new WebChromeClient()
        );
        loadUrl(webUrl);
    }

    /**
     * Guarded, since the reload listener can call this at any time.
     */
    private void loadUrl(String url) {
        if (webView != null)
            webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Removes the view from its parent before destroy; any Throwable raised here is
            // swallowed.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            if (webView != null) {
                webView.destroy();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Hands each download URL to whatever app handles ACTION_VIEW for it.
     */
    class DownloadIntentListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long size
        ) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private class AtWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // 证书错误时中止加载
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Empty URLs and http, https and ftp links stay in the WebView; others, such as a tel:
            // or market: link, are handed to the system as an intent.
            if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns true even when starting the intent fails, so the WebView never tries to
                // load the scheme itself.
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The overlay is hidden only when a page finishes; load errors do not bring the error
            // state back.
            loadService.showSuccess();
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
        }
    }
}
