// Stand-in for the TalkingData SMS SDK (not served by Maven Central): holds the context it was given, none here.
package com.tendcloud.tenddata;

import android.content.Context;

public class TalkingDataSMS {

    public static Context mContext;
}
