/*
 * Runs video upload, file upload, remote delete and publish jobs in an unbound started service,
 * and picks the job from the integer "flag" extra of each start intent. Each known flag first
 * copies the current uploadType and uploadEnabled into the OssManager singleton. For video jobs,
 * startUpload hands the bean to OssManager.uploadVideo, and its callback either publishes through
 * the presenter or stops the service. The presenter answers through onPublishResult, which deletes
 * the local row and files on success or marks the row as a draft on failure, then posts a
 * VideoRelaseSuccessBus event and stops the service. compressPath is the shared key that saveDraft
 * and deleteVideoFiles use to find the database row for the current user.
 */
package com.torvenix.gamevideo.mvp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.torvenix.chongya.e.c.ResultCallback;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVUploadInfo;
import com.torvenix.gamevideo.bean.VideoRelaseSuccessBus;
import com.torvenix.gamevideo.bean.VideoUploadBean;
import com.torvenix.gamevideo.db.VideoUploadBeanDao;
import com.torvenix.gamevideo.db.DaoManager;
import com.torvenix.gamevideo.mvp.presenter.UploadPresenter;
import com.torvenix.gamevideo.mvp.contract.UploadContract;
import com.torvenix.gamevideo.utils.OssManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传视频的服务
 */
public class UploadVideoService extends Service implements UploadContract.UploadContractView {

    /**
     * Tag for every Log call in this service.
     */
    private static String logTag = "UploadVideoService";

    /**
     * Created in onCreate; publishVideo results come back through onPublishResult on this service.
     */
    private UploadContract.Presenter presenter;

    /**
     * Set to 2 for flags 0, 3 and 4, to 1 for flag 1 and to 0 for flag 2, then copied into
     * OssManager.
     */
    private int uploadType;

    /**
     * Together with the current user id, this selects the single row used by saveDraft and
     * deleteVideoFiles; flags 0 and 3 and handleVideoRecord set it, but flag 4 leaves the value
     * from an earlier start.
     */
    private String compressPath;

    private VideoUploadBeanDao dao;

    /**
     * True only for flags 3 and 4; the startUpload callback reads it to choose between publishing
     * and just stopping.
     */
    private boolean uploadEnabled;

