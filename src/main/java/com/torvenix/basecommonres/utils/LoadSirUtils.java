package com.torvenix.basecommonres.utils;

import com.kingja.loadsir.core.LoadService;

public final class LoadSirUtils {

    private LoadSirUtils() {
    }

    /** Shows the empty state with message (empty for the default text) and image (0 for none). */
    public static void showEmpty(LoadService loadService, String message, int imageRes) {
        EmptyViewHelper.showEmpty(loadService, message, imageRes);
    }
}
