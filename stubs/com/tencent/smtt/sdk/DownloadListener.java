// Stand-in for Tencent X5 WebView (not served by Maven Central): told when a page link leads to a download.
package com.tencent.smtt.sdk;

public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
