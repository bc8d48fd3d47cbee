package com.torvenix.gamevideo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.chongya.e.c.ResultCallback;
import com.torvenix.gamevideo.api.GameVideoRetrofit;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVImageUploadBus;
import com.torvenix.gamevideo.bean.GVUploadInfo;
import com.torvenix.gamevideo.bean.VideoUploadBean;
import com.torvenix.gamevideo.bean.VideoUploadBus;
import com.torvenix.gamevideo.db.DaoManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Uploads the release's files (cover image and video) to the video storage with the keys the
 * server hands out, one at a time off the main thread, keeping the video's upload state in the
 * video db and posting its progress as VideoUploadBus.
 */
public class OssManager {

    /** Upload states of a VideoUploadBean. */
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_UPLOADED = 4;

    private static final OssManager INSTANCE = new OssManager();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private int uploadType;
    private boolean uploadEnabled;

    private OssManager() {
    }

    public static OssManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** 0 delete, 1 a single image, 2 a video release. */
    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    /** Whether the video is to be published once uploaded. */
    public void setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }

    /** Uploads the video (and its cover) and hands back the video with its addresses, or null. */
    public void uploadVideo(String path, final VideoUploadBean bean, final ResultCallback<VideoUploadBean> callback) {
        bean.setCompressPath(path);
        worker.execute(() -> {
            final VideoUploadBean result = uploadNow(bean);
            if (callback != null) {
                main.post(() -> callback.onResult(result));
            }
        });
    }

    /** Uploads a finished video's cover, then tells the release screen (GVImageUploadBus). */
    public void upload(final VideoUploadBean bean) {
        worker.execute(() -> {
            boolean done;
            try {
                GVUploadInfo info = uploadInfo();
                done = info != null && !TextUtils.isEmpty(bean.getImagePath());
                if (done) {
                    File image = new File(bean.getImagePath());
                    bean.setImageBucket(info.getImagesBucket());
                    bean.setImageObjectKey(info.getImagesUploadPath() + "/" + image.getName());
                    bean.setImageHttp(put(info, info.getImagesBucket(), info.getImagesUploadPath(), image));
                    save(bean);
                }
            } catch (IOException e) {
                done = false;
            }
            final boolean success = done;
            main.post(() -> EventBus.getDefault().post(new GVImageUploadBus(success)));
        });
    }

    /** Removes a stored file of a release that is given up. */
    public void deleteObject(Context context, final String bucket, final String key) {
        worker.execute(() -> {
            try {
                GameVideoRetrofit.getService().deleteObject(bucket, key).execute();
            } catch (IOException ignored) {
                // the file stays stored; nothing links to it
            }
        });
    }

    /** Uploads a single image to the images folder. */
    public void uploadFile(final String path, int type) {
        worker.execute(() -> {
            try {
                GVUploadInfo info = uploadInfo();
                if (info != null) {
                    put(info, info.getImagesBucket(), info.getImagesUploadPath(), new File(path));
                }
            } catch (IOException ignored) {
                // the image stays local; the release asks again
            }
        });
    }

    /** Deletes a local file of a release that is given up. */
    public void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private VideoUploadBean uploadNow(VideoUploadBean bean) {
        if (bean.getUserId() == 0) {
            bean.setUserId(UserManager.getInstance().userId);
        }
        if (TextUtils.isEmpty(bean.getIdentification())) {
            // The release screen and the video tab know an upload by this sign.
            bean.setIdentification(SignUtils.getSign(bean.getCompressPath() + bean.getDuration() + bean.getSize()
                    + UserManager.getInstance().userId));
        }
        bean.setUploadStatus(STATUS_UPLOADING);
        save(bean);
        progress(bean, 0, false);
        try {
            GVUploadInfo info = uploadInfo();
            if (info == null) {
                throw new IOException("no upload keys");
            }
            if (!TextUtils.isEmpty(bean.getImagePath()) && TextUtils.isEmpty(bean.getImageHttp())) {
                File image = new File(bean.getImagePath());
                bean.setImageBucket(info.getImagesBucket());
                bean.setImageObjectKey(info.getImagesUploadPath() + "/" + image.getName());
                bean.setImageHttp(put(info, info.getImagesBucket(), info.getImagesUploadPath(), image));
            }
            File video = new File(bean.getCompressPath());
            bean.setVideoBucket(info.getVideoBucket());
            bean.setVideoObjectKey(info.getVideoUploadPath());
            bean.setVideoPathObjectKeyName(video.getName());
            bean.setVideoHttp(put(info, info.getVideoBucket(), info.getVideoUploadPath(), video));
            bean.setProgress(100);
            bean.setUploadStatus(STATUS_UPLOADED);
            save(bean);
            progress(bean, 100, true);
            return bean;
        } catch (IOException e) {
            bean.setUploadStatus(STATUS_FAILED);
            save(bean);
            progress(bean, bean.getProgress(), false);
            return null;
        }
    }

    private GVUploadInfo uploadInfo() throws IOException {
        Response<GVDataObject<GVUploadInfo>> response = GameVideoRetrofit.getService()
                .uploadInfo(UserManager.getInstance().userId).execute();
        GVDataObject<GVUploadInfo> body = response.body();
        return body != null && "1".equals(body.getState()) ? body.getData() : null;
    }

    /** Stores the file under bucket/folder/name and gives its address. */
    private String put(GVUploadInfo info, String bucket, String folder, File file) throws IOException {
        if (!file.isFile()) {
            throw new IOException("missing " + file);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        Response<GVDataObject<String>> response = GameVideoRetrofit.getService()
                .putObject(info.getSecurityToken(), bucket, folder + "/" + file.getName(), body).execute();
        GVDataObject<String> result = response.body();
        if (result == null || !"1".equals(result.getState())) {
            throw new IOException(result == null ? "upload refused" : result.getMsg());
        }
        return result.getData();
    }

    private void save(VideoUploadBean bean) {
        DaoManager.getInstance().getDaoSession().getVideoUploadBeanDao().insertOrReplace(bean);
    }

    /** Tells the screens how the upload goes: its progress, then the video in its new state. */
    private void progress(VideoUploadBean bean, int percent, boolean success) {
        final VideoUploadBus bus = new VideoUploadBus(bean.getIdentification(), percent, bean.getUploadStatus(), success);
        main.post(() -> {
            EventBus.getDefault().post(bus);
            EventBus.getDefault().post(bean);
        });
    }
}