    /**
     * Fetches the DAO from the DaoManager session on first use and reuses it afterwards.
     */
    private VideoUploadBeanDao getDao() {
        if (dao == null)
            dao = DaoManager.getInstance().getDaoSession().getVideoUploadBeanDao();
        return dao;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so work arrives only as start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // OssManager is initialised here so that every later onStartCommand branch can use it.
        OssManager.getInstance().init(this);
        presenter = new UploadPresenter(this);
        Log.i(logTag, "onCreate---------------------------------------------------");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The platform passes a null intent when it restarts the service, and such an intent
        // carries no job, so only this start id is stopped.
        if (intent == null) {
            stopSelf(startId);
            return super.onStartCommand(intent, flags, startId);
        }
        // An intent without "flag" gets 0, a plain upload that is not published.
        int flag = intent.getIntExtra("flag", 0);
        Log.i(logTag, "onStartCommand:" + flag);
        switch (flag) {
            // Upload only: uploadEnabled is false, so the upload callback stops the service
            // instead of publishing.
            case 0:
                uploadEnabled = false;
                uploadType = 2;
                VideoUploadBean object = (VideoUploadBean) intent.getSerializableExtra("videoObject");
                compressPath = object.getCompressPath();
                OssManager.getInstance().setUploadType(uploadType);
                OssManager.getInstance().setUploadEnabled(uploadEnabled);
                startUpload(object);
                break;

            // Uploads the path from "video_path" with type 1; no callback is given, so this branch
            // never stops the service.
            case 1:
                uploadEnabled = false;
                uploadType = 1;
                String compressImagePath = intent.getStringExtra("video_path");
                OssManager.getInstance().setUploadType(uploadType);
                OssManager.getInstance().setUploadEnabled(uploadEnabled);
                OssManager.getInstance().uploadFile(compressImagePath, uploadType);
                break;


            // Deletes the remote file named by "video_path" and stops the service straight away.
            case 2:
                uploadEnabled = false;
                uploadType = 0;
                Log.i(logTag, "onHandleIntent=delet");
                String videoPath = intent.getStringExtra("video_path");
                OssManager.getInstance().setUploadType(uploadType);
                OssManager.getInstance().setUploadEnabled(uploadEnabled);
                OssManager.getInstance().deleteFile(videoPath);
                this.stopSelf();
                break;
            // Draft or publish flow; handleVideoRecord decides whether to upload again or publish
            // at once.
            case 3:
                uploadEnabled = true;
                uploadType = 2;
                VideoUploadBean object1 = (VideoUploadBean) intent.getSerializableExtra("videoObject");
                compressPath = object1.getCompressPath();
                OssManager.getInstance().setUploadType(uploadType);
                OssManager.getInstance().setUploadEnabled(uploadEnabled);
                handleVideoRecord(object1);
                break;
            // Publishing is enabled but the bean goes to OssManager.upload directly, bypassing
            // startUpload and compressPath.
            case 4:
                uploadEnabled = true;
                uploadType = 2;
                VideoUploadBean object2 = (VideoUploadBean) intent.getSerializableExtra("videoObject");
                OssManager.getInstance().setUploadType(uploadType);
                OssManager.getInstance().setUploadEnabled(uploadEnabled);
                OssManager.getInstance().upload(object2);
                break;
        }
        // Any other flag value does no work and does not stop the service.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 处理草稿箱逻辑
     */
    private void handleVideoRecord(VideoUploadBean videoUploadBean) {
        // Finds the saved row for this compressPath and the current user; greenDAO's unique()
        // returns null when nothing matches and throws when more than one row does.
        VideoUploadBean fullVideoUploadBean = getDao().queryBuilder()
                .where(VideoUploadBeanDao.Properties.compressPath.eq(videoUploadBean.getCompressPath())
                        , VideoUploadBeanDao.Properties.userId.eq(UserManager.getInstance().userId))
                .unique();
        // No saved row, so the bean is treated as new and uploaded.
        if (fullVideoUploadBean == null) {
            startUpload(videoUploadBean);
        } else {
            //已有记录则更新
            fullVideoUploadBean.setDescription(videoUploadBean.getDescription());
            fullVideoUploadBean.setGameName(videoUploadBean.getGameName());
            fullVideoUploadBean.setHeigh(videoUploadBean.getHeigh());
            fullVideoUploadBean.setWidth(videoUploadBean.getWidth());
            // Marked as a draft before any publish, so a failed publish still leaves it in the
            // draft box.
            fullVideoUploadBean.setSaveDrafts(true);
            fullVideoUploadBean.setGameId(videoUploadBean.getGameId());
            getDao().update(fullVideoUploadBean);
            // Status 4 publishes from the URLs already on the stored row and skips the upload;
            // text and game fields come from the incoming bean, and size and duration from the
            // stored row.
            if (fullVideoUploadBean.getUploadStatus() == 4) {
                presenter.publishVideo(fullVideoUploadBean.getVideoHttp()
                        , videoUploadBean.getDescription()
                        , videoUploadBean.getGameName()
                        , videoUploadBean.getGameId() + ""
                        , DeviceUtils.getDeviceId(UploadVideoService.this)
                        , fullVideoUploadBean.getImageHttp()
                        , fullVideoUploadBean.getWidth()
                        , fullVideoUploadBean.getHeigh(), fullVideoUploadBean.getDuration());
            } else if (fullVideoUploadBean.getUploadStatus() == 3 || fullVideoUploadBean.getUploadStatus() == 1) {
                // Statuses 3 and 1 upload the stored row again, and compressPath is reset so that
                // later draft or delete steps address that row; any other status does nothing and
                // leaves the service running.
                uploadType = 2;
                compressPath = fullVideoUploadBean.getCompressPath();
                startUpload(fullVideoUploadBean);
            }
        }
    }

    /**
     * 开始上传视频文件
     *
     * @param videoUploadBean video object
     */
    private void startUpload(VideoUploadBean videoUploadBean) {
        // OssManager runs the upload and calls onResult with the resulting bean when it finishes.
        OssManager.getInstance().uploadVideo(videoUploadBean.getCompressPath(), videoUploadBean, new ResultCallback<VideoUploadBean>() {
            @Override
            public void onResult(VideoUploadBean object) {
                if (uploadEnabled) {
                    // Publishes only with a nonzero game id and a non-empty description; for
                    // example, game id 0 goes to onPublishResult(null), which saves a draft and
                    // reports failure.
                    if (object != null && object.getGameId() != 0 && !TextUtils.isEmpty(object.getDescription())) {
                        presenter.publishVideo(object.getVideoHttp()
                                , object.getDescription()
                                , object.getGameName()
                                , object.getGameId() + ""
                                , DeviceUtils.getDeviceId(UploadVideoService.this)
                                , object.getImageHttp(), object.getWidth(), object.getHeigh(), object.getDuration());
                    } else {
                        onPublishResult(null);
                    }
                } else {
                    // Upload-only jobs finish here.
                    UploadVideoService.this.stopSelf();
                }
            }
        });
    }

    /**
     * Sets the draft flag on the row for compressPath and the current user; when no row matches,
     * nothing changes.
     */
    private void saveDraft() {
        VideoUploadBean upLoadBean = getDao().queryBuilder().where(VideoUploadBeanDao.Properties.compressPath.eq(compressPath)
                , VideoUploadBeanDao.Properties.userId.eq(UserManager.getInstance().userId)).unique();
        if (upLoadBean != null) {
            upLoadBean.setSaveDrafts(true);
            getDao().update(upLoadBean);
        }
    }

    /**
     * After a successful publish, removes the row and its compressed video, image and tailor
     * files; each empty path is skipped, and each file is deleted only if it exists.
     */
    private void deleteVideoFiles() {
        if (compressPath != null) {
            VideoUploadBean upLoadBean = getDao().queryBuilder().where(VideoUploadBeanDao.Properties.compressPath.eq(compressPath)
                    , VideoUploadBeanDao.Properties.userId.eq(UserManager.getInstance().userId)).unique();
            if (upLoadBean != null) {
                // The row is deleted from the database first; the in-memory bean still holds the
                // paths used below.
                getDao().delete(upLoadBean);//delete this video
                //删除相关文件
                if (!TextUtils.isEmpty(upLoadBean.getCompressPath())) {
                    File file1 = new File(upLoadBean.getCompressPath());
                    if (file1.exists()) file1.delete();
                }

                if (!TextUtils.isEmpty(upLoadBean.getImagePath())) {
                    File file2 = new File(upLoadBean.getImagePath());
                    if (file2.exists()) file2.delete();
                }

                if (!TextUtils.isEmpty(upLoadBean.getTailorPath())) {
                    File file2 = new File(upLoadBean.getTailorPath());
                    if (file2.exists())
                        file2.delete();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.i(logTag, "onDestroy");
        super.onDestroy();
    }


    /*返回发布视频的结果*/
    @Override
    public void onPublishResult(GVDataObject responseBody) {
        // A null body, whether from the presenter or from startUpload's missing game id or
        // description, is treated as a failed publish.
        VideoRelaseSuccessBus videoRelaseSuccessBus = new VideoRelaseSuccessBus();
        if (responseBody == null) {
            videoRelaseSuccessBus.setStatus(0);
            // Both messages tell the user the data is in the draft box; the current network state
            // picks which one is shown.
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                videoRelaseSuccessBus.setMsg("网络错误,请检查网络设置,数据已保存至草稿箱");
            } else {
                videoRelaseSuccessBus.setMsg("其它错误,请稍后重试,数据已保存至草稿箱");
            }
            saveDraft();
        } else {
            // State "1" is success; any other state saves a draft and shows the server's message.
            if (responseBody.getState().equals("1")) {//发布成功
                videoRelaseSuccessBus.setStatus(1);
                deleteVideoFiles();
            } else {//发布失败
                saveDraft();
                videoRelaseSuccessBus.setStatus(0);
                videoRelaseSuccessBus.setMsg(responseBody.getMsg() + ",数据已保存至草稿箱");
            }
        }

        // Listeners get status 1 on success or status 0 with a message, and the service stops in
        // every case.
        EventBus.getDefault().post(videoRelaseSuccessBus);
        this.stopSelf();
    }

    /**
     * Upload progress info is ignored here.
     */
    @Override
    public void onUploadInfo(GVUploadInfo info) {

    }
}
