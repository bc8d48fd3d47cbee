/*
 * Opens the web page screen with a URL and a title as intent extras. It checks that the title bar
 * shows the title and that the inner platform WebView was asked to load the URL. It also checks
 * that the web view and its container are visible once the page-finished callback has fired.
 */
package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvenix.gamevideo.mvp.view.activity.GVAtWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The video area's web page: its title, the page it loads, shown once the page has finished. */
@RunWith(RobolectricTestRunner.class)
public class GVAtWebViewActivityTest {

    @Test
    public void loadsThePageUnderItsTitle() {
        String url = "http://127.0.0.1:18080/h5/video/rules.html";
        GVAtWebViewActivity activity = GameVideoTestSupport.open(GVAtWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GVAtWebViewActivity.class)
                        .putExtra("webUrl", url).putExtra("title", "上传规则"));

        assertEquals("上传规则", ((TextView) activity.findViewById(R.id.gv_web_actionBar_middleTitle)).getText().toString());
        View x5 = activity.findViewById(R.id.gv_web_webView);
        // The view found by id is a ViewGroup wrapper, and the Robolectric-shadowed platform
        // WebView is its first child, so this cast and getChildAt(0) depend on that layout.
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) x5).getChildAt(0);
        ShadowWebView shadow = shadowOf(page);
        assertEquals(url, shadow.getLastLoadedUrl());

        // The shadow WebView loads nothing by itself, so the test calls the client's page-finished
        // callback directly to reach the visible state.
        shadow.getWebViewClient().onPageFinished(page, url);
        assertEquals(View.VISIBLE, x5.getVisibility());
        assertEquals(View.VISIBLE, ((View) x5.getParent()).getVisibility());
    }
}
