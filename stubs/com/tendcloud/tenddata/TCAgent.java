// Stand-in for the TalkingData analytics SDK (not served by Maven Central): records nothing.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onResume(Context context, String pageName, String label) {
    }

    public static void onPause(Context context) {
    }
}
