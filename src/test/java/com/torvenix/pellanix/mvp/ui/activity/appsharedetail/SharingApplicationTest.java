/*
 * Drives the share screen end to end under Robolectric, against an in-process AppServer and the
 * app's local share-draft table. Setup starts the server, signs in a user with a bound phone
 * number, and inserts one draft for that user whose apk and three screenshots are marked as
 * uploaded. Each test reaches the share screen from the drafts list (openDraft) or opens it fresh,
 * acts on its views, and then checks three things: the shares the server recorded, the draft
 * table, and the next started activity. Screens opened through open are destroyed in teardown
 * before the server stops.
 */
package com.torvenix.pellanix.mvp.ui.activity.appsharedetail;

import static com.torvenix.pellanix.mvp.ui.activity.appsharedetail.AppShareDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pellanix.forum.matisse.Matisse;
import com.pellanix.stubserver.AppServer;
import com.pellanix.stubserver.StoreShareEndpoints;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.appshare.AppShareInfo;
import com.torvenix.pellanix.db.AppShareInfoDao;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;
import com.torvenix.pellanix.mvp.ui.dialog.BmModDialog;
import com.torvenix.pellanix.mvp.ui.dialog.ShareAppDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sharing an installed app (SharingApplicationActivity): picking one (AppListActivity) starts its
 * apk upload as a draft; a draft whose apk and screenshots are uploaded, opened from the drafts
 * list (DraftsActivity), is published; short features are refused. Against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingApplicationTest {

    /**
     * A new server is started for each test and stopped last in teardown, after every recorded
     * screen is destroyed.
     */
    private AppServer server;

    /** The screens a test opened; destroyed after it, so none stays registered for events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * setup() takes the activity through create, start and resume, so its views are ready when
     * this returns. The controller is kept so that stopServer can take the screen back down.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
    /**
     * The table is cleared before and after each test, so the unique() queries by package name see
     * only rows from the current test.
     */
    private AppShareInfoDao dao;
    /**
     * This is the id the server gave the added user; the draft, the object keys and the share's
     * owner are all checked against it.
     */
    private long me;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        // Sharing asks for a bound phone number.
        me = server.userAccount.addUser("小明", "secret07", "13800000000");
        UserAccountTestSupport.signIn("小明", "secret07");
        dao = DaoManager.getInstance().getDaoSession().getAppShareInfoDao();
        // Clearing before the insert leaves the setup draft as the only row, so the drafts list
        // shows it at position 0.
        dao.deleteAll();
        AppShareInfo draft = new AppShareInfo();
        draft.setUserId(me);
        draft.setPackageName("com.example.stars");
        draft.setName("星海");
        draft.setVersion("1.2");
        draft.setVersionCode("3");
        // 20 * 1048576 = 20971520 bytes, that is 20 MiB.
        draft.setSize(20 * 1048576L);
        // This is the same status the picked-app test expects for a draft once its apk is
        // uploaded.
        draft.setStatus(3);
        // With both upload flags set, the keys below are what a publish sends; the first test
        // checks that the share's images equal these three keys in this order.
        draft.setApkUploadOver(true);
        draft.setImgUploadOver(true);
        draft.setApkObjectKey("apks/app_share/" + me + "/stars.apk");
        draft.setUploadImgKeys(Arrays.asList("share-app/" + me + "/1.png", "share-app/" + me + "/2.png", "share-app/" + me + "/3.png"));
        // The local paths are loopback http addresses of the same three images, one per key, in
        // the same order.
        draft.setLocalImgPaths(Arrays.asList("http://127.0.0.1:18080/share-app/" + me + "/1.png",
                "http://127.0.0.1:18080/share-app/" + me + "/2.png", "http://127.0.0.1:18080/share-app/" + me + "/3.png"));
        dao.insert(draft);
    }

    @After
    public void stopServer() throws Exception {
        // The server is stopped only after every screen recorded by open has been paused, stopped
        // and destroyed.
        dao.deleteAll();
        UserAccountTestSupport.signOut();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** The share screen as the drafts list opens it for its only draft. */
    private SharingApplicationActivity openDraft() {
        // The drafts list is opened with a null intent and reads the draft table, which holds only
        // the setup draft.
        DraftsActivity drafts = open(DraftsActivity.class, null);
        RecyclerView list = drafts.findViewById(R.id.recycler_view);
        // Robolectric does not lay views out by itself. Measuring and laying out at 1080×1920 is
        // what makes row 0 exist; without it, findViewByPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getLayoutManager().findViewByPosition(0).performClick();
        // The row click only records the intent on the shadow, so the test opens the share screen
        // with it.
        Intent next = shadowOf(drafts).getNextStartedActivity();
        return open(SharingApplicationActivity.class, next);
    }

    /**
     * This helper leaves validation to the screen: features, introduction, agreement tick, then
     * the release button.
     */
    private static void fill(SharingApplicationActivity screen, String features, String introduction) {
        ((EditText) screen.findViewById(R.id.share_app_characteristic)).setText(features);
        ((EditText) screen.findViewById(R.id.share_app_introduction)).setText(introduction);
        ((CheckBox) screen.findViewById(R.id.cb_agreement)).setChecked(true);
        screen.findViewById(R.id.sharing_release).performClick();
    }

    @Test
    public void anUploadedDraftIsPublishedAndItsDetailOpens() throws Exception {
        SharingApplicationActivity screen = openDraft();
        // The features text here is 12 characters, above the ten-character minimum that the last
        // test's toast names.
        fill(screen, "去除了广告并解锁全部关卡", "一款太空题材的策略游戏简介");
        // The screen finishes only after the publish completes, so this polls until isFinishing is
        // true.
        waitFor(screen::isFinishing);

        assertEquals(1, server.storeShare.shares().size());
        StoreShareEndpoints.Share share = server.storeShare.shares().get(0);
        assertEquals("com.example.stars", share.packageName);
        assertEquals(me, share.userId);
        assertEquals("去除了广告并解锁全部关卡", share.features);
        assertEquals(Arrays.asList("share-app/" + me + "/1.png", "share-app/" + me + "/2.png", "share-app/" + me + "/3.png"), share.images);
        assertEquals(StoreShareEndpoints.REVIEWING, share.state);
        // Publishing removes the local draft, so the query by package returns null.
        assertNull(dao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq("com.example.stars")).unique());
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(BmAppShareDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives appId as a string extra, so the numeric id is compared
        // through String.valueOf.
        assertEquals(String.valueOf(share.appId), detail.getStringExtra("appId"));
        // Opened from here, the detail of the share under review says so in the mod dialog.
        open(BmAppShareDetailActivity.class, detail);
        // The detail screen loads asynchronously; the poll waits until the latest dialog is the
        // mod dialog before its text is read.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BmModDialog);
        assertEquals(screen.getString(R.string.share_examine), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.id_tv_dialog_common_content)).getText().toString());
    }

    @Test
    public void backOnADraftOffersTheShareDialogWhoseSaveKeepsTheTypedFeatures() throws Exception {
        SharingApplicationActivity screen = openDraft();
        ((EditText) screen.findViewById(R.id.share_app_characteristic)).setText("去除了广告并解锁全部关卡");
        // onKeyDown returns true, which means the back key is consumed and offers the dialog
        // instead of simply leaving the screen.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareAppDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_save_draft).performClick();
        // The save is handled through the main looper; idling runs it before the checks below.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        // The saved row holds the text that was typed but never published.
        assertEquals("去除了广告并解锁全部关卡", dao.queryBuilder()
                .where(AppShareInfoDao.Properties.PackageName.eq("com.example.stars")).unique().getFeatures());
    }

    @Test
    public void aPickedInstalledAppStartsItsApkUploadAsADraft() throws Exception {
        // Removing the setup draft leaves the package queries below to find only the draft that
        // the pick creates.
        dao.deleteAll();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.moon";
        installed.versionName = "2.0";
        installed.versionCode = 8;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = "com.example.moon";
        installed.applicationInfo.nonLocalizedLabel = "月球";
        java.io.File apk = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "moon.apk");
        // The apk's bytes are plain text, so the uploaded object can later be compared as a
        // string.
        java.nio.file.Files.write(apk.toPath(), "apk bytes".getBytes());
        installed.applicationInfo.sourceDir = apk.getPath();
        // The shadow package manager now lists this app; the app list's first row is expected to
        // be it, as the later name check confirms.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        SharingApplicationActivity screen = open(SharingApplicationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SharingApplicationActivity.class));
        // Picking an app starts its upload only once the upload info, asked for at the start, is in.
        java.lang.reflect.Field uploadInfo = SharingApplicationActivity.class.getDeclaredField("uploadContent");
        uploadInfo.setAccessible(true);
        // This runs up to 250 rounds of 20 ms, about 5 s, idling the main looper each round so the
        // response can be handled. A timeout ends the loop with no assertion, and the later checks
        // then fail.
        for (int i = 0; i < 250 && uploadInfo.get(screen) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        screen.findViewById(R.id.ll_add_apk).performClick();
        // The add button starts the app list, and the test opens that list with the recorded
        // intent.
        AppListActivity apps = open(AppListActivity.class, shadowOf(screen).getNextStartedActivity());
        RecyclerView list = apps.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The pick finishes the app list and hands the choice back to the share screen; idling
        // delivers it.
        list.getLayoutManager().findViewByPosition(0).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(apps.isFinishing());
        assertEquals("月球", ((TextView) screen.findViewById(R.id.share_app_name)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_app_info).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_add_apk).getVisibility());
        AppShareInfo draft = dao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq("com.example.moon"),
                AppShareInfoDao.Properties.UserId.eq(me)).unique();
        // The int versionCode 8 is stored in the draft as the string "8".
        assertEquals("8", draft.getVersionCode());
        // The new key begins with app_share/<user id>/, unlike the setup draft's key.
        assertTrue(draft.getApkObjectKey().startsWith("app_share/" + me + "/"));
        // the apk goes to the object store, and the draft is marked uploaded
        for (int i = 0; i < 100 && server.objectStore.objects().keySet().stream().noneMatch(k -> k.endsWith(draft.getApkObjectKey())); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // get() throws if no matching key ever appeared, failing the test here.
        String key = server.objectStore.objects().keySet().stream().filter(k -> k.endsWith(draft.getApkObjectKey())).findFirst().get();
        assertEquals("apk bytes", new String(server.objectStore.object(key)));
        // The upload flag may be set later than the object appears, so it gets its own wait of up
        // to 40 × 50 ms = 2 s.
        for (int i = 0; i < 40 && !dao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq("com.example.moon")).unique().getApkUploadOver(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        AppShareInfo uploaded = dao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq("com.example.moon")).unique();
        assertEquals(3, uploaded.getStatus());
        assertTrue(uploaded.getApkUploadOver());
    }

    @Test
    public void anIconPickedBeforeTheUploadInfoIsInIsShownAsTheChosenIcon() throws Exception {
        // Both storage permissions are granted before the screen opens, so the icon click goes
        // straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.jpg");
        // A real 4×4 RGB JPEG is written with ImageIO, so the path handed back points at a
        // decodable image.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        SharingApplicationActivity screen;
        // The server answers the upload info asked for at the start only once the icon is picked.
        synchronized (server) {
            screen = openDraft();
            screen.findViewById(R.id.iv_game_icon).performClick();
            // The icon click starts the picker for a result, which the test answers directly.
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            // RESULT_OK carries the Matisse selection-path list holding the one written file.
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
        }
        ShadowLooper.idleMainLooper();
        // The delete badge shows that the picked icon was taken as the chosen one, and the screen
        // must still be open.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.icon_delete).getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void featuresUnderTenCharactersAreRefusedBeforeAnyRequest() throws Exception {
        SharingApplicationActivity screen = openDraft();
        // "去广告" is three characters, below the ten-character minimum the toast names.
        fill(screen, "去广告", "一款太空题材的策略游戏简介");
        ShadowLooper.idleMainLooper();
        assertEquals("输入修改特性不能少于10字", ShadowToast.getTextOfLatestToast());
        // Sleeping and then idling again gives a request time to reach the server had one been
        // sent. No share may appear, and the loading view stays hidden.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(server.storeShare.shares().isEmpty());
        assertEquals(View.GONE, screen.findViewById(R.id.linear_loading).getVisibility());
    }
}
