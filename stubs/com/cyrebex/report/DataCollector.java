// Stand-in for the data collection reporter of the other version (the app's usage reports to its
// statistics server, which can't be had): takes the calls and records nothing.
package com.cyrebex.report;

import android.content.Context;

public class DataCollector {

    private static final DataCollector INSTANCE = new DataCollector();

    public static DataCollector getInstance() {
        return INSTANCE;
    }

    public void reportClick(Context context, String source, String page, String appId, String appName) {
    }
}
