/*
 * Hosts ShaheHomeFragment in a bare FragmentActivity and drives it against an AppServer whose
 * sandbox, download and storeHome fixtures each test fills before opening the home. Position 0 of
 * the grid is the banner header and the add tile follows the apps, so an empty sandbox shows two
 * items and each app adds one. Apps arrive through BlackBoxCore, EventBus posts from
 * ListAppsActivity, the helper's OnePixelService link or InstallModAppActivity. They leave through
 * a long press, the tile's delete button and a confirm dialog. The Google bundle tests follow
 * DownloadChecker and the tile's label until both packages are in the sandbox.
 */
package com.torvenix.chongya.sandbox

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import chongya.haiwai.sandbox.BlackBoxCore
import com.alibaba.android.arouter.launcher.ARouter
import com.fennonor.aidl.OnePixelService
import com.fennonor.home.ListAppsActivity
import com.fennonor.home.mvp.ui.activity.InstallModAppActivity
import com.fennonor.home.mvp.ui.activity.ShaheAppStartActivity
import com.fennonor.home.mvp.ui.fragment.ShaheHomeFragment
import com.fennonor.util.VirtualAppChecker
import com.pellanix.stubserver.AppServer
import com.pellanix.virtual.R
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus
import com.torvenix.chongya.sandbox.utils.Mod64Utils
import com.torvenix.downframework.data.DownloadChecker
import com.torvenix.downframework.data.entity.AppInfo
import com.torvenix.downframework.utils.DownloadPaths
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity
import com.torvenix.pellanix.mvp.ui.activity.download.DownloadManagerActivityTest
import com.torvenix.pellanix.mvp.ui.activity.homepage.AppCommonIndicatorActivity
import com.torvenix.pellanix.mvp.ui.adapter.SectionsPagerAdapter
import com.torvenix.pellanix.mvp.ui.view.item.BmRankingItem
import com.torvenix.pellanix.util.AppActionUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.torvenix.pellanix.data.eventbus.GoogleProgressEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The sandbox home as the main screen's mod tab hosts it: its apps, adding, removing and opening them. */
@RunWith(RobolectricTestRunner::class)
class ShaheHomeTest {

    /**
     * A new server is started before each test and stopped after it; tests add their fixtures to
     * it before calling openHome.
     */
    private lateinit var server: AppServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() {
        // Stops the server, destroys the host opened by openHome (if any) and drops any helper
        // service link a test made, so none of them carry into the next test.
        server.stop()
        opened?.destroy()
        OnePixelService.remoteService?.disconnect()
    }

    private fun phoneApp(packageName: String, label: String) {
        val info = PackageInfo()
        info.packageName = packageName
        info.applicationInfo = ApplicationInfo().also { it.packageName = packageName; it.nonLocalizedLabel = label }
        shadowOf(app.packageManager).installPackage(info)
    }

    /**
     * Drains the main looper and sleeps 20 ms per try, 200 tries (about 4 s) by default. It never
     * fails on timeout, so callers assert afterwards, and waitFor { false } simply waits the full
     * time.
     */
    private fun waitFor(tries: Int = 200, condition: () -> Boolean) {
        for (i in 0 until tries) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    /**
     * Set by openHome to the home's virtualRecyclerView; names and tile read from it.
     */
    private lateinit var grid: RecyclerView

    /** The names of the grid's tiles, less the header. */
    private fun names(): List<String> {
        // A 5000 px tall layout gives every tile a holder; the range starts at 1 to skip the
        // banner header.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 5000)
        return (1 until grid.adapter!!.itemCount).map {
            grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.item_app_name).text.toString()
        }
    }

