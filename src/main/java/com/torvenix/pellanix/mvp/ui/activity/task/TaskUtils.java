/*
 * Builds the public parameters plus the user's token and the task code, and posts them once on an
 * IO thread. Both the reply and any error are dropped, so callers get no result.
 */
package com.torvenix.pellanix.mvp.ui.activity.task;

import android.content.Context;

import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.pellanix.http.ApiClient;

import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/** Tells the task server that the user did one of the app's tasks (by its code). */
public class TaskUtils {

    public static void reportTask(Context context, String taskCode) {
        Map<String, Object> params = SignUtils.getPublicParams(context);
        params.put("token", UserManager.getUser().token);
        params.put("taskCode", taskCode);
        ApiClient.getInstance().api().reportTask(params)
                .subscribeOn(Schedulers.io())
                .subscribe(reply -> { }, error -> { });
    }

    /**
     * Only forwards to reportTask with the same code.
     */
    public static void startTask(Context context, String taskCode) {
        reportTask(context, taskCode);
    }
}
