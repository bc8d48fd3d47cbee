/*
 * Opens BmAppShareDetailActivity against a local AppServer with 小明 signed in, after seeding
 * shares, review results, upgrades or an uploaded package. Every screen goes through the open
 * helpers, which record each controller. stopServer can then sign out, pause, stop and destroy
 * each screen, and stop the server. Tests wait with waitFor until the sharer's name shows. Then
 * they check which views the owner or another viewer sees, or start a download and compare the
 * saved file.
 */
package com.torvenix.pellanix.mvp.ui.activity.appsharedetail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.pellanix.stubserver.StoreShareEndpoints;
import com.pellanix.virtual.R;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.pellanix.mvp.ui.activity.download.DownloadManagerActivityTest;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A shared app's detail (BmAppShareDetailActivity), as the user's shares list opens it. */
@RunWith(RobolectricTestRunner.class)
public class AppShareDetailTest {

    /**
     * A new server is created for each test and is stopped last in stopServer.
     */
    private AppServer server;
    /**
     * Id of the signed-in user, passed as the sharer of the shares this user owns.
     */
    private long me;

    /** The screens a test opened; destroyed after it, so none stays registered for events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Builds the activity through setup(), records its controller in opened and returns the
     * resumed activity.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        me = UserAccountTestSupport.signIn(server, "小明");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Checks up to 200 times, with a 50 ms sleep and a main-looper drain between checks, for about
     * 10 s. It then drains once more and asserts, so a condition that is still false fails the
     * test.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Passes appId as a String, whether the viewer owns the share as isMyShare, and
     * newDetails=true. The generic open builds and records the screen.
     */
    private BmAppShareDetailActivity open(long appId, boolean isMyShare) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BmAppShareDetailActivity.class)
                .putExtra("appId", String.valueOf(appId)).putExtra("isMyShare", isMyShare).putExtra("newDetails", true);
        return open(BmAppShareDetailActivity.class, intent);
    }

    @Test
    public void theSharerSeesTheirRefusedShareWithItsReasonOthersDoNot() throws Exception {
        // 10 * 1048576L is a size of 10 MiB, or 10,485,760 bytes.
        long appId = server.storeShare.addShare(me, "com.example.stars", "星海", "1.0", "1", 10 * 1048576L, "一款太空题材的策略游戏简介", "去除了广告并解锁全部关卡");
        // Refuses the share with the reason 截图不清晰, which the owner's screen must show after its
        // fixed prefix.
        server.storeShare.review(appId, StoreShareEndpoints.REFUSED, "截图不清晰", 1);

        BmAppShareDetailActivity mine = open(appId, true);
        TextView sharer = mine.findViewById(R.id.share_user_name);
        waitFor(() -> sharer.getText().length() > 0);
        assertEquals("小明的分享", sharer.getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.linear_lower_reason).getVisibility());
        assertEquals("审核不通过原因：截图不清晰", ((TextView) mine.findViewById(R.id.txt_lower_reason)).getText().toString());

        // The same signed-in user opens the share with isMyShare false, so only that extra decides
        // whether the reason row shows.
        BmAppShareDetailActivity other = open(appId, false);
        TextView sharer2 = other.findViewById(R.id.share_user_name);
        waitFor(() -> sharer2.getText().length() > 0);
        assertEquals(View.GONE, other.findViewById(R.id.linear_lower_reason).getVisibility());
    }

    @Test
    public void theOwnerOfAPassedShareSeesEditAndNoReport() throws Exception {
        long appId = server.storeShare.addShare(me, "com.example.stars", "星海", "1.0", "1", 10 * 1048576L, "一款太空题材的策略游戏简介", "去除了广告并解锁全部关卡");
        // With the share passed, the owner is expected to see the edit button and no report
        // button.
        server.storeShare.review(appId, StoreShareEndpoints.PASSED, "", 2);
        BmAppShareDetailActivity mine = open(appId, true);
        waitFor(() -> mine.findViewById(R.id.txt_edit) != null && mine.findViewById(R.id.txt_edit).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.app_detail_report).getVisibility());
    }

    @Test
    public void anotherUsersShareDownloadsItsUploadedPackage() throws Exception {
        // The share belongs to another user, 小红, so the signed-in user downloads someone else's
        // package.
        long sharer = server.userAccount.addUser("小红", "secret02", null);
        // The size given, 2048, matches the length of the package uploaded below.
        long appId = server.storeShare.addShare(sharer, "com.example.moon", "月球", "1.0", "1", 2048, "一款月球题材的冒险游戏简介", "去除了广告并解锁全部关卡");
        server.storeShare.review(appId, StoreShareEndpoints.PASSED, "", 2);
        byte[] apk = new byte[2048];
        // One nonzero byte means a file of zeros of the right length would not pass the byte
        // comparison.
        apk[7] = 42;
        server.storeShare.uploadApk(appId, apk);
        // The storage write permission is granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadManagerActivityTest.downloadFolder();

        BmAppShareDetailActivity detail = open(appId, false);
        TextView sharedBy = detail.findViewById(R.id.share_user_name);
        TextView button = detail.findViewById(R.id.id_detail_bottom_down);
        // The button takes the package once the share's detail has come.
        waitFor(() -> sharedBy.getText().length() > 0 && "下载".contentEquals(button.getText()));
        button.performClick();
        // The download is keyed by the share's appId. The test waits until that task exists and
        // reports SUCCESS before reading the file.
        waitFor(() -> DownloadChecker.contains(appId) && DownloadChecker.getTask(appId).getState() == DownloadStatus.SUCCESS);
        // The saved file must hold exactly the uploaded bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(DownloadChecker.getTask(appId).getApksavedpath()).toPath()));
    }

    @Test
    public void aNewerVersionOfAShareWithoutAnIntroductionShowsTheShare() throws Exception {
        // The introduction argument is null here, and addUpgrade adds version 2.0 at 12 MiB on top
        // of 1.0. The screen must still load and show the sharer line.
        long appId = server.storeShare.addShare(me, "com.example.stars", "星海", "1.0", "1", 10 * 1048576L, null, "去除了广告并解锁全部关卡");
        server.storeShare.review(appId, StoreShareEndpoints.PASSED, "", 2);
        server.storeShare.addUpgrade(appId, "2.0", "2", 12 * 1048576L, "新增关卡", false);
        BmAppShareDetailActivity mine = open(appId, true);
        TextView sharer = mine.findViewById(R.id.share_user_name);
        waitFor(() -> sharer.getText().length() > 0);
        assertEquals("小明的分享", sharer.getText().toString());
    }
}
