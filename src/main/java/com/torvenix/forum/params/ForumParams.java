package com.torvenix.forum.params;

import android.content.Context;

import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.UserManager;

import java.util.Map;

/** The parameters every forum request carries: the app's public ones and the signed-in user. */
public final class ForumParams {

    private ForumParams() {
    }

    /** A new map each call, signed for the signed-in user. */
    public static Map<String, String> getForumParams(Context context) {
        return SignUtils.signParams(context, UserManager.getInstance());
    }
}
