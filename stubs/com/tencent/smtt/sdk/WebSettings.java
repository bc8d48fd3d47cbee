// Stand-in for Tencent X5 WebView (not served by Maven Central): the web view's settings, passed on to the system WebView's WebSettings.
package com.tencent.smtt.sdk;

public class WebSettings {

    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    public enum LayoutAlgorithm {
        NARROW_COLUMNS
    }

    public enum PluginState {
        ON
    }

    private final android.webkit.WebSettings mSettings;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        mSettings.setJavaScriptEnabled(enabled);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) {
        mSettings.setJavaScriptCanOpenWindowsAutomatically(enabled);
    }

    public void setCacheMode(int mode) {
        mSettings.setCacheMode(mode);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        mSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setUseWideViewPort(boolean use) {
        mSettings.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        mSettings.setLoadWithOverviewMode(overview);
    }

    public void setSupportZoom(boolean support) {
        mSettings.setSupportZoom(support);
    }

    public void setDomStorageEnabled(boolean enabled) {
        mSettings.setDomStorageEnabled(enabled);
    }

    /** Plugins and the app cache are gone from newer system WebViews; there the calls have no effect. */
    public void setPluginState(PluginState state) {
        try {
            mSettings.setPluginState(android.webkit.WebSettings.PluginState.valueOf(state.name()));
        } catch (LinkageError | UnsupportedOperationException ignored) {
            // not supported by this system WebView
        }
    }

    public void setAppCacheEnabled(boolean enabled) {
        try {
            mSettings.setAppCacheEnabled(enabled);
        } catch (LinkageError | UnsupportedOperationException ignored) {
            // not supported by this system WebView
        }
    }

    public void setAppCachePath(String path) {
        try {
            mSettings.setAppCachePath(path);
        } catch (LinkageError | UnsupportedOperationException ignored) {
            // not supported by this system WebView
        }
    }

    public void setAppCacheMaxSize(long size) {
        try {
            mSettings.setAppCacheMaxSize(size);
        } catch (LinkageError | UnsupportedOperationException ignored) {
            // not supported by this system WebView
        }
    }
}
