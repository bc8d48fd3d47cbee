package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.torvenix.gamevideo.bean.AddVideoBus;
import com.torvenix.gamevideo.mvp.view.activity.VideolistActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Pick a local video to release: the device's videos in a grid; a pick is copied and handed on. */
@RunWith(RobolectricTestRunner.class)
public class VideolistActivityTest {

    /** The device's media store, holding the videos the test puts in. */
    public static class Videos extends ContentProvider {
        static MatrixCursor VIDEOS;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? VIDEOS : null;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private AddVideoBus picked;

    @Subscribe
    public void onPicked(AddVideoBus bus) {
        picked = bus;
    }

    @Before
    public void device() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "match.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        Videos.VIDEOS = new MatrixCursor(new String[]{
                MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION});
        Videos.VIDEOS.addRow(new Object[]{1, "match", video.getPath(), "video/mp4", 2048L, 15000});
        Videos.VIDEOS.addRow(new Object[]{2, "clip", video.getPath(), "video/mp4", 2048L, 4000});
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
    }

    private VideolistActivity openWithTwoVideos() throws Exception {
        VideolistActivity activity = GameVideoTestSupport.open(VideolistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideolistActivity.class));
        RecyclerView grid = activity.findViewById(R.id.upload_recyclerView);
        GameVideoTestSupport.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        assertEquals(2, grid.getAdapter().getItemCount());
        return activity;
    }

    @Test
    public void pickedVideoIsCopiedAndHandedOn() throws Exception {
        EventBus.getDefault().register(this);
        try {
            VideolistActivity activity = openWithTwoVideos();
            GameVideoTestSupport.row(activity.findViewById(R.id.upload_recyclerView), 0).performClick();
            GameVideoTestSupport.await(() -> picked != null);

            assertEquals(15, picked.duration);
            assertTrue(new File(picked.tailorPath).length() == 2048);
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void videoShorterThanTenSecondsIsRefused() throws Exception {
        VideolistActivity activity = openWithTwoVideos();
        GameVideoTestSupport.row(activity.findViewById(R.id.upload_recyclerView), 1).performClick();

        assertEquals("暂不支持少于10s视频", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
