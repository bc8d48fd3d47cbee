// Stand-in for the Umeng social SDK (not served by Maven Central): an image to share, from a URL or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final Context context;
    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.context = context;
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.url = null;
        this.resId = resId;
    }
}
