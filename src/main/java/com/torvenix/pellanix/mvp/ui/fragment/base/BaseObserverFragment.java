/*
 * Abstract base fragment that turns download-framework EventBus events into main-flow callbacks.
 * onCreate sets up DownloadManager, and onViewCreated registers the fragment with EventBus. Each
 * of three event types becomes a Handler message that calls an overridable hook, and these hooks
 * do nothing by default. onDestroy unregisters, drops queued messages, and releases
 * DownloadManager.
 */
package com.torvenix.pellanix.mvp.ui.fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.torvenix.downframework.android.events.AppDownloadEvent;
import com.torvenix.downframework.android.events.AppDownloadEvent2;
import com.torvenix.downframework.android.events.AppStatusEvent;
import com.torvenix.downframework.download.DownloadManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseObserverFragment extends BamenFragment {

    private static final int MSG_APP_ADDED = 1;
    private static final int MSG_APP_UPDATED = 2;
    private static final int MSG_APP_STATUS = 3;

    private Handler messageHandler;

    public BaseObserverFragment() {
        // Handler(Callback) binds to the Looper of the constructing thread, and every hook below
        // runs there.
        messageHandler = new Handler(msg -> handleMessage(msg));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity field passed to init was set earlier, in BamenFragment.onAttach.
        super.onCreate(savedInstanceState);
        // 下载初始化
        DownloadManager.getInstance().init(activity);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again when the view is rebuilt while the fragment lives, so
        // registration is guarded against EventBus's duplicate-registration error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A message with a null payload never reaches a hook.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_APP_ADDED:
                if (msg.obj != null) {
                    onAppAdded(msg.obj);
                }
                break;
            case MSG_APP_UPDATED:
                if (msg.obj != null) {
                    onAppUpdated(msg.obj);
                }
                break;
            case MSG_APP_STATUS:
                if (msg.obj != null) {
                    onAppStatusChanged(msg.obj);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Subscribe
    public void onEvent(AppDownloadEvent2 event) {
        Object status = event.data;
        Message msg = new Message();
        msg.what = MSG_APP_ADDED;
        msg.obj = status;
        messageHandler.sendMessage(msg);
    }

    @Subscribe
    public void onEvent(AppStatusEvent event) {
        Message msg = new Message();
        msg.what = MSG_APP_UPDATED;
        msg.obj = event.data;
        messageHandler.sendMessage(msg);
    }

    @Subscribe
    public void onEvent(AppDownloadEvent event) {
        Message msg = new Message();
        msg.what = MSG_APP_STATUS;
        msg.obj = event.data;
        messageHandler.sendMessage(msg);
    }

    /**
     * The default returns 0 and ignores the payload.
     */
    public int onAppAdded(Object info) {
        return 0;
    }

    public void onAppUpdated(Object info) {
    }

    public void onAppStatusChanged(Object info) {
    }

    @Override
    public void onDestroy() {
        // Unregistering and clearing queued messages first means no hook runs on a destroyed
        // fragment; DownloadManager is released after super.onDestroy.
        EventBus.getDefault().unregister(this);
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        DownloadManager.getInstance().release();
    }

}
