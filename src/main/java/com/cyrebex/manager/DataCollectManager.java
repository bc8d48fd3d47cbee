package com.cyrebex.manager;

import android.content.Context;

import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.pellanix.basecommonlib.utils.UserManager;

import java.util.List;

/**
 * The data collection's reports at sign-in. Its server is not rebuilt, so nothing is sent; the users
 * already reported as new are kept in the "UserList" list, which the sign-in screens read.
 */
public class DataCollectManager {

    private static final DataCollectManager INSTANCE = new DataCollectManager();

    public static DataCollectManager getInstance() {
        return INSTANCE;
    }

    /** The device data reported after a sign-in. */
    public void collect(Context context) {
    }

    /** Reports the signed-in user as new, once per user. */
    public void uploadNewUser(Context context) {
        String userId = String.valueOf(UserManager.getInstance().userId);
        List<String> users = PreferenceUtils.getStringList("UserList", "ListSize", "userId");
        if (!users.contains(userId)) {
            users.add(userId);
            PreferenceUtils.putStringList("UserList", "ListSize", "userId", users);
        }
    }
}
