/*
 * Opens InstallModAppActivity through its ARouter route with a downloaded AppInfo and drives the
 * page's two install buttons. Posted records the what code of every EventBus Message it receives
 * and keeps the AppInfo carried by -3000, so each test can check which messages the page posted.
 * helperApp registers a package under the helper's name with a chosen versionCode in Robolectric's
 * package manager. clear resets the static OnePixelService.remoteService after each test.
 */
package com.torvenix.chongya.sandbox

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Message
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.fennonor.aidl.OnePixelService
import com.fennonor.home.ListAppsActivity
import com.fennonor.home.mvp.ui.activity.InstallModAppActivity
import com.pellanix.virtual.R
import com.torvenix.downframework.data.entity.AppInfo
import com.torvenix.pellanix.mvp.ui.activity.download.DownloadManagerActivityTest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Installing a downloaded game to the phone or into the sandbox (route /app/InstallModAppActivity). */
@RunWith(RobolectricTestRunner::class)
class InstallModAppTest {

    class Posted {
        /**
         * Codes are kept in arrival order, so tests can assert the sequence.
         */
        val codes = ArrayList<Int>()
        var app: AppInfo? = null

        @Subscribe
        fun onMessage(msg: Message) {
            codes.add(msg.what)
            // Only the -3000 message has its obj read as an AppInfo.
            if (msg.what == -3000) app = msg.obj as AppInfo
        }
    }

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @After
    fun clear() {
        // The field is static, so without this reset a link made in one test would carry into the
        // next.
        OnePixelService.remoteService = null
    }

    private fun helperApp(versionCode: Int) {
        val info = PackageInfo()
        info.packageName = "com.torvenix.magicbox64"
        info.versionCode = versionCode
        info.applicationInfo = ApplicationInfo().also { it.packageName = info.packageName }
        shadowOf(app.packageManager).installPackage(info)
    }

    private fun open(packageName: String?): InstallModAppActivity {
        // The three bytes are not a real APK; the tests check paths, intents and messages, not the
        // file's content.
        val apk = File(DownloadManagerActivityTest.downloadFolder(), "game.apk").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val info = AppInfo().apply {
            appid = 77
            appname = "Space Game"
            apppackagename = packageName
            apksavedpath = apk.path
        }
        // Navigating from the application context only records the start, so the recorded intent
        // is taken back and built into an activity, which carries its extras into the page.
        ARouter.getInstance().build("/app/InstallModAppActivity")
            .withSerializable("apk_info", info).withString("apk_downloadurl", "http://127.0.0.1:18080/game.apk")
            .navigation(app)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(InstallModAppActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(InstallModAppActivity::class.java, started).setup().get()
    }

    @Test
    fun gameGoesIntoTheSandboxThroughTheHelper() {
        helperApp(1)
        val screen = open("com.example.space")
        assertEquals("Space Game", screen.findViewById<TextView>(R.id.appNme).text.toString())
        val posted = Posted()
        EventBus.getDefault().register(posted)
        try {
            // The helper's service is not linked yet: the first tap starts it.
            screen.findViewById<TextView>(R.id.installMod).performClick()
            // The first tap posts nothing; it only starts the helper's service.
            assertTrue(posted.codes.isEmpty())
            val service = shadowOf(app).nextStartedService
            assertEquals(OnePixelService::class.java.name, service.component!!.className)
            // The recorded service is created and sent a start command by hand, because
            // Robolectric does not run services started by intent.
            Robolectric.buildService(OnePixelService::class.java, service).create().startCommand(0, 1)

            screen.findViewById<TextView>(R.id.installMod).performClick()
            // The second tap posts -1000 and then -3000, and the -3000 message carries the app to
            // add.
            assertEquals(listOf(-1000, -3000), posted.codes)
            assertEquals("com.example.space", posted.app!!.apppackagename)
            // The download URL given to the route is set on the posted AppInfo.
            assertEquals("http://127.0.0.1:18080/game.apk", posted.app!!.downloadUrl)
            assertTrue(ListAppsActivity.iconCache.containsKey("com.example.space"))
            assertTrue(ShadowDialog.getLatestDialog().isShowing)

            // The sandbox home answers -6000 once the game is added: the page and its dialog close.
            EventBus.getDefault().post(Message().apply { what = -6000 })
            // Checked right after post without idling the looper, so the page must handle -6000
            // during the post call itself.
            assertTrue(screen.isFinishing)
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        } finally {
            EventBus.getDefault().unregister(posted)
        }
    }

    @Test
    fun gameWithoutPackageOrWithoutHelperIsNotAdded() {
        val posted = Posted()
        EventBus.getDefault().register(posted)
        try {
            val noPackage = open(null)
            // With no package name, the sandbox button only shows a toast.
            noPackage.findViewById<TextView>(R.id.installMod).performClick()
            assertEquals("请安装至本地", ShadowToast.getTextOfLatestToast())

            // No helper app on the phone: a dialog asks for it and nothing is started.
            val noHelper = open("com.example.space")
            // helperApp is not called in this test, so the package manager holds no helper
            // package.
            noHelper.findViewById<TextView>(R.id.installMod).performClick()
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            // A null next service shows the helper's service was not started.
            assertNull(shadowOf(app).nextStartedService)
            assertTrue(posted.codes.isEmpty())
        } finally {
            EventBus.getDefault().unregister(posted)
        }
    }

    @Test
    fun gameIsInstalledOnThePhoneAndThePageCloses() {
        val screen = open("com.example.space")
        screen.findViewById<TextView>(R.id.installlocal).performClick()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The install intent's data points at the saved apk file.
        assertTrue(install.data!!.path!!.endsWith("game.apk"))
        // The page is still open right after the tap and is finished only once the main looper has
        // run 1 s of delayed work.
        assertFalse(screen.isFinishing)
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertTrue(screen.isFinishing)
    }
}
