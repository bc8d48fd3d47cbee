package com.torvenix.basecommonres.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.torvenix.downframework.android.events.AppDownloadEvent;
import com.torvenix.downframework.android.events.AppDownloadEvent2;
import com.torvenix.downframework.android.events.AppStatusEvent;
import com.torvenix.downframework.download.DownloadManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Status bar lazy fragment that follows download events while its view exists. Each event's app
 * is handed to a hook on the main thread, never null: AppDownloadEvent2 to onDownloadUpdate,
 * AppStatusEvent to onDownloadRemoved and AppDownloadEvent to onDownloadChanged.
 */
public abstract class BaseObserverStateBarLazyFragment extends BaseStateBarLazyFragment {

    private static final int MSG_APP_ADDED = 1;
    private static final int MSG_APP_UPDATED = 2;
    private static final int MSG_APP_STATUS = 3;

    private final Handler messageHandler = new Handler(Looper.getMainLooper(), this::handleMessage);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 下载初始化
        DownloadManager.getInstance().init(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A subclass may have registered itself already (EventBus throws on a second register).
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private boolean handleMessage(Message msg) {
        if (msg.obj == null) {
            return true;
        }
        switch (msg.what) {
            case MSG_APP_ADDED:
                onDownloadUpdate(msg.obj);
                break;
            case MSG_APP_UPDATED:
                onDownloadRemoved(msg.obj);
                break;
            case MSG_APP_STATUS:
                onDownloadChanged(msg.obj);
                break;
            default:
                break;
        }
        return true;
    }

    private void post(int what, Object data) {
        messageHandler.sendMessage(messageHandler.obtainMessage(what, data));
    }

    @Subscribe
    public void onEvent(AppDownloadEvent2 event) {
        post(MSG_APP_ADDED, event.data);
    }

    @Subscribe
    public void onEvent(AppStatusEvent event) {
        post(MSG_APP_UPDATED, event.data);
    }

    @Subscribe
    public void onEvent(AppDownloadEvent event) {
        post(MSG_APP_STATUS, event.data);
    }

    /** An app's download was added or progressed (an AppInfo). The result is not used. */
    public int onDownloadUpdate(Object info) {
        return 0;
    }

    /** An app's status was changed by the user, e.g. removed or installed (an AppInfo). */
    public void onDownloadRemoved(Object info) {
    }

    /** The download service changed an app's download state (an AppInfo). */
    public void onDownloadChanged(Object info) {
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().release();
    }
}
