/*
 * Tests the download manager screen against the in-process AppServer's download endpoints. Real
 * downloads run through DownloadManager, and results are read back from the rows of the screen's
 * lists. The manager's task queue outlives a single test, so setup and teardown cancel every task
 * DownloadChecker reports. Helpers build deterministic apk bytes and AppInfo entries aimed at the
 * server, lay a list out to reach its rows, and poll with waitFor. The tests cover pause and
 * resume with a range request, failure, install and launch, the update tab, ignoring an update,
 * the Wi-Fi-only setting, and downloading a deleted apk again.
 */
package com.torvenix.pellanix.mvp.ui.activity.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.pellanix.stubserver.AppServer;
import com.pellanix.stubserver.DownloadEndpoints;
import com.pellanix.virtual.R;
import com.torvenix.chongya.download.utils.DownloadConfig;
import com.torvenix.chongya.e.DownloadConstants;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.download.DownloadManager;
import com.torvenix.downframework.receiver.BMPackageReceiver;
import com.torvenix.downframework.utils.DownloadPaths;
import com.torvenix.resource.ResourceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

    private AppServer server;
    /**
     * This holds the screen from the last openScreen call, and the row helpers read its views.
     */
    private DownloadManagerActivity activity;

    @Before
    public void setUp() throws Exception {
        // Downloads that other screens' tests started stay in the manager's queue.
        for (AppInfo app : DownloadChecker.getAllTasks()) {
            DownloadManager.getInstance().cancel(app);
        }
        server = new AppServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        try {
            for (AppInfo app : DownloadChecker.getAllTasks()) {
                DownloadManager.getInstance().cancel(app);
            }
        } finally {
            // The server is stopped in finally, so it stops even when a cancel throws.
            server.stop();
        }
    }

    /** Opened as the home tab's download button opens it. */
    private void openScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadManagerActivity.class);
        activity = Robolectric.buildActivity(DownloadManagerActivity.class, intent).setup().get();
    }

    private static byte[] apk(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // Byte i is the low 8 bits of i * 31; for example i = 9 gives 279, stored as 23.
            // Because the pattern varies, a misplaced or repeated range shows up in
            // assertArrayEquals.
            bytes[i] = (byte) (i * 31);
        }
        return bytes;
    }

    private AppInfo app(long id, String name, String pkg) {
        AppInfo app = new AppInfo();
        app.setAppid(id);
        app.setAppname(name);
        app.setApppackagename(pkg);
        // The URL is built from API_DOMAIN and the app id with the server's own endpoint helper,
        // so the manager fetches this id from the test server.
        app.setDownloadUrl(DownloadEndpoints.apkUrl(ResourceConfig.getProperty("API_DOMAIN"), id));
        return app;
    }

    /**
     * The app's download folder, with the device's storage made the one the app fixed it under: the
     * folder is fixed once in this JVM, under the temporary storage of the first test that downloaded,
     * while the FileProvider takes the storage of the first test that hands it a file.
     */
    public static File downloadFolder() {
        // The external storage root becomes the parent of DOWNLOAD_PATH, so the device's storage
        // is the one the fixed folder lives under.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(DownloadConstants.DownloadPaths.DOWNLOAD_PATH).getParent());
        File folder = new File(DownloadPaths.DOWNLOAD_DIR);
        // mkdirs leaves an existing folder as it is.
        folder.mkdirs();
        return folder;
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This runs up to 500 rounds of idle-then-sleep 20 ms, about 10 s. The final idle and
        // assertion make the test fail if the condition is still false after the timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    private View row(int listId, int index) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // getChildAt counts laid-out children, not adapter positions. It returns null when fewer
        // than index + 1 rows are laid out, which callers treat as "no row yet".
        return list.getChildAt(index);
    }

    private String action(int listId) {
        View row = row(listId, 0);
        // This returns null when the list has no row yet, so conditions can poll before the first
        // row appears.
        return row == null ? null : ((TextView) row.findViewById(R.id.item_download_list_action)).getText().toString();
    }

    private void click(int listId, int viewId) {
        row(listId, 0).findViewById(viewId).performClick();
        // Idling runs what the click posted to the main looper before the test checks anything.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void downloadShowsProgressPausesResumesAndIsDeleted() throws Exception {
        // 400 * 1024 = 409600 bytes, sent at the server speed set below, so the download can be
        // caught midway.
        byte[] bytes = apk(400 * 1024);
        server.download.addApp(7, "Cube", "com.example.cube", 2, "2.0", bytes);
        server.download.setSpeed(16 * 1024);
        openScreen();
        AppInfo app = app(7, "Cube", "com.example.cube");
        DownloadManager.getInstance().start(app);

        // A running download shows a percentage on its action button; waiting for the "%" ensures
        // the click below pauses a running task.
        waitFor(() -> action(R.id.download_list_recycler) != null && action(R.id.download_list_recycler).endsWith("%"));
        click(R.id.download_list_recycler, R.id.item_download_list_action);
        waitFor(() -> "继续".equals(action(R.id.download_list_recycler)));
        long saved = new File(app.getApksavedpath()).length();
        // The file is shorter than the apk, so the pause came before every byte arrived.
        assertTrue(saved < bytes.length);
        // The row shows the bytes reported of the whole APK, and the share they make.
        View paused = row(R.id.download_list_recycler, 0);
        assertEquals(DownloadPaths.formatSize(app.getLoadNum()) + "/" + DownloadPaths.formatSize(bytes.length),
                ((TextView) paused.findViewById(R.id.item_download_list_note)).getText().toString());
        // Progress is loaded bytes × 100 / total in integer arithmetic; for example, 102400 of
        // 409600 bytes gives 25.
        assertEquals(app.getLoadNum() * 100 / bytes.length, ((ProgressBar) paused.findViewById(R.id.item_download_list_progress)).getProgress());

        server.download.setSpeed(0);
        click(R.id.download_list_recycler, R.id.item_download_list_action);
        waitFor(() -> "安装".equals(action(R.id.download_list_recycler)));
        assertArrayEquals(bytes, Files.readAllBytes(new File(app.getApksavedpath()).toPath()));
        // The last request's range start is above 0, so the resume continued from the saved length
        // instead of fetching from byte 0 again.
        assertTrue(server.download.rangeStarts.get(server.download.rangeStarts.size() - 1) > 0);
        assertEquals(100, app.getProgress());

        // Deleting removes the file, the task and the only row, leaving the empty view visible.
        click(R.id.download_list_recycler, R.id.item_download_list_delete);
        assertFalse(new File(app.getApksavedpath()).exists());
        assertFalse(DownloadChecker.contains(7));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.download_list_empty).getVisibility());
    }

    @Test
    public void missingApkFailsAndOffersRetry() throws Exception {
        openScreen();
        AppInfo app = app(99, "Gone", "com.example.gone");
        // Id 99 was never added to the server, so this download can only fail.
        DownloadManager.getInstance().start(app);

        waitFor(() -> "重试".equals(action(R.id.download_list_recycler)));
        assertEquals(DownloadStatus.FAILURE, app.getState());
    }

    @Test
    public void finishedApkIsInstalledAndInstalledAppIsLaunched() throws Exception {
        server.download.addApp(8, "Maze", "com.example.maze", 1, "1.0", apk(2048));
        openScreen();
        AppInfo app = app(8, "Maze", "com.example.maze");
        DownloadManager.getInstance().start(app);
        waitFor(() -> "安装".equals(action(R.id.download_list_recycler)));
        // This runs right before the install click, so the install handles the saved file with the
        // storage root downloadFolder sets.
        downloadFolder();
        click(R.id.download_list_recycler, R.id.item_download_list_action);
        // The installer is started through the application context, so the intent is read from the
        // application's shadow.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The content URI carries a read grant so the installer can open it.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver reaches the saved 2048-byte file.
        assertEquals(2048, RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData()).available());

        // The system installed it: the list now offers to start it.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.maze";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.maze");
        // The launcher entry gives the installed package a main activity that the launch click can
        // start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(main, launcher("com.example.maze"));
        // The package receiver (registered by the main screen) tells the list.
        new BMPackageReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.maze")));
        // Idling lets the list apply the receiver's update before the action text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("启动", action(R.id.download_list_recycler));
        click(R.id.download_list_recycler, R.id.item_download_list_action);
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(launch);
        assertEquals("com.example.maze", launch.getComponent().getPackageName());
    }

    /**
     * Builds the launcher entry for a package, with activity name pkg + ".MainActivity".
     */
    private static android.content.pm.ResolveInfo launcher(String pkg) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".MainActivity";
        return info;
    }

    /** Installs the packages at version 1 (1.0). */
    private static void installVersionOne(String... packages) {
        for (String pkg : packages) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = pkg;
            installed.versionCode = 1;
            installed.versionName = "1.0";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }
    }

    @Test
    public void updateTabListsNewerVersionsAndUpdates() throws Exception {
        // Tetra's server version code 5 is above the installed 1, so it is listed. Same's code 1
        // equals the installed 1, so it is not, leaving one row.
        server.download.addApp(9, "Tetra", "com.example.tetra", 5, "2.0", apk(4096));
        server.download.addApp(10, "Same", "com.example.same", 1, "1.0", apk(1024));
        installVersionOne("com.example.tetra", "com.example.same");
        openScreen();
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);

        // Pager item 1 is the update tab; the wait lasts until its first row offers "更新".
        waitFor(() -> "更新".equals(action(R.id.download_update_recycler)));
        RecyclerView list = activity.findViewById(R.id.download_update_recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(R.id.download_update_recycler, 0);
        assertEquals("Tetra", ((TextView) row.findViewById(R.id.item_download_list_title)).getText().toString());
        // The note starts with the installed and the server version names.
        assertTrue(((TextView) row.findViewById(R.id.item_download_list_note)).getText().toString().startsWith("1.0 -> 2.0"));

        click(R.id.download_update_recycler, R.id.item_download_list_action);
        // Clicking update queues a download for app id 9, which then finishes in the same tab.
        assertTrue(DownloadChecker.contains(9));
        waitFor(() -> "安装".equals(action(R.id.download_update_recycler)));
    }

    @Test
    public void ignoreRemovesTheAppTappedFromTheUpdateTab() throws Exception {
        server.download.addApp(15, "Alpha", "com.example.alpha", 2, "2.0", apk(1024));
        server.download.addApp(16, "Beta", "com.example.beta", 2, "2.0", apk(1024));
        installVersionOne("com.example.alpha", "com.example.beta");
        openScreen();
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Both apps need updates, so the wait lasts until a second row is laid out.
        waitFor(() -> row(R.id.download_update_recycler, 1) != null);
        // The first row's title is read at run time, so the check does not depend on the order the
        // two rows come in.
        String kept = ((TextView) row(R.id.download_update_recycler, 0).findViewById(R.id.item_download_list_title)).getText().toString();

        // The ignore control on the second row removes just that app, leaving the first in place.
        row(R.id.download_update_recycler, 1).findViewById(R.id.item_download_opration).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.download_update_recycler)).getAdapter().getItemCount());
        assertEquals(kept, ((TextView) row(R.id.download_update_recycler, 0).findViewById(R.id.item_download_list_title)).getText().toString());
    }

    @Test
    public void onlyWifiSettingKeepsDownloadPausedOnMobileData() throws Exception {
        server.download.addApp(11, "Rail", "com.example.rail", 1, "1.0", apk(1024));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is mobile data: connected, of type TYPE_MOBILE.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The setting is stored before the download starts, so the manager sees it when the task
        // begins.
        PreferenceUtils.putBoolean(DownloadConfig.KEY_ONLY_WIFI_DOWN, true);
        try {
            openScreen();
            AppInfo app = app(11, "Rail", "com.example.rail");
            DownloadManager.getInstance().start(app);

            // The task waits paused with "继续", and the empty rangeStarts shows no request reached
            // the server.
            waitFor(() -> "继续".equals(action(R.id.download_list_recycler)));
            assertTrue(server.download.rangeStarts.isEmpty());
        } finally {
            // The setting is reset in finally, so it is cleared even when an assertion above
            // fails.
            PreferenceUtils.putBoolean(DownloadConfig.KEY_ONLY_WIFI_DOWN, false);
        }
    }

    @Test
    public void installOfDeletedApkDownloadsItAgain() throws Exception {
        server.download.addApp(12, "Orb", "com.example.orb", 1, "1.0", apk(2048));
        openScreen();
        AppInfo app = app(12, "Orb", "com.example.orb");
        DownloadManager.getInstance().start(app);
        waitFor(() -> "安装".equals(action(R.id.download_list_recycler)));
        // The finished apk is deleted outside the manager, so its task still shows "安装".
        assertTrue(new File(app.getApksavedpath()).delete());

        click(R.id.download_list_recycler, R.id.item_download_list_action);
        // Installing a missing file shows the FILE_NOT_FOUND toast and starts no installer.
        assertEquals(DownloadConstants.Messages.FILE_NOT_FOUND, ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The task downloads the apk again and returns to "安装".
        waitFor(() -> "安装".equals(action(R.id.download_list_recycler)));
        assertEquals(2048, new File(app.getApksavedpath()).length());
        // There are two requests in all: the first download and the one after the deletion.
        assertEquals(2, server.download.rangeStarts.size());
    }
}
