// Stand-in for the data-collection SDK's collector (com.cyrebex.core), an analytics service that is
// not rebuilt here: it records nothing.
package com.cyrebex.core;

import android.content.Context;

public class DataCollector {

    private static final DataCollector INSTANCE = new DataCollector();

    public static DataCollector getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    /** A search and whether it found anything ("YES"/"NO"). */
    public void onSearchResult(Context context, String keyword, String found) {
    }

    /** A click on an app of a list (the list's source and page, the app's id and name). */
    public void reportAppClick(Context context, String sourceName, String pageName, String appId, String appName) {
    }
}
