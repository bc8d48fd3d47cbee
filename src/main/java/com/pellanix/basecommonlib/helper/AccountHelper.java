package com.pellanix.basecommonlib.helper;

import android.content.Context;

/**
 * Checks made before acting for the account from a screen.
 */
public class AccountHelper {

    private AccountHelper() {
    }

    /** True when nothing may be started from the context: it is null, finishing or destroyed. */
    public static boolean isRestricted(Context context) {
        return com.pellanix.basecommonlib.common.ContextUtils.isDestroyed(context);
    }
}
