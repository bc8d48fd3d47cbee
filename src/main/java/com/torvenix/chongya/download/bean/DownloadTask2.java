/*
 * Runs the download described by one DownloadTaskEntity on a pool shared by every instance, and
 * lets it be cancelled. download() checks that the entity, its url, path and file name are set,
 * then starts the task on that pool and returns itself for chaining. cancel() marks the entity
 * cancelled and, unless the task was already cancelled, tells the callback and interrupts the
 * task, swallowing any error from either.
 */
package com.torvenix.chongya.download.bean;

import com.torvenix.chongya.download.utils.DownloadUtils;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.chongya.e.c.Callback2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class DownloadTask2 extends DownloadAsyncTask {

    /**
     * Static, so at most three of these tasks run at once; later ones wait in the pool's queue.
     */
    private static final ExecutorService LIMITED_TASK_EXECUTOR =
            Executors.newFixedThreadPool(3);

    public DownloadTask2(OkHttpClient client, DownloadTaskEntity task, Callback2 callback) {
        super(client, task, callback);
    }

    public void cancel() {
        // Set before the check, so the entity reads CANCEL even when the task had already been
        // cancelled.
        mTaskEntity.setTaskStatus(DownloadStatus.CANCEL);
        if (!isCancelled()) {
            try {
                mCallback.onCancelled();
                cancel(true);
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    public DownloadTask2 download() {
        if (mTaskEntity == null) {
            DownloadUtils.illegalArgument("TaskEntity should not be null");
        }
        if (mTaskEntity.getUrl() == null) {
            DownloadUtils.illegalArgument("TaskEntity url should not be null");
        }
        if (mTaskEntity.getFilePath() == null || mTaskEntity.getFileName() == null) {
            DownloadUtils.illegalArgument("FilePath or FileName should not be null");
        }
        executeOnExecutor(LIMITED_TASK_EXECUTOR);
        return this;
    }

    public DownloadTaskEntity getTaskEntity() {
        return mTaskEntity;
    }


}
