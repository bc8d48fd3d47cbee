/*
 * Drives the video-publishing screen against a stub server, with an account signed in and
 * connected Wi-Fi set up before each test. openWithUploadedVideo posts an AddVideoBus as the local
 * video list would. It then runs the UploadVideoService the screen starts, so tests begin with an
 * uploaded video. Tests go on to post a GVSearchBus for the game, fill in the description and
 * agreement box, and check the server's audits, toasts, the back-press popup or the
 * to-be-published list. The opened field links each test to the teardown, which takes that screen
 * off the default EventBus.
 */
package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellanix.stubserver.AppServer;
import com.torvenix.forum.user.ui.activity.ToBePublishedActivity;
import com.torvenix.gamevideo.bean.AddVideoBus;
import com.torvenix.gamevideo.bean.GVSearchBus;
import com.torvenix.gamevideo.mvp.service.UploadVideoService;
import com.torvenix.gamevideo.mvp.view.activity.VideoReleaseActivity;
import com.torvenix.gamevideo.mvp.view.activity.VideolistActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Write and publish a video: add it, let it upload, pick the game, describe it, publish. */
@RunWith(RobolectricTestRunner.class)
public class VideoReleaseActivityTest {

    /**
     * Started fresh for each test; its gameVideo part holds the audits and reports that the
     * assertions read back.
     */
    private AppServer server;
    private Application app;
    /**
     * Last release screen a test opened, so stop can unregister it from EventBus; stays null in
     * tests that never open one.
     */
    private VideoReleaseActivity opened;
    /**
     * Id of the account start signs in, used to look up that account's audits on the server.
     */
    private long me;

    @Before
    public void start() throws Exception {
        server = GameVideoTestSupport.startServer(s -> { });
        me = UserAccountTestSupport.signIn(server, "player05");
        app = RuntimeEnvironment.getApplication();
        // Reports a connected Wi-Fi network as the active one, so code that asks
        // ConnectivityManager sees the device as online.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stop() throws Exception {
        // EventBus.getDefault() is one bus for the whole process, so a screen left registered
        // would still receive the next test's posts; the check skips a screen that is not
        // registered.
        if (opened != null && EventBus.getDefault().isRegistered(opened)) {
            EventBus.getDefault().unregister(opened);
        }
        UserAccountTestSupport.signOut();
        server.stop();
    }

    /**
     * Writes size zero bytes to a file of that name in the app's cache dir and returns it, so
     * file("picked.mp4", 4096) gives a 4096-byte file; the content is no real media, only a file
     * of the given length.
     */
    private File file(String name, int size) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Opens the screen and adds a video as the local video list hands it on; runs its upload. */
    private VideoReleaseActivity openWithUploadedVideo() throws Exception {
        VideoReleaseActivity activity = GameVideoTestSupport.open(VideoReleaseActivity.class,
                new Intent(app, VideoReleaseActivity.class));
        opened = activity;
        // The original, compressed and tailored paths all point at the same file, so whichever one
        // the screen reads exists.
        AddVideoBus bus = new AddVideoBus();
        bus.videoPath = file("picked.mp4", 4096).getPath();
        bus.compressPath = bus.videoPath;
        bus.tailorPath = bus.videoPath;
        bus.imagePath = file("picked.jpg", 256).getPath();
        bus.duration = 20;
        EventBus.getDefault().post(bus);

        // The upload starts once the screen has its upload info, asked for when it opened.
        GameVideoTestSupport.await(() -> shadowOf(app).peekNextStartedService() != null);
        // getNextStartedService takes the intent off Robolectric's queue, while the peek in the
        // wait above leaves it there.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadVideoService.class.getName(), upload.getComponent().getClassName());
        // Robolectric only records started services, so the test builds the service from the
        // captured intent and calls onStartCommand with flags 0 and start id 1 to run the upload.
        Robolectric.buildService(UploadVideoService.class, upload).create().startCommand(0, 1);
        // The play icon being shown is what the helper waits for before handing the screen to the
        // tests.
        GameVideoTestSupport.await(() -> activity.findViewById(R.id.image_play).isShown());
        assertTrue(activity.findViewById(R.id.image_play).isShown());
        return activity;
    }

    @Test
    public void publishesTheUploadedVideo() throws Exception {
        VideoReleaseActivity activity = openWithUploadedVideo();
        // Posted as a game pick would be handed back: the game name, then the id the server stores
        // as app_id, as the asserts below check.
        EventBus.getDefault().post(new GVSearchBus("王者之路", "100"));
        assertEquals("王者之路", ((TextView) activity.findViewById(R.id.release_game_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.release_dec)).setText("一波五杀的集锦");
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);

        activity.findViewById(R.id.btn_release).performClick();
        // Publishing ends with the screen finishing, so the server's audits are read only after
        // that.
        GameVideoTestSupport.await(activity::isFinishing);

        // A fresh server holds no audits before this test, so index 0 is the one this publish
        // created.
        List<JsonObject> audits = server.gameVideo.audits(me);
        assertEquals("一波五杀的集锦", audits.get(0).get("title").getAsString());
        assertEquals("100", audits.get(0).get("app_id").getAsString());
        assertTrue(activity.isFinishing());

        // The profile's to-be-published list shows the video in review.
        ToBePublishedActivity waiting = GameVideoTestSupport.open(ToBePublishedActivity.class,
                new Intent(app, ToBePublishedActivity.class));
        // The list loads from the server, so the wait needs both a count above zero and a first
        // row that row() can return.
        RecyclerView list = waiting.findViewById(R.id.recyclerView);
        GameVideoTestSupport.await(() -> list.getAdapter().getItemCount() > 0 && GameVideoTestSupport.row(list, 0) != null);
        assertEquals("一波五杀的集锦", ((TextView) GameVideoTestSupport.row(list, 0)
                .findViewById(R.id.tv_gv_iss_audit_title)).getText().toString());
    }