    /**
     * names() is called for its layout side effect, so holders exist before they are searched;
     * first throws if no tile has that label.
     */
    private fun tile(name: String): View {
        names()
        return (1 until grid.adapter!!.itemCount).map { grid.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.item_app_name).text.toString() == name }
    }

    /**
     * The controller of the host from the last openHome, kept so tearDown can destroy it.
     */
    private var opened: org.robolectric.android.controller.ActivityController<FragmentActivity>? = null

    /**
     * commitNow attaches the fragment synchronously, so its view and grid exist at once;
     * loadHomeData is then called directly to start the load that the tests wait on.
     */
    private fun openHome(): Pair<FragmentActivity, ShaheHomeFragment> {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // Closed after the test, so that its home no longer hears the bus.
        opened = controller
        val host = controller.get()
        // As MainActivity does for its mod tab.
        val home = ShaheHomeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        home.loadHomeData()
        grid = home.view!!.findViewById(R.id.virtualRecyclerView)
        return host to home
    }

    @Test
    fun homeListsTheSandboxAppsAndItsRecommendedMods() {
        phoneApp("com.example.apple", "Apple")
        BlackBoxCore.get().installPackageAsUser("com.example.apple", 0)
        // Mod 7 fills the recommended row; the wait below needs both 3 grid items (header, Apple,
        // add tile) and modLayout shown.
        server.sandbox.addMod(7, "Dragon MOD")
        val (_, home) = openHome()
        val mods = home.view!!.findViewById<LinearLayout>(R.id.modLayout)
        waitFor { grid.adapter!!.itemCount == 3 && mods.visibility == View.VISIBLE }

        assertEquals(listOf("Apple", app.getString(com.torvenix.shahe.R.string.addapp)), names())
        val modList = home.view!!.findViewById<RecyclerView>(R.id.modRecyclerView)
        // The mod list is outside the grid and needs its own layout before row 0 has a holder.
        modList.measure(0, 0)
        modList.layout(0, 0, 1080, 300)
        assertEquals("Dragon MOD", modList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.mod_name).text.toString())
    }

    @Test
    fun theBannerShowsItsImageAndATapOpensItsLink() {
        // Banner fixture with a title, an image URL and the link to open.
        server.sandbox.addBanner("活动", "http://127.0.0.1:18080/banner.png", "https://example.com/event")
        val (host, home) = openHome()
        // The banner is the grid's header: its images in a row, one view each.
        val images = {
            grid.measure(0, 0)
            grid.layout(0, 0, 1080, 5000)
            home.view!!.findViewById<ViewGroup>(R.id.homemain_banner)?.getChildAt(0) as ViewGroup?
        }
        // Waits until the header's image row has one child per banner entry, here one.
        waitFor { images()?.childCount == 1 }

        images()!!.getChildAt(0).performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/event", opened.dataString)
    }

    @Test
    fun appsPickedOnThePhoneAreAddedAndOneIsRemoved() {
        phoneApp("com.example.apple", "Apple")
        phoneApp("com.example.berry", "Berry")
        val (host, home) = openHome()
        // Empty sandbox: the header plus the add tile.
        waitFor { grid.adapter!!.itemCount == 2 }

        // gotoPhoneapp starts ListAppsActivity for a result; the picker is built from the intent
        // in the host's result queue.
        home.view!!.findViewById<View>(R.id.gotoPhoneapp).performClick()
        val pick = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(ListAppsActivity::class.java.name, pick.component!!.className)
        val screen = Robolectric.buildActivity(ListAppsActivity::class.java, pick).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.apps_recyclerview)
        waitFor { list.adapter!!.itemCount == 2 }
        val relayout = { list.measure(0, 0); list.layout(0, 0, 1080, 1920) }
        relayout()
        // Select mode on, then both rows tapped; neither app is in the sandbox yet, so both are
        // posted back to the home.
        screen.findViewById<CheckBox>(R.id.header_rightText).performClick()
        relayout()
        for (i in 0 until 2) {
            list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            relayout()
        }
        screen.findViewById<View>(R.id.apps_add).performClick()
        // 4 = header + Apple + Berry + add tile; a set is compared because the order of the newly
        // added apps is not asserted.
        waitFor { grid.adapter!!.itemCount == 4 }
        assertEquals(setOf("Apple", "Berry", app.getString(com.torvenix.shahe.R.string.addapp)), names().toSet())
        // The app's checker (what the home tab's install report asks) answers through the registered sandbox.
        assertTrue(VirtualAppChecker.isInstalled("com.example.berry"))

        // A long press starts delete mode; the tile's delete button asks, and confirming removes it.
        tile("Berry").performLongClick()
        // tile() lays the grid out again, so the view found after the long press already shows
        // delete mode and its iv_more button.
        tile("Berry").findViewById<View>(R.id.iv_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bcl_dialog_right).performClick()
        // Back to 3 once Berry has left the sandbox; the checker below must then report it gone.
        waitFor { grid.adapter!!.itemCount == 3 }
        assertEquals(listOf("Apple", app.getString(com.torvenix.shahe.R.string.addapp)), names())
        assertFalse(VirtualAppChecker.isInstalled("com.example.berry"))
    }

    @Test
    fun appsOfTheHelperAreListedAndOneAddedThroughItIsRemoved() {
        // Only the helper's package name and versionCode 1 are set; the package is installed
        // without any activity.
        val helper = PackageInfo().apply { packageName = Mod64Utils.BM64_PACKAGENAME; versionCode = 1 }
        helper.applicationInfo = ApplicationInfo().also { it.packageName = helper.packageName }
        shadowOf(app.packageManager).installPackage(helper)
        // As the main screen does on closing: no link to the helper is left from before.
        Mod64Utils.getInstance().disModServiceConnect()
        openHome()
        // With the helper installed the home asks for the link to it once its own apps are listed.
        var service: android.content.Intent? = null
        // Polls the started services for the OnePixelService intent the home requests, keeping the
        // first match.
        waitFor {
            service = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component!!.className == OnePixelService::class.java.name }
            service != null
        }
        // An app the helper holds (its sandbox engine is this process's one here).
        phoneApp("com.example.apple", "Apple")
        BlackBoxCore.get().installPackageAsUser("com.example.apple", 0)
        // Robolectric does not run started services by itself, so the captured intent is used to
        // create the service and deliver one start command.
        Robolectric.buildService(OnePixelService::class.java, service).create().startCommand(0, 1)
        // Apple was installed before the service ran, so the helper's list brings the grid to
        // header, Apple and add tile.
        waitFor { grid.adapter!!.itemCount == 3 }
        val addTile = app.getString(com.torvenix.shahe.R.string.addapp)
        assertEquals(listOf("Apple", addTile), names())

        // A downloaded game with 64-bit code only, put into the sandbox from its install page.
        val apk = File(app.filesDir, "big.apk")
        // A zip whose only entry lies under lib/arm64-v8a; setPackageArchiveInfo makes the shadow
        // package manager read that file as com.example.big.
        ZipOutputStream(apk.outputStream()).use { it.putNextEntry(ZipEntry("lib/arm64-v8a/libbig.so")); it.write(1) }
        val big = PackageInfo().apply { packageName = "com.example.big" }
        big.applicationInfo = ApplicationInfo().also { it.packageName = "com.example.big"; it.nonLocalizedLabel = "Big" }
        shadowOf(app.packageManager).setPackageArchiveInfo(apk.path, big)
        val info = AppInfo().apply { appid = 78; appname = "Big"; apppackagename = "com.example.big"; apksavedpath = apk.path }
        // Opened through its ARouter path with the AppInfo as apk_info; the intent is read back
        // from the application's start queue.
        ARouter.getInstance().build("/app/InstallModAppActivity").withSerializable("apk_info", info).navigation(app)
        val page = Robolectric.buildActivity(InstallModAppActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        page.findViewById<View>(R.id.installMod).performClick()
        // The page closes and the grid grows to 4 once the app has been put into the helper's
        // sandbox; Big is listed between Apple and the add tile.
        waitFor { page.isFinishing && grid.adapter!!.itemCount == 4 }
        assertTrue(page.isFinishing)
        assertEquals(listOf("Apple", "Big", addTile), names())

        tile("Big").performLongClick()
        tile("Big").findViewById<View>(R.id.iv_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bcl_dialog_right).performClick()
        waitFor { grid.adapter!!.itemCount == 3 }
        assertEquals(listOf("Apple", addTile), names())
        // The helper's engine is BlackBoxCore here, so a removal through the helper leaves the
        // package uninstalled for user 0.
        assertFalse(BlackBoxCore.get().isInstalled("com.example.big", 0))
    }

    @Test
    fun appNotOnThePhoneIsNotAdded() {
        val (host, home) = openHome()
        waitFor { grid.adapter!!.itemCount == 2 }
        // The picker's answer for an app the sandbox cannot take.
        org.greenrobot.eventbus.EventBus.getDefault().post(arrayListOf(com.bamen.bean.AppInfoLite("com.example.gone", null, "Gone", true)))
        // waitFor { false } waits all 200 tries, about 4 s, giving the home time to act on the
        // post before asserting that nothing was added.
        waitFor { false }
        assertEquals(listOf(app.getString(com.torvenix.shahe.R.string.addapp)), names())
        assertFalse(BlackBoxCore.get().isInstalled("com.example.gone", 0))
    }

    @Test
    fun theAddTileOpensTheModListWhoseRankingTemplateShowsItsTopAppsInItsHead() {
        // Four apps under id 13 and one under id 14; the two indicator tabs of multi-tab-mod point
        // at them, and tabTop is set as the page's indicator code.
        server.storeHome.addApps(13, "一号", "二号", "三号", "四号")
        server.storeHome.addApps(14, "五号")
        server.storeHome.addIndicatorTab("multi-tab-mod", "下载榜", 13)
        server.storeHome.addIndicatorTab("multi-tab-mod", "新品榜", 14)
        server.storeHome.setIndicatorCode("multi-tab-mod", "tabTop")
        val (host, _) = openHome()
        waitFor { grid.adapter!!.itemCount == 2 }

        tile(app.getString(com.torvenix.shahe.R.string.addapp)).performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(AppCommonIndicatorActivity::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(AppCommonIndicatorActivity::class.java, started).setup().get()
        val pager = page.findViewById<ViewPager>(R.id.id_vp_activity_commonIndicator_fragmentContainer)
        // Goes from pager item 0 to its fragment's common_recyclerview, then its first row and
        // that row's first child as a BmRankingItem; it stays null while any step is still
        // loading.
        val ranking = {
            val list = (pager.adapter as SectionsPagerAdapter?)?.getItem(0)?.view?.findViewById<RecyclerView>(R.id.common_recyclerview)
            list?.measure(0, 0)
            list?.layout(0, 0, 1080, 5000)
            (list?.getChildAt(0) as ViewGroup?)?.getChildAt(0) as? BmRankingItem
        }
        // The tab has four apps but the head shows three: the top three, numbered 1. to 3.; the
        // fourth is left out.
        waitFor { (ranking()?.getChildAt(1) as ViewGroup?)?.childCount == 3 }
        // Child 0 of the ranking item is its title, the Select_MOD string.
        assertEquals(app.getString(R.string.Select_MOD), (ranking()!!.getChildAt(0) as TextView).text.toString())
        val top = ranking()!!.getChildAt(1) as ViewGroup
        assertEquals(listOf("1. 一号", "2. 二号", "3. 三号"),
            (0 until 3).map { top.getChildAt(it).findViewById<TextView>(R.id.ranking_top_name).text.toString() })
    }

    @Test
    fun tappingAnAppOpensItsStartPage() {
        phoneApp("com.example.apple", "Apple")
        BlackBoxCore.get().installPackageAsUser("com.example.apple", 0)
        val (host, _) = openHome()
        waitFor { grid.adapter!!.itemCount == 3 }

        tile("Apple").performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(ShaheAppStartActivity::class.java.name, started.component!!.className)
        assertEquals("com.example.apple", started.getStringExtra("apk_packageName"))
        // The default is true, so the assertion passes only if is64apk is present and false.
        assertFalse(started.getBooleanExtra("is64apk", true))
    }

    @Test
    fun cloudTileOpensItsGameAndGoogleTileInstallsTheBundleIntoTheSandboxThenShowsItsVersion() {
        // Three bundle entries but only two tiles, Cloud Phone and Play Services; the gsf entry
        // gets no tile of its own, as the 4-item wait shows.
        server.sandbox.addBundleApp(2, 31, "Cloud Phone", "com.example.cloud", 3, "3.0.2", 40 * 1048576L)
        server.sandbox.addBundleApp(1, 32, "Play Services", "com.google.android.gms", 5, "6.2.1", 25 * 1048576L)
        server.sandbox.addBundleApp(1, 33, "Services Framework", "com.google.android.gsf", 2, "2.0", 1048576L)
        // At first only the gms apk (id 32, 2048 bytes) can be downloaded; gsf (id 33) is added
        // later, so the first try fails on that part.
        server.download.addApp(32, "Play Services", "com.google.android.gms", 5, "6.2.1", ByteArray(2048))
        val (host, _) = openHome()
        waitFor { grid.adapter!!.itemCount == 4 }
        assertEquals(setOf("Cloud Phone", "Play Services", app.getString(com.torvenix.shahe.R.string.addapp)), names().toSet())

        tile("Cloud Phone").performClick()
        val detail = shadowOf(host).nextStartedActivity
        assertEquals(BmAppDetailActivity::class.java.name, detail.component!!.className)
        // The tile's id 31 is passed as the string appId, with modInto set.
        assertEquals("31", detail.getStringExtra("appId"))
        assertTrue(detail.getBooleanExtra("modInto", false))
        // Its 立即安装 label takes the tap as the tile does.
        assertEquals("立即安装", tile("Cloud Phone").findViewById<TextView>(R.id.tv_label).text.toString())
        tile("Cloud Phone").findViewById<View>(R.id.tv_label).performClick()
        assertEquals(BmAppDetailActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        // Not installed yet: a tap downloads the bundle, posting its progress to the tile; a part the server lacks fails it.
        val label = googleBundleDownloads(512)
        // Registered before the tap, so the progress events for both parts, types 0 and 1, are
        // heard.
        val progress = ProgressHeard()
        EventBus.getDefault().register(progress)
        tile("Play Services").performClick()
        // The tap creates download task 32, which then appears in DownloadChecker for the gms
        // package.
        waitFor { DownloadChecker.contains(32) }
        assertEquals("com.google.android.gms", DownloadChecker.getTask(32).apppackagename)
        waitFor { progress.parts.toSet() == setOf(0, 1) }
        EventBus.getDefault().unregister(progress)
        assertEquals(setOf(0, 1), progress.parts.toSet())
        // The label shows the failure while task 32 itself has reached SUCCESS: the failure comes
        // from part 33, which the server lacks.
        waitFor { label() == "安装失败" && DownloadChecker.getTask(32).state == DownloadStatus.SUCCESS }
        assertEquals("安装失败", label())

        // A tap retries: a part already downloaded counts as done (no installer opens), the bundle goes
        // into the sandbox and the button unlocks.
        server.download.addApp(33, "Services Framework", "com.google.android.gsf", 2, "2.0", ByteArray(1024))
        googleBundleInstalls(label)
        // Removed from the sandbox, the bundle installs again the same way.
        tile("Play Services").performLongClick()
        tile("Play Services").findViewById<View>(R.id.iv_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bcl_dialog_right).performClick()
        // After the removal, the label returns to its not-installed text.
        waitFor { label() == "立即安装" }
        assertFalse(BlackBoxCore.get().isInstalled("com.google.android.gms", 0))
        // Delete mode stays on while the grid keeps an app to delete (the framework's own tile); a
        // back press on the main screen ends it.
        EventBus.getDefault().post(android.os.Message().apply { what = -7000 })
        googleBundleInstalls(label)
        // A tap tells the version and size.
        tile("Play Services").performClick()
        // Worked size: 25 * 1048576 bytes shows as 25M, after V and the versionName 6.2.1.
        assertEquals("V6.2.1 25M", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.bcl_dialog_subtitle).text.toString())
    }

    @Test
    fun googleTileTappedAfterAFailedPartWhileTheOtherStillDownloadsLetsItGoOnAndInstallsTheBundle() {
        server.sandbox.addBundleApp(1, 32, "Play Services", "com.google.android.gms", 5, "6.2.1", 25 * 1048576L)
        server.sandbox.addBundleApp(1, 33, "Services Framework", "com.google.android.gsf", 2, "2.0", 1048576L)
        server.download.addApp(32, "Play Services", "com.google.android.gms", 5, "6.2.1", ByteArray(2048))
        openHome()
        waitFor { grid.adapter!!.itemCount == 3 }
        // Speed 25 instead of 512 keeps part 32 downloading while part 33, absent on the server,
        // fails.
        val label = googleBundleDownloads(25)
        tile("Play Services").performClick()
        waitFor { label() == "安装失败" }
        assertEquals("安装失败", label())
        // Task 32 is still downloading when the label shows the failure, so the retry must let it
        // go on.
        assertTrue(DownloadChecker.isDownloading(32))

        server.download.addApp(33, "Services Framework", "com.google.android.gsf", 2, "2.0", ByteArray(1024))
        googleBundleInstalls(label)
    }

    /** Downloads at the speed given, the bundle's parts read as their packages; the Google tile's label. */
    private fun googleBundleDownloads(speed: Long): () -> String {
        DownloadManagerActivityTest.downloadFolder()
        server.download.setSpeed(speed)
        for ((id, pkg) in listOf(32 to "com.google.android.gms", 33 to "com.google.android.gsf")) {
            val info = PackageInfo().apply { packageName = pkg }
            info.applicationInfo = ApplicationInfo().also { it.packageName = pkg; it.nonLocalizedLabel = pkg }
            shadowOf(app.packageManager).setPackageArchiveInfo(DownloadPaths.DOWNLOAD_DIR + "$id.apk", info)
        }
        return { tile("Play Services").findViewById<TextView>(R.id.tv_label).text.toString() }
    }

    /** A tap on the Google tile puts the bundle into the sandbox, with no installer opened, and unlocks the tile. */
    private fun googleBundleInstalls(label: () -> String) {
        // True only when gms and gsf are both installed in the sandbox for user 0.
        val inSandbox = { listOf("com.google.android.gms", "com.google.android.gsf").all { BlackBoxCore.get().isInstalled(it, 0) } }
        tile("Play Services").performClick()
        // Up to 1000 tries, about 20 s, because both downloads and both installs must finish.
        waitFor(1000) { inSandbox() && label() == "已安装" }
        assertTrue(inSandbox())
        assertEquals("已安装", label())
        // AppActionUtils must report no action lock once the bundle is installed.
        assertFalse(AppActionUtils.isActionLocked())
        // No ACTION_VIEW was started, so nothing was handed to the system installer.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })
    }

    /** Hears the Google bundle's progress as the MOD tab does. */
    class ProgressHeard {
        /**
         * Every event's type is kept, duplicates included; the tests compare it as a set, so
         * repeated events for one part do not matter.
         */
        val parts = mutableListOf<Int>()

        @Subscribe
        fun onProgress(event: GoogleProgressEvent) {
            parts.add(event.type)
        }
    }
}
