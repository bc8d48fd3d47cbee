package com.torvenix.forum.find.ui.mvp;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.gamevideo.api.GameVideoRetrofit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks whether the signed-in user passed the exam that publishing videos takes; a pass is kept as
 * "is_exam" + user id in the app's preferences, which the publish menu reads, and handed to the
 * callback when there is one.
 */
public class ExamStatusChecker {

    public interface Callback {
        void onPassed(String value);
    }

    private final Context context;
    private final Callback callback;

    public ExamStatusChecker(Context context, Callback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void check() {
        long userId = UserManager.getInstance().userId;
        GameVideoRetrofit.getService().getExamStatus(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    String passed = result == null ? null : result.getData();
                    if (!TextUtils.isEmpty(passed)) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putString("is_exam" + userId, passed).apply();
                        if (callback != null) {
                            callback.onPassed(passed);
                        }
                    }
                }, e -> { });
    }
}