    @Test
    public void aSentBackVideoEditedAndSentAgainGoesBackToReview() throws Exception {
        // Seeds an audit with id 12, app id 100, a game name, a title, a state value of 3 and a
        // reason; after the edit and resend the state must read 1.
        server.gameVideo.addAudit(me, 12, "100", "王者之路", "模糊的集锦", "2026-12-15 10:00:00", "3", "画面模糊");
        // As the profile's to-be-published list opens it.
        ToBePublishedActivity waiting = GameVideoTestSupport.open(ToBePublishedActivity.class,
                new Intent(app, ToBePublishedActivity.class));
        RecyclerView list = waiting.findViewById(R.id.recyclerView);
        GameVideoTestSupport.await(() -> list.getAdapter().getItemCount() > 0 && GameVideoTestSupport.row(list, 0) != null);
        // The row click starts the release screen, which the test then builds from the intent
        // Robolectric captured, so the screen gets whatever extras the list put on it.
        GameVideoTestSupport.row(list, 0).performClick();
        VideoReleaseActivity activity = GameVideoTestSupport.open(VideoReleaseActivity.class,
                shadowOf(waiting).getNextStartedActivity());
        opened = activity;
        ((EditText) activity.findViewById(R.id.release_dec)).setText("一波五杀的高清集锦");
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);

        activity.findViewById(R.id.btn_release).performClick();
        GameVideoTestSupport.await(activity::isFinishing);

        // The toast is read only once the screen is finishing, from Robolectric's record of the
        // latest toast.
        assertEquals("发布成功，等待审核！可在“个人中心-我的社区”查看~", ShadowToast.getTextOfLatestToast());
        JsonObject audit = server.gameVideo.audits(me).get(0);
        assertEquals("一波五杀的高清集锦", audit.get("title").getAsString());
        assertEquals("1", audit.get("state").getAsString());
    }

    @Test
    public void aPickedVideoThatCannotBeCopiedIsNotAdded() throws Exception {
        VideoReleaseActivity activity = GameVideoTestSupport.open(VideoReleaseActivity.class,
                new Intent(app, VideoReleaseActivity.class));
        opened = activity;
        // Tapping the picker image starts VideolistActivity, which the test then opens from the
        // captured intent.
        activity.findViewById(R.id.release_img).performClick();
        VideolistActivity videos = GameVideoTestSupport.open(VideolistActivity.class,
                shadowOf(activity).getNextStartedActivity());

        // as a tap on a listed video hands it on, its file gone since the media scan
        videos.uploadVideo(new File(app.getCacheDir(), "gone.mp4").getPath(), null, 20000, 4096, null);
        // The wait ends on whichever comes first, the read-failure toast or the list finishing as
        // it would after handing a video on.
        GameVideoTestSupport.await(() -> "视频读取失败".equals(ShadowToast.getTextOfLatestToast()) || videos.isFinishing());
        // The list registered itself on EventBus when it opened; stop only unregisters the release
        // screen, so the list is taken off here.
        EventBus.getDefault().unregister(videos);
        assertFalse(videos.isFinishing());
        assertEquals("视频读取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishWithoutTheAgreementIsRefused() throws Exception {
        // The same setup as a publish, except that the agreement box is left unticked.
        VideoReleaseActivity activity = openWithUploadedVideo();
        EventBus.getDefault().post(new GVSearchBus("王者之路", "100"));
        ((EditText) activity.findViewById(R.id.release_dec)).setText("一波五杀的集锦");

        activity.findViewById(R.id.btn_release).performClick();

        // Checked right after the click with no wait: the refusal toast shows, and no audit
        // reaches the server.
        assertEquals("抱歉，您还未阅读并同意游戏短视频上传协议哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.gameVideo.audits(me).size());
    }

    @Test
    public void leavingOffersTheChoicesInAPopupAndNotSavingCloses() throws Exception {
        VideoReleaseActivity activity = openWithUploadedVideo();
        // With an uploaded video, back does not close the screen at once but shows the choice
        // popup.
        activity.onBackPressed();

        PopupWindow choices = shadowOf(app).getLatestPopupWindow();
        assertTrue(choices.isShowing());
        // Shown in the window of its anchor, the screen's content.
        assertEquals(activity.findViewById(R.id.release_layout).getWindowToken(),
                ((WindowManager.LayoutParams) choices.getContentView().getRootView().getLayoutParams()).token);
        // The popup's content view is itself the RecyclerView of choices: row 0 saves a draft and
        // row 1 leaves without saving.
        RecyclerView list = (RecyclerView) choices.getContentView();
        // The first choice, saving a draft, is the marked one.
        assertEquals(View.VISIBLE, GameVideoTestSupport.row(list, 0).findViewById(R.id.gv_tvHint).getVisibility());
        assertEquals(View.GONE, GameVideoTestSupport.row(list, 1).findViewById(R.id.gv_tvHint).getVisibility());

        // One tap on the second row both dismisses the popup and finishes the screen.
        GameVideoTestSupport.row(list, 1).performClick();
        assertFalse(choices.isShowing());
        assertTrue(activity.isFinishing());
    }
}
