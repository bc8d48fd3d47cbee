/*
 * Uploads to an OSS object store and mirrors the apk's progress into a per-user row, reporting
 * everything over the default EventBus. An apk upload first writes the row as uploading. Its
 * callback then moves the row to uploaded or, on failure, to paused. Pausing and cancelling take
 * the running task out of a map keyed by package. Icons upload on their own and write their key on
 * the row. Screenshots upload one at a time, each success starting the next, and the last one
 * merges the keys into the row and posts it.
 */
package com.torvenix.pellanix.upload;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.pellanix.data.appshare.AppIconUpdateInfo;
import com.torvenix.pellanix.data.appshare.AppShareInfo;
import com.torvenix.pellanix.data.appshare.UploadFail;
import com.torvenix.pellanix.data.events.UploadMessage;
import com.torvenix.pellanix.data.homepage.ApkListBean;
import com.torvenix.pellanix.data.model.appinfo.FileUpload;
import com.torvenix.pellanix.db.AppShareInfoDao;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.util.DrawableConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Uploads a share's files to the object store: the apk (keeping its draft row in the app's db,
 * status 1 uploading, 2 paused, 3 uploaded, and posting UploadMessage progress), the app's icon,
 * a custom icon (AppIconUpdateInfo) and the screenshots one after another. The row is posted as
 * an event when the apk or the screenshots finish; a failure posts UploadFail.
 */
public class UploadManager {

    /**
     * One shared instance, so the task map and the screenshot state are common to every caller.
     */
    private static final UploadManager INSTANCE = new UploadManager();
    /** The running apk upload of each package. */
    private final Map<String, OSSAsyncTask> apkTasks = new HashMap<>();
    /**
     * Holds only the latest screenshot upload. Each call replaces it, and resetImageUpload cancels
     * whichever one is current.
     */
    private OSSAsyncTask imageTask;
    /** Keys of the screenshot batch uploaded so far. */
    private final List<String> imageKeys = new ArrayList<>();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    private static AppShareInfoDao dao() {
        // Fetched anew on every call rather than stored in a field.
        return DaoManager.getInstance().getDaoSession().getAppShareInfoDao();
    }

