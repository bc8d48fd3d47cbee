// Stand-in for Tencent X5 WebView (not served by Maven Central): receives a value from the web view, such as the files chosen for an upload.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
