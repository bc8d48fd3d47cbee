package com.torvenix.pellanix.util;

import android.content.Context;

import com.google.gson.Gson;
import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.pellanix.http.StoreCallback;
import com.torvenix.pellanix.http.StoreDetailService;

/** The user's settings the app keeps between sessions. */
public class ConfigUtils {

    /** Keeps the user's current settings (after a change such as a real-name check). */
    public static void refresh(Context context) {
        UserManager.save(UserManager.getUser());
    }

    /** Loads the app's settings from the server into AppConstants.configData. */
    public static void loadConfig() {
        StoreDetailService.get().config().enqueue(new StoreCallback<Object>() {
            @Override
            protected void onSuccess(Object content) {
                AppConstants.configData = new Gson().toJson(content);
            }

            @Override
            protected void onFailure(String msg) {
            }
        });
    }
}
