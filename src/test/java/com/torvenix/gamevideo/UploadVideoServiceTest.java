/*
 * Drives UploadVideoService as the release screen starts it, with flag 3 and a VideoUploadBean
 * extra. The test receives the service's VideoRelaseSuccessBus event through EventBus, then checks
 * the server's audit records, the local upload database and the video file. The subscriber is
 * registered after the server starts and unregistered before sign-out, so each test sees only its
 * own event.
 */
package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pellanix.stubserver.AppServer;
import com.torvenix.gamevideo.bean.VideoRelaseSuccessBus;
import com.torvenix.gamevideo.bean.VideoUploadBean;
import com.torvenix.gamevideo.db.DaoManager;
import com.torvenix.gamevideo.mvp.service.UploadVideoService;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Release in the background: the service uploads the video and its cover, then publishes it. */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoServiceTest {

    private AppServer server;
    /**
     * Stays null until the service posts its release event; each test waits on it.
     */
    private VideoRelaseSuccessBus released;

    @Subscribe
    public void onReleased(VideoRelaseSuccessBus bus) {
        released = bus;
    }

    @Before
    public void start() throws Exception {
        server = GameVideoTestSupport.startServer(s -> { });
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() throws Exception {
        EventBus.getDefault().unregister(this);
        UserAccountTestSupport.signOut();
        server.stop();
    }

    /**
     * Writes size zero bytes into the app cache dir, which is enough for the service to find and
     * send the file.
     */
    private static File file(String name, int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void uploadsAndPublishesTheVideo() throws Exception {
        long me = UserAccountTestSupport.signIn(server, "uploader");
        File video = file("release.mp4", 4096);
        VideoUploadBean release = new VideoUploadBean();
        release.setIdentification("r1");
        release.setCompressPath(video.getPath());
        release.setImagePath(file("release.jpg", 512).getPath());
        release.setDescription("一波五杀");
        release.setGameName("王者之路");
        release.setGameId(100);
        release.setDuration(30);

        // As the release screen starts it: flag 3, publish once uploaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadVideoService.class)
                .putExtra("flag", 3).putExtra("videoObject", release);
        // create then startCommand(flags 0, startId 1) runs the service's start path directly,
        // without binding.
        Robolectric.buildService(UploadVideoService.class, intent).create().startCommand(0, 1);
        GameVideoTestSupport.await(() -> released != null);

        // Status 1 marks a successful release.
        assertEquals(1, released.getStatus());
        // The description becomes the audit title, and game id 100 comes back as the string "100"
        // in app_id.
        List<JsonObject> audits = server.gameVideo.audits(me);
        assertEquals("一波五杀", audits.get(0).get("title").getAsString());
        assertEquals("100", audits.get(0).get("app_id").getAsString());
        // After a successful release, the local record "r1" is removed, and so is the compressed
        // video file.
        assertNull(DaoManager.getInstance().getDaoSession().getVideoUploadBeanDao().load("r1"));
        assertFalse(video.exists());
    }

    @Test
    public void signedOutUploadIsRefusedAndTheVideoKept() throws Exception {
        // Signed out so the server refuses the upload.
        UserAccountTestSupport.signOut();
        File video = file("clip.mp4", 2048);
        VideoUploadBean release = new VideoUploadBean();
        release.setIdentification("r2");
        release.setCompressPath(video.getPath());
        release.setDescription("教学");
        release.setGameId(100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadVideoService.class)
                .putExtra("flag", 3).putExtra("videoObject", release);
        Robolectric.buildService(UploadVideoService.class, intent).create().startCommand(0, 1);
        GameVideoTestSupport.await(() -> released != null);

        // The stored record keeps upload status 3 after the refusal.
        assertEquals(3, stored("r2").getUploadStatus());
        // The screens are told the release failed, and the video is kept as a draft.
        assertEquals(0, released.getStatus());
        assertTrue(stored("r2").getSaveDrafts());
        // No audit records are on the server after the refused upload.
        assertEquals(0, server.gameVideo.audits(-1).size());
        // The file is still there at its original 2048 bytes.
        assertEquals(2048, video.length());
    }

    /**
     * Reads a stored upload record by its identification through the greenDAO session that
     * DaoManager holds.
     */
    private static VideoUploadBean stored(String id) {
        return DaoManager.getInstance().getDaoSession().getVideoUploadBeanDao().load(id);
    }
}
