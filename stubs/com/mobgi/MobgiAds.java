// Stand-in for the Mobgi ads SDK (not served by Maven Central): initializes nothing and serves no ad.
package com.mobgi;

import android.content.Context;

public class MobgiAds {

    public interface InitCallback {
        void onSuccess();

        void onError(Throwable error);
    }

    /** There is nothing to set up, so the callback hears success at once. */
    public static void init(Context context, String appKey, InitCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void onAppExit() {
    }
}
