// Stand-in for the Umeng social SDK (not served by Maven Central): no share platform app is installed, so a sign-in is reported cancelled.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** The action code passed to UMAuthListener for a profile request. */
    private static final int ACTION_GET_PROFILE_INFO = 2;

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** No platform client (WeChat, QQ, Weibo) is available here. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /**
     * Starts a sign-in with the platform. Without the platform's client the sign-in cannot go on,
     * so the listener gets onStart and then onCancel, both on the main thread.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onCancel(platform, ACTION_GET_PROFILE_INFO);
            }
        });
    }

    /** No share or sign-in is ever waiting for an activity result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
