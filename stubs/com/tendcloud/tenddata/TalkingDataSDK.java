// Stand-in for the TalkingData analytics SDK (not served by Maven Central): records nothing.
package com.tendcloud.tenddata;

import android.content.Context;

public class TalkingDataSDK {

    public static void init(Context context, String appId, String channelId, String custom) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }
}
