/*
 * Runs four Robolectric tests of ShaheAppStartActivity, each opened with the extras its callers
 * put in. A sandbox tile passes apk_packageName, apk_name and is64apk; a finished download passes
 * an AppInfo under apk_info. Tapping btn_starup leads to ShaheDefaultOpenActivity when no start
 * advert is set up, and to ShaheAdvOpenActivity carrying a BmHomePeacockData when the server's
 * modPeacock page has one. It shows a refusal toast for a download that is not in the sandbox, and
 * brings up the helper's MainActivity and SandboxExternalAdvActivity for a 64-bit app. A start
 * counts as successful when BlackBoxCore reports the app's process running for user 0.
 */
package com.torvenix.chongya.sandbox

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import chongya.haiwai.sandbox.BlackBoxCore
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.fennonor.home.mvp.ui.activity.ShaheAppStartActivity
import com.pellanix.virtual.R
import com.torvenix.chongya.sandbox.ui.activity.BaseAdvActivity
import com.torvenix.chongya.sandbox.ui.activity.SandboxExternalAdvActivity
import com.torvenix.chongya.sandbox.ui.activity.ShaheAdvOpenActivity
import com.torvenix.chongya.sandbox.ui.activity.ShaheDefaultOpenActivity
import com.torvenix.chongya.sandbox.utils.Mod64Utils
import com.torvenix.downframework.data.entity.AppInfo
import com.torvenix.pellanix.mvp.ui.activity.download.DownloadManagerActivityTest
import com.torvenix.pellanix.data.model.home.BmHomePeacockData
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The start page of a sandbox app: opening the app in the sandbox, or installing it on the phone. */
@RunWith(RobolectricTestRunner::class)
class ShaheAppStartTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Installs the package labelled RPG with a MAIN/LAUNCHER MainActivity, so a launch intent for
     * it resolves.
     */
    private fun gameOnPhone(packageName: String) {
        val info = PackageInfo()
        info.packageName = packageName
        info.applicationInfo = ApplicationInfo().also { it.packageName = packageName; it.nonLocalizedLabel = "RPG" }
        val pm = shadowOf(app.packageManager)
        pm.installPackage(info)
        val main = ComponentName(packageName, "$packageName.MainActivity")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** Taps the start button of the sandbox home's page for com.example.rpg and waits for the start screen it opens. */
    private fun startFromTheSandboxHome(): Intent {
        // The package must be both on the phone and installed into the sandbox for user 0 before
        // the page can start it.
        gameOnPhone("com.example.rpg")
        BlackBoxCore.get().installPackageAsUser("com.example.rpg", 0)
        // As the sandbox home opens it for a tapped tile.
        val intent = Intent(app, ShaheAppStartActivity::class.java)
            .putExtra("apk_packageName", "com.example.rpg").putExtra("apk_name", "RPG").putExtra("is64apk", false)
        val page = Robolectric.buildActivity(ShaheAppStartActivity::class.java, intent).setup().get()
        // The title comes from the apk_name extra, and the type label shown depends on is64apk,
        // which is false here.
        assertEquals("RPG", page.findViewById<TextView>(R.id.appNme).text.toString())
        assertEquals("32位", page.findViewById<TextView>(R.id.mod_type).text.toString())

        page.findViewById<TextView>(R.id.btn_starup).performClick()
        // The start screen can be started after background work, so the queue of started
        // activities is checked before each looper drain, for up to 250 rounds; the first intent
        // found is returned.
        for (i in 0 until 250) {
            shadowOf(app).nextStartedActivity?.let { return it }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // Reached only if no activity was started within about 5 s.
        throw AssertionError("no start screen opened")
    }

    /**
     * Waits up to 250 rounds for the screen to finish itself; it returns on timeout too, leaving
     * the process check to report the failure.
     */
    private fun waitUntilFinishing(screen: BaseAdvActivity) {
        for (i in 0 until 250) {
            ShadowLooper.idleMainLooper()
            if (screen.isFinishing) break
            Thread.sleep(20)
        }
    }

    @Test
    fun appOfTheSandboxHomeIsOpenedInTheSandbox() {
        val server = startServer() // it has no start advert
        try {
            val started = startFromTheSandboxHome()
            assertEquals(ShaheDefaultOpenActivity::class.java.name, started.component!!.className)
            assertEquals("com.example.rpg", started.getStringExtra(BaseAdvActivity.PKG_NAME_ARGUMENT))
            // The default start screen is built from the exact intent the page started and run
            // until it finishes; only then is the sandbox process checked.
            waitUntilFinishing(Robolectric.buildActivity(ShaheDefaultOpenActivity::class.java, started).setup().get())
            assertTrue(BlackBoxCore.getIsRunAppProcess("com.example.rpg", 0))
        } finally {
            server.stop()
        }
    }

    @Test
    fun startAdvertIsShownUntilItsTimeIsUpAndTheAppStarts() {
        val server = startServer()
        // An advert with an image URL and overTime 1, placed as data[0] of templates[0] on the
        // modPeacock page, which is where the page is expected to read it.
        val advert = JsonObject().apply { addProperty("imgUrl", "http://127.0.0.1:18080/a.png"); addProperty("overTime", 1) }
        val template = JsonObject().apply { add("data", JsonArray().apply { add(advert) }) }
        // Put on the server before the page opens, so the advert is there when btn_starup is
        // tapped.
        server.layoutPages.put("modPeacock", JsonObject().apply { add("templates", JsonArray().apply { add(template) }) })
        try {
            val started = startFromTheSandboxHome()
            assertEquals(ShaheAdvOpenActivity::class.java.name, started.component!!.className)
            // The advert reaches the advert screen as a serializable BmHomePeacockData under the
            // advOpen extra, with the image URL unchanged.
            assertEquals("http://127.0.0.1:18080/a.png", (started.getSerializableExtra("advOpen") as BmHomePeacockData).imgUrl)
            val screen = Robolectric.buildActivity(ShaheAdvOpenActivity::class.java, started).setup().get()
            // The advert screen must finish by itself once its time is over and leave the app
            // running in the sandbox.
            waitUntilFinishing(screen)
            assertTrue(BlackBoxCore.getIsRunAppProcess("com.example.rpg", 0))
        } finally {
            server.stop()
        }
    }

    @Test
    fun downloadedGameNotInTheSandboxIsRefusedButInstallsOnThePhone() {
        // A one-byte rpg.apk is written into the download folder, and apksavedpath points the
        // AppInfo at it.
        val apk = File(DownloadManagerActivityTest.downloadFolder(), "rpg.apk").apply { writeBytes(byteArrayOf(1)) }
        val info = AppInfo().apply { appname = "RPG"; apppackagename = "com.example.absent"; apksavedpath = apk.path }
        // As the main screen opens it once a sandbox game has downloaded.
        val intent = Intent(app, ShaheAppStartActivity::class.java).putExtra("apk_info", info)
        val page = Robolectric.buildActivity(ShaheAppStartActivity::class.java, intent).setup().get()

        page.findViewById<TextView>(R.id.btn_starup).performClick()
        // com.example.absent is not in the sandbox, so start shows the sandbox_app_not_added toast
        // and starts nothing.
        assertEquals(app.getString(R.string.sandbox_app_not_added), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)

        // installlocalClick hands the saved file to the system installer as an ACTION_VIEW intent
        // whose data path ends with the file name.
        page.findViewById<TextView>(R.id.installlocalClick).performClick()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertTrue(install.data!!.path!!.endsWith("rpg.apk"))
    }

    @Test
    fun appOfTheHelperIsOpenedThroughTheHelper() {
        // The helper package gets a launchable MainActivity, so bringing the helper to the front
        // resolves to it.
        gameOnPhone(Mod64Utils.BM64_PACKAGENAME)
        // The home connects to the helper when it lists the helper's apps.
        Mod64Utils.getInstance().connect(app)
        ShadowLooper.idleMainLooper()
        // A second connect after the looper drain; the page is opened only after both calls.
        Mod64Utils.getInstance().connect(app)
        val intent = Intent(app, ShaheAppStartActivity::class.java)
            .putExtra("apk_packageName", "com.example.big").putExtra("apk_name", "Big").putExtra("is64apk", true)
        val page = Robolectric.buildActivity(ShaheAppStartActivity::class.java, intent).setup().get()
        page.findViewById<View>(R.id.btn_starup).performClick()
        // The helper is brought to the front, and its start screen opens the app.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertEquals(setOf(Mod64Utils.BM64_PACKAGENAME + ".MainActivity", SandboxExternalAdvActivity::class.java.name),
            started.map { it.component!!.className }.toSet())
        // single also fails if the helper's start screen was started more than once.
        val open = started.single { it.component!!.className == SandboxExternalAdvActivity::class.java.name }
        assertEquals("com.example.big", open.getStringExtra(BaseAdvActivity.PKG_NAME_ARGUMENT))
    }
}
