/*
 * Lists the device's videos in a four-column grid and hands the chosen one on for upload. The
 * screen first checks the two storage permissions. It then queries MediaStore on an io thread for
 * video rows and their thumbnails, decoding a frame where no thumbnail exists, and shows the
 * results or a loading, empty or error state through LoadSir. Tapping a video checks its duration
 * and size. A passing video is copied, with a thumbnail image, into a working directory in the
 * background, and an AddVideoBus describing the copies is posted. The activity listens for that
 * same event and closes itself when it arrives.
 */
package com.torvenix.gamevideo.mvp.view.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.CallbackSubscriber;
import com.pellanix.basecommonlib.utils.PermissionUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.utils.EmptyViewHelper;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.AddVideoBus;
import com.torvenix.gamevideo.bean.BitmapEntity;
import com.torvenix.gamevideo.mvp.view.activity.base.BaseGameVideoActivity;
import com.torvenix.gamevideo.mvp.view.adapter.VideoListAdapter;
import com.torvenix.gamevideo.utils.BackgroundTaskUtils;
import com.torvenix.gamevideo.weiget.caijian.FinalConstants;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscriber;

public class VideolistActivity extends BaseGameVideoActivity implements PermissionUtils.PermissionCallback {

    ImageView backButton;

    RecyclerView recyclerView;

    TextView timeTip;

    /**
     * Backing list shown by the adapter; each successful load clears and refills it.
     */
    private List<BitmapEntity> videoList;
    /**
     * Created lazily by initLoadService around recyclerView, either when loading starts or when
     * permission is denied.
     */
    private LoadService loadService;

    private VideoListAdapter videoAdapter;

    private Disposable disposable;
    /**
     * Built on the main thread, filled by the background copy and posted on success.
     */
    AddVideoBus uploadBus;

    @Override
    protected int getLayoutId() {
        return R.layout.gv_activity_video_list;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; while registered, any AddVideoBus,
        // including the one uploadVideo posts, reaches addVideo.
        EventBus.getDefault().register(this);
        backButton = (ImageView) findView(R.id.img_gamevideo_back);
        recyclerView = (RecyclerView) findView(R.id.upload_recyclerView);
        timeTip = (TextView) findView(R.id.video_time);
        timeTip.setText("视频只支持上传时长大于10s且视频小于" + FinalConstants.VIDEOSIZE + "M以内,建议不要超出。");
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setHasFixedSize(true);
    }


