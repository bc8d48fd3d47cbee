package com.torvenix.gamevideo.mvp.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.pellanix.basecommonlib.utils.DiskCache;
import com.pellanix.basecommonlib.utils.UserManager;
import com.tencent.smtt.sdk.WebView;
import com.torvenix.gamevideo.R;
import com.torvenix.resource.ResourceConfig;

/**
 * The exam a user takes before releasing a first video, or before a first wish (type "vow"): the
 * web page screen on the H5 domain's exam page, asked for the caller's type. The page reports its
 * result through the "obj" bridge, which keeps it per user under the key the screen's callers read.
 */
public class GVWebViewActivity extends GVAtWebViewActivity {

    private boolean vow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        String type = getIntent().getStringExtra("type");
        vow = "vow".equals(type);
        if (getIntent().getStringExtra("webUrl") == null) {
            getIntent().putExtra("webUrl", ResourceConfig.getString("BAMEN_H5_DOMAIN") + "video/exam"
                    + (TextUtils.isEmpty(type) ? "" : "?type=" + type));
            getIntent().putExtra("title", getString(vow ? R.string.vow : R.string.gv_exam_title));
        }
        super.onCreate(savedInstanceState);
    }

    /** The bridge is added as soon as the layout is set, before the page loads. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ((WebView) findViewById(R.id.gv_web_webView)).addJavascriptInterface(new ExamBridge(), "obj");
    }

    public class ExamBridge {

        /** The exam's result as the page reports it; an empty one is not kept. */
        @JavascriptInterface
        public void examResult(String result) {
            if (!TextUtils.isEmpty(result)) {
                DiskCache.get(GVWebViewActivity.this)
                        .put((vow ? "vow_is_exam" : "is_exam") + UserManager.getInstance().userId, result);
            }
        }
    }
}
