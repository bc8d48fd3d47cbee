package com.torvenix.pellanix.mvp.ui.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.torvenix.downframework.android.events.AppDownloadEvent;
import com.torvenix.downframework.android.events.AppDownloadEvent2;
import com.torvenix.downframework.android.events.AppStatusEvent;
import com.torvenix.downframework.download.DownloadManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen that follows download events from creation to destruction. The app of each event (an
 * AppInfo, never null) reaches a hook on the main thread: AppDownloadEvent2 and AppDownloadEvent
 * go to updateProgress, AppStatusEvent to onAppUpdated.
 */
public abstract class BaseObserverFragmentActivity extends BamenActivity {

    /** Preference that holds what posting a comment needs (see getCommentMode). */
    public static final String KEY_COMMENT_MODE = "comment_mode";

    private static final int MSG_APP_PROGRESS = 1;
    private static final int MSG_APP_UPDATED = 2;

    private final Handler messageHandler = new Handler(Looper.getMainLooper(), this::handleMessage);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 下载初始化
        DownloadManager.getInstance().init(this);
        super.onCreate(savedInstanceState);
        initialize();
        // Registered once the hooks have built the screen, so sticky events find it ready. A
        // screen that registered itself in a hook is left as it is.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** Runs after initView() and initData(), for screens that name their setup so. */
    public void initialize() {
    }

    /**
     * What posting a comment needs: 1 a login, 2 the app installed (natively or virtually), 3 a
     * bound phone number. Read from the "comment_mode" preference; 1 when none is stored.
     */
    protected int getCommentMode() {
        int mode = PreferenceUtils.getInt(KEY_COMMENT_MODE);
        return mode <= 0 ? 1 : mode;
    }

    private boolean handleMessage(Message msg) {
        if (msg.obj == null) {
            return true;
        }
        if (msg.what == MSG_APP_PROGRESS) {
            updateProgress(msg.obj);
        } else if (msg.what == MSG_APP_UPDATED) {
            onAppUpdated(msg.obj);
        }
        return true;
    }

    private void post(int what, Object data) {
        messageHandler.sendMessage(messageHandler.obtainMessage(what, data));
    }

    @Subscribe
    public void onEvent(AppDownloadEvent2 event) {
        post(MSG_APP_PROGRESS, event.data);
    }

    @Subscribe
    public void onEvent(AppStatusEvent event) {
        post(MSG_APP_UPDATED, event.data);
    }

    @Subscribe
    public void onEvent(AppDownloadEvent event) {
        post(MSG_APP_PROGRESS, event.data);
    }

    /** An app's download was added or changed state or progress. The result is not used. */
    public int updateProgress(Object appInfo) {
        return 0;
    }

    /** An app's status was changed from a screen, e.g. its install was started. */
    public void onAppUpdated(Object appInfo) {
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        DownloadManager.getInstance().release();
    }
}