    private void onClick() {
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });
    }


    private void initLoadService() {
        // Retrying goes through the permission check again, so a retry after a denial asks again.
        loadService = LoadSir.getDefault().register(recyclerView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                checkPermissionsAndLoad();
            }
        });
    }


    private void checkPermissionsAndLoad() {
        // Both storage permissions are needed; a request's outcome comes back through
        // onRequestPermissionsResult.
        if (PermissionUtils.getInstance().hasPermissions(context
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadVideos();
        } else {
            PermissionUtils.getInstance().requestPermissions(this, "", 112
                    , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.READ_EXTERNAL_STORAGE}
            );
        }
    }

    @Override
    protected void initData() {
        // Must exist before loading, because the load callback clears and fills it.
        videoList = new ArrayList<>();
        onClick();
        checkPermissionsAndLoad();
    }

    /**
     * 加载手机里面的视频
     */
    public void loadVideos() {
        // Both branches show the loading state; the first load also creates the service.
        if (loadService == null) {
            initLoadService();
            loadService.showCallback(LoadingCallback.class);
        } else {
            loadService.showCallback(LoadingCallback.class);
        }
        // This local shadows the field, which is why the callback reaches the field through
        // VideolistActivity.this.
        Flowable<List<BitmapEntity>> videoList = Flowable.create(new FlowableOnSubscribe<List<BitmapEntity>>() {
            @Override
            public void subscribe(FlowableEmitter<List<BitmapEntity>> emitter) throws Exception {
                List<BitmapEntity> videos = new ArrayList<>();
                // When storage is not mounted the scan is skipped and an empty list is emitted,
                // which shows the empty state.
                if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                    Cursor cursor = null;
                    Cursor thumbCursor = null;
                    try {
                        ContentResolver contentResolver = getContentResolver();
                        // 获取视频文件的uri
                        cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                null, null, null, null);
                        // A null cursor emits an empty list and ends early.
                        if (cursor == null) {
                            emitter.onNext(videos);
                            emitter.onComplete();
                            return;
                        }
                        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body
                        // never runs.
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            String title = cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                            String path = cursor
                                    .getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            String mime_type = cursor
                                    .getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                            // Keeps rows with a path and a mime type containing "video". It drops
                            // paths under the two named directories, one of which is where
                            // uploadVideo writes its copies.
                            if (!android.text.TextUtils.isEmpty(path) && !path.contains("CBamenVideo") && !path.contains("YBamenVideo")
                                    && (path.endsWith("") || path.endsWith(""))
                                    && !android.text.TextUtils.isEmpty(mime_type) && mime_type.contains("video")) {

                                long size = cursor.getLong(cursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                                // Duration is in milliseconds; the click handler compares it with
                                // 10 * 1000.
                                long duration = cursor.getInt(cursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                String id = String.valueOf(cursor.getInt(cursor
                                        .getColumnIndexOrThrow("")));
                                // 查找该视频的缩略图
                                String[] columns = {MediaStore.Video.Thumbnails.DATA,
                                        MediaStore.Video.Thumbnails.VIDEO_ID};
                                // Looks up the thumbnail by video id through a bound selection
                                // argument and uses the first row's DATA path.
                                String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
                                String[] selectionArgs = {id};
                                thumbCursor = contentResolver.query(
                                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                        columns,
                                        selection,
                                        selectionArgs,
                                        null);
                                String thumUri = "";
                                if (thumbCursor != null && thumbCursor.moveToFirst()) {
                                    thumUri = thumbCursor.getString(thumbCursor
                                            .getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                                }
                                // Closed after each row, so at most one thumbnail cursor is open
                                // at a time.
                                if (thumbCursor != null)
                                    thumbCursor.close();
                                Bitmap bitmap = null;
                                // Falls back to decoding a frame when no thumbnail path exists;
                                // this runs on the io thread and can be slow for each such video.
                                if (TextUtils.isEmpty(thumUri)) {
                                    bitmap = extractFrame(path);
                                }

                                BitmapEntity uploadVideo = new BitmapEntity(title, path, size, thumUri, duration, bitmap);
                                videos.add(uploadVideo);
                            }

                            cursor.moveToNext();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (thumbCursor != null)
                            thumbCursor.close();
                        if (cursor != null)
                            cursor.close();
                    }

                }
                emitter.onNext(videos);
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER);

        Subscriber<List<BitmapEntity>> sub = new CallbackSubscriber<List<BitmapEntity>>() {
            @Override
            public void onNext(List<BitmapEntity> videos) {
                // A null or empty result shows the empty state instead of the grid.
                if (videos == null || videos.size() == 0) {
                    if (loadService != null)
                        loadService.showCallback(EmptyCallback.class);
                } else {
                    if (loadService != null)
                        loadService.showSuccess();
                    if (recyclerView != null) {
                        VideolistActivity.this.videoList.clear();
                        VideolistActivity.this.videoList.addAll(videos);
                        // A new adapter is built for each load, over the shared field list.
                        videoAdapter = new VideoListAdapter(VideolistActivity.this.videoList);
                        recyclerView.setAdapter(videoAdapter);
                        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // A 9,500 ms video is rejected here. The size must be strictly
                                // below VIDEOSIZE megabytes in bytes: VIDEOSIZE * 1024 * 1024.
                                if(videoAdapter.getData().get(position).getDuration() < 10 * 1000){
                                    ToastUtils.show(context,"暂不支持少于10s视频");
                                }else if (videoAdapter.getData().get(position).getSize() < FinalConstants.VIDEOSIZE * 1024 * 1024) {
                                    // The bitmap may be null when MediaStore had a thumbnail, and
                                    // the thumbnail path may be empty when it did not.
                                    uploadVideo(videoAdapter.getData().get(position).getUri(),
                                            videoAdapter.getData().get(position).getBitmap(),
                                            videoAdapter.getData().get(position).getDuration(),
                                            videoAdapter.getData().get(position).getSize(),
                                            videoAdapter.getData().get(position).getUri_thumb());
                                } else {
                                    ToastUtils.show(context,"暂不支持大于"+FinalConstants.VIDEOSIZE+"");
                                }
                            }
                        });


                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                if (loadService != null)
                    loadService.showCallback(ErrorCallback.class);
            }
        };
        // The query runs on an io thread, and the callbacks run on the main thread so they can
        // touch the views.
        videoList.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(sub);


    }

    /**
     * Returns null when the source cannot be opened or no frame is found; release is attempted in
     * every case.
     */
    public Bitmap extractFrame(String url) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            media.setDataSource(url);
            bitmap = media.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Closes this screen on any AddVideoBus, including the one this activity posts after a
     * successful copy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addVideo(AddVideoBus addVideoBus) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode
            , @NonNull String[] permissions
            , @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity as the callback, so the outcome lands in onPermissionGranted or
        // onPermissionsDenied.
        PermissionUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionGranted() {

        loadVideos();
    }

    @Override
    public void onPermissionsDenied() {
        // On a denial at first start no load has run yet, so the service is created here.
        if (loadService == null) {
            initLoadService();
        }
        EmptyViewHelper.showEmptyView(loadService, "", 0);
    }

    /**
     * 上传视频
     */
    public void uploadVideo(String videoPath, Bitmap thumbnail, long duration, long size, final String thumPath) {
        uploadBus = new AddVideoBus();
        uploadBus.videoPath = videoPath;
        // Integer division turns milliseconds into whole seconds, for example 12345 into 12.
        uploadBus.duration = duration / 1000;
        // Width and height are set only from a decoded frame; otherwise they keep their defaults.
        if (thumbnail != null) {
            uploadBus.height = thumbnail.getHeight();
            uploadBus.width = thumbnail.getWidth();
        }
        uploadBus.size = size;
        // Dismissed in both onError and onSuccess.
        showProgressDialog("");

        BackgroundTaskUtils.execute(new BackgroundTaskUtils.Callback2<Boolean>() {

            @Override
            public void onError(Throwable throwable) {
                dismissProgressDialog();
            }


            @Override
            public Boolean doInBackground() throws Throwable {

                String baseFilePath = FileUtils.getDirPath(""
                        , "CBamenVideo");
                File baseFile = new File(baseFilePath);
                // When the directory is missing nothing is copied and the result is false, which
                // shows the read-failure toast.
                if (baseFile.exists()) {
                    // Each name takes its own currentTimeMillis reading, so the two stamps can
                    // differ.
                    String upLoadVideoPath = baseFilePath + File.separator + System.currentTimeMillis() + "";
                    String thmubailPath = baseFilePath + File.separator + System.currentTimeMillis() + ".jpg";
                    // On success both tailorPath and compressPath point at the same copy.
                    boolean videoLocalBool = FileUtils.copyFile(videoPath, upLoadVideoPath);
                    if (videoLocalBool) {
                        uploadBus.tailorPath = upLoadVideoPath;
                        uploadBus.compressPath = upLoadVideoPath;

                    }
                    // Thumbnail order is: save the decoded frame if one was passed, else copy the
                    // thumbnail path, else decode a frame now. The result is true only when both
                    // the video copy and the thumbnail write succeed.
                    if (thumbnail != null) {

                        boolean thumbnailLocalBool = FileUtils.saveBitmap(thumbnail, thmubailPath);
                        if (thumbnailLocalBool) {
                            uploadBus.imagePath = thmubailPath;

                        }
                        return videoLocalBool && thumbnailLocalBool;
                    } else {
                        if (thumPath != null) {
                            boolean thumbnailLocalBool = FileUtils.copyFile(thumPath, thmubailPath);
                            if (thumbnailLocalBool) {
                                uploadBus.imagePath = thmubailPath;
                                return videoLocalBool && thumbnailLocalBool;
                            } else {
                                Bitmap bitmap = extractFrame(videoPath);
                                if(bitmap != null){
                                    thumbnailLocalBool = FileUtils.saveBitmap(bitmap, thmubailPath);
                                    if (thumbnailLocalBool) {
                                        uploadBus.imagePath = thmubailPath;
                                    }
                                    return videoLocalBool && thumbnailLocalBool;
                                }
                                // Reached when decoding also failed; thumbnailLocalBool is still
                                // false here, so this returns false.
                                return videoLocalBool && thumbnailLocalBool;
                            }
                        } else {
                            Bitmap bitmap = extractFrame(videoPath);
                            if(bitmap != null){
                                boolean thumbnailLocalBool = FileUtils.saveBitmap(bitmap, thmubailPath);
                                if (thumbnailLocalBool) {
                                    uploadBus.imagePath = thmubailPath;
                                }
                                return videoLocalBool && thumbnailLocalBool;
                            }
                            // No thumbnail path and no decodable frame counts as failure.
                            return false;
                        }
                    }

                } else {
                    return false;
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                dismissProgressDialog();
                // On failure the screen stays open and shows a toast.
                if (!result) {
                    ToastUtils.show(context, "视频读取失败");
                    return;
                }
                // After posting, onBackPressed closes the screen; addVideo would also finish it on
                // receiving this event.
                EventBus.getDefault().post(uploadBus);
                onBackPressed();

            }
        });
    }


}
