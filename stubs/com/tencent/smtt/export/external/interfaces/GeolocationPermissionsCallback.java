// Stand-in for Tencent X5 WebView (not served by Maven Central): answers a page's request for the device location.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {

    void invoke(String origin, boolean allow, boolean retain);
}
