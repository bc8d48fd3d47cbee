// Stand-in for Tencent X5 WebView (not served by Maven Central): answers a certificate error; cancel() stops the load.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

    void cancel();
}
