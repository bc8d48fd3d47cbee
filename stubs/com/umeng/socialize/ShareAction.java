// Stand-in for the Umeng social SDK (not served by Maven Central): a share reports to its callback that the platform app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMWeb media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms == null ? new SHARE_MEDIA[0] : platforms.clone();
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Opens the share board. With no platform client installed, the share goes to the first
     * platform of the display list and fails there: the callback gets onStart and then onError
     * with that platform, both on the main thread. With an empty display list nothing happens.
     */
    public void open() {
        final UMShareListener listener = callback;
        if (listener == null || displayList.length == 0) {
            return;
        }
        final SHARE_MEDIA platform = displayList[0];
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, new IllegalStateException(platform.getName() + " is not installed"));
            }
        });
    }
}
