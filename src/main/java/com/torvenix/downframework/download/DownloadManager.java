package com.torvenix.downframework.download;

import android.content.Context;

import com.torvenix.chongya.download.bean.DownloadAsyncTask;
import com.torvenix.chongya.download.bean.DownloadTask2;
import com.torvenix.chongya.download.bean.DownloadTaskEntity;
import com.torvenix.chongya.download.utils.RequestManager2;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.chongya.e.c.Callback2;
import com.torvenix.downframework.android.events.AppDownloadEvent;
import com.torvenix.downframework.android.events.AppDownloadEvent2;
import com.torvenix.downframework.android.events.AppStatusEvent;
import com.torvenix.downframework.android.events.DownloadProgressEvent;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.utils.DownloadPaths;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * Downloads apps' APKs into {@link DownloadPaths#DOWNLOAD_DIR}: start, pause, resume (from the
 * bytes already saved) and cancel. The app's state and progress follow the download, and every
 * change is posted: AppDownloadEvent2 when a download is added or progresses, AppDownloadEvent
 * when its state changes, AppStatusEvent when it is removed. Screens that show downloads hold it
 * between init and release.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<Long, DownloadTask2> running = new HashMap<>();
    /** Paused tasks whose thread has not ended yet, and those of them to start again then. */
    private final Set<Long> stopping = new HashSet<>();
    private final Set<Long> resumeWhenStopped = new HashSet<>();
    private Context context;
    private int users;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        users++;
    }

    public synchronized void release() {
        if (users > 0) {
            users--;
        }
    }

    public Context getContext() {
        return context;
    }

    /** The file the app's APK is saved to. */
    public static String getSavePath(AppInfo app) {
        return DownloadPaths.DOWNLOAD_DIR + app.getAppid() + ".apk";
    }

    /** Adds the app to the download list (if it is not there) and downloads it. */
    public void start(AppInfo app) {
        if (running.containsKey(app.getAppid())) {
            // A paused task still writing its file: the new one appends after it has ended.
            if (stopping.contains(app.getAppid())) {
                resumeWhenStopped.add(app.getAppid());
                changed(app, DownloadStatus.WAITING);
            }
            return;
        }
        boolean added = !DownloadChecker.contains(app.getAppid());
        app.setApksavedpath(getSavePath(app));
        DownloadChecker.putTask(app);
        DownloadTaskEntity entity = new DownloadTaskEntity.Builder()
                .downloadId(String.valueOf(app.getAppid()))
                .url(app.getDownloadUrl())
                .filePath(DownloadPaths.DOWNLOAD_DIR)
                .fileName(app.getAppid() + ".apk")
                .build();
        app.setTaskEntity(entity);
        if (added) {
            EventBus.getDefault().post(new AppDownloadEvent2(app));
        }
        DownloadTask2 task = new DownloadTask2(RequestManager2.getInstance().getClient(), entity, new AppCallback(app));
        running.put(app.getAppid(), task);
        task.download();
    }

    /** Stops the download; the saved bytes stay for resume. */
    public void pause(AppInfo app) {
        resumeWhenStopped.remove(app.getAppid());
        DownloadTask2 task = running.get(app.getAppid());
        if (task != null && stopping.add(app.getAppid())) {
            task.cancel();
        }
    }

    /** Downloads the rest of a paused or failed download. */
    public void resume(AppInfo app) {
        start(app);
    }

    /** Stops the download, deletes its file and removes it from the download list. */
    public void cancel(AppInfo app) {
        pause(app);
        new File(getSavePath(app)).delete();
        DownloadChecker.removeTask(app);
        app.setState(-1);
        app.setProgress(0);
        app.setLoadNum(0);
        EventBus.getDefault().post(new AppStatusEvent(app));
    }

    /** A file download (such as the app's own new version) outside the download list. */
    public interface DownloadCallback {
        void onProgress(long current, long total, int percent);

        void onSuccess(File file);

        void onFailure(String message);
    }

    /** Downloads the url's file into the download folder (continuing a part already saved). */
    public void download(String url, DownloadCallback callback) {
        String fileName = DownloadAsyncTask.getFileNameFromUrl(url);
        DownloadTaskEntity entity = new DownloadTaskEntity.Builder()
                .url(url)
                .filePath(DownloadPaths.DOWNLOAD_DIR)
                .fileName(fileName)
                .build();
        new DownloadTask2(RequestManager2.getInstance().getClient(), entity, new Callback2<Object>() {
            @Override
            public void onLoading(long current, long total) {
                callback.onProgress(current, total, total <= 0 ? 0 : (int) (current * 100 / total));
            }

            @Override
            public void onResponse(Object response) {
                callback.onSuccess(new File(DownloadPaths.DOWNLOAD_DIR + fileName));
            }

            @Override
            public void onFailure(Call call, int tag, Exception e) {
                callback.onFailure(e.getMessage());
            }
        }).download();
    }

    public boolean isRunning(AppInfo app) {
        return running.containsKey(app.getAppid());
    }

    private void changed(AppInfo app, int state) {
        app.setState(state);
        DownloadChecker.updateTask(app);
        EventBus.getDefault().post(new AppDownloadEvent(app));
    }

    /** Carries the task's callbacks (on the main thread) to the app. */
    private class AppCallback extends Callback2<Object> {

        private final AppInfo app;
        private int cancelCalls;

        AppCallback(AppInfo app) {
            this.app = app;
        }

        @Override
        public void onStart() {
            changed(app, DownloadStatus.WAITING);
        }

        @Override
        public void onLoading(long current, long total) {
            app.setGameSize(total);
            app.setLoadNum(current);
            app.setProgress(total <= 0 ? 0 : (int) (current * 100 / total));
            app.setState(DownloadStatus.LOADING);
            EventBus.getDefault().post(new AppDownloadEvent2(app));
            EventBus.getDefault().post(new DownloadProgressEvent(app));
        }

        @Override
        public void onCancelled() {
            // Called when the task is cancelled, and again once its thread has ended.
            if (++cancelCalls > 1) {
                stopped();
                return;
            }
            if (app.getState() != DownloadStatus.CANCEL && app.getState() != -1 && DownloadChecker.contains(app.getAppid())) {
                changed(app, DownloadStatus.CANCEL);
            }
        }

        private void stopped() {
            running.remove(app.getAppid());
            stopping.remove(app.getAppid());
            if (resumeWhenStopped.remove(app.getAppid())) {
                start(app);
            }
        }

        @Override
        public void onFailure(Call call, int tag, Exception e) {
            running.remove(app.getAppid());
            app.setExceptionMessage(e.getMessage());
            // 4: stopped with part of the file saved (paused), anything else failed.
            changed(app, tag == DownloadStatus.CANCEL ? DownloadStatus.CANCEL : DownloadStatus.FAILURE);
        }

        @Override
        public void onResponse(Object response) {
            running.remove(app.getAppid());
            app.setProgress(100);
            app.setLoadNum(app.getGameSize());
            changed(app, DownloadStatus.SUCCESS);
        }
    }
}
