// Stand-in for Tencent X5 WebView (not served by Maven Central): the certificate error passed to WebViewClient.onReceivedSslError.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