    /** The signed-in user's draft row of a package, or null. */
    private static AppShareInfo row(String packageName) {
        // Matches package and current user id together, and unique() gives null when nothing
        // matches. The row is read fresh on each call, so callbacks see whatever stopUpload or
        // cancelUpload left.
        return dao().queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq(packageName),
                AppShareInfoDao.Properties.UserId.eq(UserManager.getInstance().userId)).unique();
    }

    /** The identification the share screens match progress by. */
    private static String identification(ApkListBean apk) {
        // Signs package, version code, size and user id joined as one string. The same apk and
        // user always give the same value, which lets putApk's progress events match the
        // identification startRow stores.
        return SignUtils.sign(apk.getPackageName() + String.valueOf(apk.getAppVersionCode()) + apk.getAppSize()
                + UserManager.getInstance().userId);
    }

    /** Starts a new share's apk upload, with the texts typed so far. */
    public void uploadApk(Context context, String bucket, String objectKey, OSS oss, ApkListBean apk,
                          String introduction, String features) {
        // Passes appId 0, whereas the update overload passes the shared app's id.
        AppShareInfo info = startRow(apk, objectKey, 0);
        info.setIntroduction(introduction);
        info.setFeatures(features);
        // Apart from inserting a missing row, startRow changes fields only in memory, so this
        // update is what saves them before the upload starts.
        dao().update(info);
        putApk(bucket, objectKey, oss, apk);
    }

    /** Starts the apk upload of a newer version of a shared app (appId), keeping its texts and screenshots. */
    public void uploadApk(String bucket, String objectKey, OSS oss, ApkListBean apk, long appId,
                          String features, String introduction, List<String> localImgPaths) {
        AppShareInfo info = startRow(apk, objectKey, appId);
        info.setIntroduction(introduction);
        info.setFeatures(features);
        // Unlike the first overload, this one also stores the given screenshot paths.
        info.setLocalImgPaths(localImgPaths);
        dao().update(info);
        putApk(bucket, objectKey, oss, apk);
    }

    /** The package's row, created when missing, marked uploading. */
    private AppShareInfo startRow(ApkListBean apk, String objectKey, long appId) {
        AppShareInfo info = row(apk.getPackageName());
        // A new row is inserted at once, so the later update in uploadApk has a stored row to
        // write to.
        if (info == null) {
            info = new AppShareInfo();
            info.setUserId(UserManager.getInstance().userId);
            info.setPackageName(apk.getPackageName());
            dao().insert(info);
        }
        info.setAppId(appId);
        info.setName(apk.getName());
        info.setVersion(apk.getAppVersion());
        info.setVersionCode(apk.getAppVersionCode());
        info.setSize(apk.getAppSize());
        info.setApkLocalFile(apk.getPath());
        info.setApkObjectKey(objectKey);
        info.setIdentification(identification(apk));
        // An icon already on the row is kept; the apk's icon is converted only when the row has
        // none.
        if (apk.getIcon() != null && info.getIcon() == null) {
            info.setIcon(DrawableConverter.toBytes(apk.getIcon()));
        }
        // Status 1 and apkUploadOver false reset a row that an earlier upload left paused or
        // finished.
        info.setStatus(1);
        info.setApkUploadOver(false);
        return info;
    }

    private void putApk(String bucket, String objectKey, OSS oss, ApkListBean apk) {
        String packageName = apk.getPackageName();
        String identification = identification(apk);
        PutObjectRequest request = new PutObjectRequest(bucket, objectKey, apk.getPath());
        // The percent is currentSize*100/totalSize in long arithmetic: 5,000,000 of 20,000,000
        // bytes gives 25. A totalSize of 0 yields 0 instead of dividing by zero.
        request.setProgressCallback((r, currentSize, totalSize) -> EventBus.getDefault().post(
                new UploadMessage(identification, totalSize > 0 ? (int) (currentSize * 100 / totalSize) : 0, currentSize)));
        // The lock spans both starting the task and storing it. A callback on another thread waits
        // on the same lock, so its remove finds the entry.
        synchronized (apkTasks) {
            OSSAsyncTask task = oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest r, PutObjectResult result) {
                    synchronized (apkTasks) { apkTasks.remove(packageName); }
                    // Reads the row again rather than reusing the one from startRow, so a row that
                    // cancelUpload deleted meanwhile is not written back.
                    AppShareInfo info = row(packageName);
                    if (info != null) {
                        info.setStatus(3);
                        info.setApkUploadOver(true);
                        dao().update(info);
                        EventBus.getDefault().post(info);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest r, ClientException clientException, ServiceException serviceException) {
                    synchronized (apkTasks) { apkTasks.remove(packageName); }
                    AppShareInfo info = row(packageName);
                    // Only an uploading row becomes paused. A row with any other status, such as
                    // one stopUpload already set to 2, is left as it is and not posted again.
                    if (info != null && info.getStatus() == 1) {
                        info.setStatus(2);
                        dao().update(info);
                        EventBus.getDefault().post(info);
                    }
                    // Sent whether or not a row was changed.
                    EventBus.getDefault().post(new UploadFail(packageName));
                }
            });
            apkTasks.put(packageName, task);
        }
    }

    /** Pauses a package's apk upload: its row becomes status 2. */
    public void stopUpload(String packageName) {
        OSSAsyncTask task;
        // Removing the task under the lock before cancelling means a second call finds no task.
        // The row is still marked paused and posted even when no upload was running.
        synchronized (apkTasks) { task = apkTasks.remove(packageName); }
        if (task != null) {
            task.cancel();
        }
        AppShareInfo info = row(packageName);
        if (info != null) {
            info.setStatus(2);
            dao().update(info);
            EventBus.getDefault().post(info);
        }
    }

    public void pause(String packageName) {
        stopUpload(packageName);
    }

    /** Stops a package's apk upload and drops its draft row. */
    public void cancelUpload(String packageName, String sign) {
        OSSAsyncTask task;
        synchronized (apkTasks) { task = apkTasks.remove(packageName); }
        if (task != null) {
            task.cancel();
        }
        // The row is deleted whether or not a task was running, and nothing is posted.
        AppShareInfo info = row(packageName);
        if (info != null) {
            dao().delete(info);
        }
    }

    /** Uploads the app's own icon; its key goes on the package's row. */
    public void uploadApkIcon(String bucket, String path, OSS oss, Drawable icon, String packageName) {
        // The key is path/sign(package+userId).png, so the same user and package always reuse one
        // key.
        String key = path + "/" + SignUtils.sign(packageName + UserManager.getInstance().userId) + ".png";
        PutObjectRequest request = new PutObjectRequest(bucket, key, DrawableConverter.toBytes(icon));
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest r, PutObjectResult result) {
                AppShareInfo info = row(packageName);
                if (info != null) {
                    // The same key goes into both icon fields.
                    info.setHttpAppIcon(key);
                    info.setUploadImgIcon(key);
                    dao().update(info);
                }
            }

            @Override
            public void onFailure(PutObjectRequest r, ClientException clientException, ServiceException serviceException) {
                EventBus.getDefault().post(new UploadFail(packageName));
            }
        });
    }

    public void uploadIcon(String bucket, String path, OSS oss, Drawable icon, String packageName) {
        uploadApkIcon(bucket, path, oss, icon, packageName);
    }

    /** Uploads an icon the user picked; its key is posted as an AppIconUpdateInfo. */
    public void uploadCustomIcon(String bucket, String path, OSS oss, String iconPath, String packageName, Context context) {
        // The key comes from the local file path and the user id, so picking the same file again
        // gives the same key.
        String key = path + "/" + SignUtils.sign(iconPath + UserManager.getInstance().userId) + ".png";
        PutObjectRequest request = new PutObjectRequest(bucket, key, iconPath);
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest r, PutObjectResult result) {
                AppShareInfo info = row(packageName);
                if (info != null) {
                    info.setUploadImgIcon(key);
                    dao().update(info);
                }
                // Posted even when no row exists, so listeners get the key either way.
                EventBus.getDefault().post(new AppIconUpdateInfo(key));
            }

            @Override
            public void onFailure(PutObjectRequest r, ClientException clientException, ServiceException serviceException) {
                EventBus.getDefault().post(new UploadFail(packageName));
            }
        });
    }

    /** Forgets an earlier screenshot batch. */
    public void resetImageUpload() {
        if (imageTask != null) {
            imageTask.cancel();
            imageTask = null;
        }
        // Each success appends to imageKeys and imagesDone adds all of them. A new batch should
        // therefore start after this call, or it would carry the earlier batch's keys.
        imageKeys.clear();
    }

    /** Uploads a new share's screenshots from index on (status empty) or those added to a published one. */
    public void uploadImages(Context context, String bucket, String path, OSS oss, List<String> paths, String current,
                             int index, FileUpload fileUpload, String packageName, String status) {
        // Delegates with an empty kept-key list, so only this batch's uploads make up the row's
        // key list.
        uploadImages(context, bucket, path, oss, paths, current, new ArrayList<>(), index, fileUpload, packageName);
    }

    /** Uploads the screenshots from index on; the keys kept go first in the share's key list. */
    public void uploadImages(Context context, String bucket, String path, OSS oss, List<String> paths, String current,
                             List<String> keptKeys, int index, FileUpload fileUpload, String packageName) {
        // nanoTime in the signed string gives each upload a fresh key, even for the same file
        // twice. The suffix keeps the file's extension.
        String key = path + "/" + SignUtils.sign(current + System.nanoTime()) + imageSuffix(current);
        PutObjectRequest request = new PutObjectRequest(bucket, key, current);
        imageTask = oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest r, PutObjectResult result) {
                // Each key goes both into imageKeys, for imagesDone, and into the caller's
                // fileUpload list.
                imageKeys.add(key);
                fileUpload.getKeys().add(key);
                // Starting the next upload from this callback runs the uploads in sequence. With
                // three paths and index 0, the successes at 0 and 1 start 1 and 2, and the success
                // at 2 calls imagesDone. current must equal paths.get(index) for each path to be
                // covered once.
                int next = index + 1;
                if (next < paths.size()) {
                    uploadImages(context, bucket, path, oss, paths, paths.get(next), keptKeys, next, fileUpload, packageName);
                } else {
                    imagesDone(keptKeys, packageName);
                }
            }

            @Override
            public void onFailure(PutObjectRequest r, ClientException clientException, ServiceException serviceException) {
                // A failure ends the chain, so later paths are not tried.
                EventBus.getDefault().post(new UploadFail(packageName));
            }
        });
    }

    private static String imageSuffix(String file) {
        // Takes the extension from the last dot of the file name, so shot.final.png gives .png. A
        // name without a dot gets .jpg.
        String name = new File(file).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? ".jpg" : name.substring(dot);
    }

    /** All screenshots are up: the row (or, for a published share, a plain record) is posted. */
    private void imagesDone(List<String> keptKeys, String packageName) {
        // Kept keys come first, then this batch's keys in upload order.
        List<String> keys = new ArrayList<>(keptKeys);
        keys.addAll(imageKeys);
        AppShareInfo info = row(packageName);
        // Without a row, a record marked fully uploaded is built only for the event and is never
        // inserted.
        if (info == null) {
            info = new AppShareInfo();
            info.setPackageName(packageName);
            info.setApkUploadOver(true);
            info.setStatus(3);
            info.setImgUploadOver(true);
            info.setUploadImgKeys(keys);
        } else {
            info.setImgUploadOver(true);
            info.setUploadImgKeys(keys);
            // Status 3 is set only if the apk has also finished; otherwise the row keeps its
            // current status.
            if (info.getApkUploadOver()) {
                info.setStatus(3);
            }
            dao().update(info);
        }
        EventBus.getDefault().post(info);
    }
}
