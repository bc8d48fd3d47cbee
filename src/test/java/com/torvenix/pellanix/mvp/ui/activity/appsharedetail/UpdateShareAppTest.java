/*
 * Exercises updating an already shared app against the in-process AppServer. Each test seeds a
 * passed share for the signed-in user, opens MyGameActivity on its shares tab, and follows the
 * first row's update button to UpdateShareAppActivity. The first test resubmits an existing
 * upgrade and checks the upgrade the server stores. The second feeds picked packages to the screen
 * as EventBus events and checks the refusal toasts. The third picks an installed newer build while
 * the server is held back, then waits for the apk upload through the draft table and the object
 * store.
 */
package com.torvenix.pellanix.mvp.ui.activity.appsharedetail;

import static com.torvenix.pellanix.mvp.ui.activity.appsharedetail.AppShareDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellanix.stubserver.AppServer;
import com.pellanix.stubserver.StoreShareEndpoints;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.appshare.AppShareInfo;
import com.torvenix.pellanix.data.homepage.ApkListBean;
import com.torvenix.pellanix.db.AppShareInfoDao;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.mvp.ui.activity.user.MyGameActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Updating a shared app (UpdateShareAppActivity), opened from the user's shares (MyGameActivity's
 * shares tab): a newer version that was sent back is edited again and submitted; a picked package
 * must be the shared app's, in a newer version.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateShareAppTest {

    private AppServer server;
    /**
     * This is the user id returned by signIn; every share is created for it, so the share shows in
     * that user's shares tab.
     */
    private long me;

    /** The screens a test opened; destroyed after it, so none stays registered for events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * setup() brings the activity up to resumed; the controller is kept so stopServer can destroy
     * the screen.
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
        // This signIn overload takes the server and returns the new user's id.
        me = UserAccountTestSupport.signIn(server, "小明");
        // The table is cleared before and after each test, so the unique() queries see only rows
        // from this test's upload.
        DaoManager.getInstance().getDaoSession().getAppShareInfoDao().deleteAll();
    }

    @After
    public void stopServer() throws Exception {
        DaoManager.getInstance().getDaoSession().getAppShareInfoDao().deleteAll();
        UserAccountTestSupport.signOut();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void aSentBackVersionIsEditedAgainAndResubmitted() throws Exception {
        // The share starts at version name 1.0 and version code "1", with 10 * 1048576 bytes = 10
        // MiB.
        long appId = server.storeShare.addShare(me, "com.example.stars", "星海", "1.0", "1", 10 * 1048576L, "一款太空题材的策略游戏简介", "去除了广告并解锁全部关卡");
        server.storeShare.review(appId, StoreShareEndpoints.PASSED, "", 2);
        // The upgrade's size, 30 * 1048576 = 31457280 bytes, is what the screen later shows as
        // 30M.
        server.storeShare.addUpgrade(appId, "4.0.1", "4", 30 * 1048576L, "修复若干问题", true);

        MyGameActivity myGame = open(MyGameActivity.class, null);
        ((ViewPager) myGame.findViewById(R.id.id_vp_fragmentContainer)).setCurrentItem(2);
        RecyclerView list = myGame.findViewById(R.id.common_recyclerview);
        // The tab fills from the server asynchronously. Each poll lays the list out through row()
        // until the first row and its update button exist.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && row(list) != null && row(list).findViewById(R.id.myShare_game_update) != null);
        TextView update = row(list).findViewById(R.id.myShare_game_update);
        // For a share with this seeded upgrade, the button offers re-editing instead of a new
        // update.
        assertEquals("重新编辑", update.getText().toString());
        update.performClick();

        Intent next = shadowOf(myGame).getNextStartedActivity();
        // The default -1 makes a missing extra fail the check.
        assertEquals(4, next.getIntExtra("state", -1));
        UpdateShareAppActivity screen = open(UpdateShareAppActivity.class, next);
        // Version and size come from the upgrade, not from the share's 1.0 and 10 MiB.
        assertEquals("当前版本：4.0.1", ((TextView) screen.findViewById(R.id.tv_current_version)).getText().toString());
        assertEquals("游戏大小：30M", ((TextView) screen.findViewById(R.id.tv_current_size)).getText().toString());
        EditText content = screen.findViewById(R.id.et_edit_content);
        // The edit box is prefilled with the upgrade's existing text.
        assertEquals("修复若干问题", content.getText().toString());
        content.setText("修复了闪退问题并优化了耗电");
        ((CheckBox) screen.findViewById(R.id.cb_update_agreement)).setChecked(true);
        screen.findViewById(R.id.sharing_release).performClick();
        waitFor(screen::isFinishing);

        // Together with the size check below, this shows the existing upgrade is updated in place
        // rather than a second one appended.
        JsonObject latest = server.storeShare.share(appId).upgrades.get(0);
        assertEquals(StoreShareEndpoints.REVIEWING, latest.get("state").getAsInt());
        assertEquals("修复了闪退问题并优化了耗电", latest.get("updateContent").getAsString());
        // 31457280 bytes is stored as "30M", matching what the screen showed.
        assertEquals("30M", latest.get("sizeStr").getAsString());
        assertEquals(1, server.storeShare.share(appId).upgrades.size());
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // After the submit, the detail screen opens for the same app id, passed as a string.
        assertEquals(String.valueOf(appId), detail.getStringExtra("appId"));
    }

    /**
     * Builds the event the app picker would post. Version code n gets version name "n.0", so 5
     * gives "5.0"; the size is 30 MiB and the path is fixed.
     */
    private static ApkListBean apk(String packageName, int versionCode) {
        ApkListBean apk = new ApkListBean();
        apk.setName("星海");
        apk.setPackageName(packageName);
        apk.setAppVersion(versionCode + ".0");
        apk.setAppVersionCode(versionCode);
        apk.setAppSize(30 * 1048576L);
        apk.setPath("/data/app/stars.apk");
        return apk;
    }

    @Test
    public void aPickedPackageMustBeTheSharedAppInANewerVersion() throws Exception {
        long appId = server.storeShare.addShare(me, "com.example.stars", "星海", "1.0", "1", 10 * 1048576L, "一款太空题材的策略游戏简介", "去除了广告并解锁全部关卡");
        server.storeShare.review(appId, StoreShareEndpoints.PASSED, "", 2);

        MyGameActivity myGame = open(MyGameActivity.class, null);
        ((ViewPager) myGame.findViewById(R.id.id_vp_fragmentContainer)).setCurrentItem(2);
        RecyclerView list = myGame.findViewById(R.id.common_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && row(list) != null && row(list).findViewById(R.id.myShare_game_update) != null);
        TextView update = row(list).findViewById(R.id.myShare_game_update);
        // With no pending upgrade, the button offers a new update instead.
        assertEquals("更新游戏", update.getText().toString());
        update.performClick();
        UpdateShareAppActivity screen = open(UpdateShareAppActivity.class, shadowOf(myGame).getNextStartedActivity());

        // The screen takes picks as ApkListBean events on the default bus. A different package is
        // refused even though its version code of 5 is higher.
        EventBus.getDefault().post(apk("com.example.other", 5));
        ShadowLooper.idleMainLooper();
        assertEquals("包名不一致，请重新上传~", ShadowToast.getTextOfLatestToast());
        // The right package at version code 1 is refused, because the shared version is also code
        // 1 and so is not newer.
        EventBus.getDefault().post(apk("com.example.stars", 1));
        ShadowLooper.idleMainLooper();
        assertEquals("版本号过低，请重新上传~", ShadowToast.getTextOfLatestToast());
        // Neither refused pick starts an upload: the upload state stays hidden and the add button
        // is still shown.
        assertEquals(View.GONE, screen.findViewById(R.id.app_update_state).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_update_add).getVisibility());
    }

    @Test
    public void aNewerVersionPickedBeforeTheUploadInfoIsInIsStillUploaded() throws Exception {
        long appId = server.storeShare.addShare(me, "com.example.stars", "星海", "1.0", "1", 10 * 1048576L, "一款太空题材的策略游戏简介", "去除了广告并解锁全部关卡");
        server.storeShare.review(appId, StoreShareEndpoints.PASSED, "", 2);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.stars";
        installed.versionName = "5.0";
        // Version code 5 is above the share's 1, so this pick is accepted.
        installed.versionCode = 5;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = "com.example.stars";
        installed.applicationInfo.nonLocalizedLabel = "星海";
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stars.apk");
        // The apk's bytes are plain text, so the uploaded object is compared as a string.
        Files.write(apk.toPath(), "apk bytes".getBytes());
        installed.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        MyGameActivity myGame = open(MyGameActivity.class, null);
        ((ViewPager) myGame.findViewById(R.id.id_vp_fragmentContainer)).setCurrentItem(2);
        RecyclerView list = myGame.findViewById(R.id.common_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && row(list) != null && row(list).findViewById(R.id.myShare_game_update) != null);
        row(list).findViewById(R.id.myShare_game_update).performClick();
        Intent next = shadowOf(myGame).getNextStartedActivity();
        UpdateShareAppActivity screen;
        // The server answers the upload info asked for at the start only once the package is picked.
        synchronized (server) {
            screen = open(UpdateShareAppActivity.class, next);
            screen.findViewById(R.id.tv_update_add).performClick();
            AppListActivity apps = open(AppListActivity.class, shadowOf(screen).getNextStartedActivity());
            RecyclerView appList = apps.findViewById(R.id.recycler_view);
            // row() lays the app list out; its first row is expected to be the installed package.
            row(appList).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.app_update_state).getVisibility());
        }

        AppShareInfoDao dao = DaoManager.getInstance().getDaoSession().getAppShareInfoDao();
        // The wait ends once the upload has written a draft row for the package with its upload
        // flag set.
        waitFor(() -> {
            AppShareInfo uploaded = dao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq("com.example.stars")).unique();
            return uploaded != null && uploaded.getApkUploadOver();
        });
        assertEquals("上传完成", ((TextView) screen.findViewById(R.id.tv_update_progress)).getText().toString());
        AppShareInfo draft = dao.queryBuilder().where(AppShareInfoDao.Properties.PackageName.eq("com.example.stars")).unique();
        // Keys are matched with endsWith, and findFirst().get() throws if the apk never reached
        // the object store.
        String key = server.objectStore.objects().keySet().stream().filter(k -> k.endsWith(draft.getApkObjectKey())).findFirst().get();
        assertEquals("apk bytes", new String(server.objectStore.object(key)));
    }

    /**
     * Measures and lays the list out at 1080×1920, which Robolectric does not do by itself. It
     * returns the view at adapter position 0, or null while none is laid out, so waitFor
     * conditions can call it every round.
     */
    private static View row(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(0);
    }
}
