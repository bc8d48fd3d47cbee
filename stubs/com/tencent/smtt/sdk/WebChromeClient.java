// Stand-in for Tencent X5 WebView (not served by Maven Central): file-chooser and geolocation callbacks, called by the WebView from the system WebChromeClient.
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

public class WebChromeClient {

    /** File input on old web views; by default no file is chosen. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }

    /** Return true to handle the file input and later answer through the callback. */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
    }

    /** What the page's file input asks for. */
    public abstract static class FileChooserParams {

        public abstract String[] getAcceptTypes();

        public abstract boolean isCaptureEnabled();

        /** The chosen files from a file-chooser activity's result, or null. */
        public static Uri[] parseResult(int resultCode, Intent data) {
            return android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, data);
        }
    }
}
