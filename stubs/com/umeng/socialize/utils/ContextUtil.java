// Stand-in for the Umeng social SDK (not served by Maven Central): gives the application context.
package com.umeng.socialize.utils;

import android.app.ActivityThread;
import android.content.Context;

public class ContextUtil {

    /** The running application, or null before it is created. */
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
