// Stand-in for Tencent X5 WebView (not served by Maven Central): the web storage of the system WebView.
package com.tencent.smtt.sdk;

public class WebStorage {

    private static WebStorage sInstance;

    private WebStorage() {
    }

    public static synchronized WebStorage getInstance() {
        if (sInstance == null) {
            sInstance = new WebStorage();
        }
        return sInstance;
    }

    /** Deletes every origin's Web SQL, local storage and app cache data. */
    public void deleteAllData() {
        android.webkit.WebStorage.getInstance().deleteAllData();
    }
}
