/*
 * Installs a launchable app on the phone but not in the sandbox, then opens
 * ShaheDefaultOpenActivity for it the way BaseAdvActivity.launch requests it. The screen runs
 * until it finishes itself. The checks are that no started intent targets the app's package and
 * that BlackBoxCore reports no running process for it under user 0.
 */
package com.torvenix.chongya.sandbox

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import chongya.haiwai.sandbox.BlackBoxCore
import com.torvenix.chongya.sandbox.ui.activity.BaseAdvActivity
import com.torvenix.chongya.sandbox.ui.activity.ShaheDefaultOpenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Opening an app of the sandbox through its start screen. */
@RunWith(RobolectricTestRunner::class)
class OpenSandboxAppTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Gives the package a MainActivity with a MAIN/LAUNCHER filter, so a launch intent for it
     * would resolve; the test shows that nothing is started even then.
     */
    private fun gameOnPhone(packageName: String) {
        val info = PackageInfo()
        info.packageName = packageName
        info.applicationInfo = ApplicationInfo().also { it.packageName = packageName }
        val pm = shadowOf(app.packageManager)
        pm.installPackage(info)
        val main = ComponentName(packageName, "$packageName.MainActivity")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** Starts the start screen the way BaseAdvActivity.launch asks for it, and waits for it to finish. */
    private fun open(packageName: String): ShaheDefaultOpenActivity {
        BaseAdvActivity.launch(app, packageName, 0, ShaheDefaultOpenActivity::class.java, 0)
        val started = shadowOf(app).nextStartedActivity
        // The package name reaches the start screen only through the PKG_NAME_ARGUMENT extra.
        assertEquals(packageName, started.getStringExtra(BaseAdvActivity.PKG_NAME_ARGUMENT))
        val screen = Robolectric.buildActivity(ShaheDefaultOpenActivity::class.java, started).setup().get()
        // Up to 150 rounds of looper drain and 20 ms sleep (about 3 s) for the screen to finish;
        // the screen is returned even if it never does, so the caller can assert.
        for (i in 0 until 150) {
            ShadowLooper.idleMainLooper()
            if (screen.isFinishing) break
            Thread.sleep(20)
        }
        return screen
    }

    @Test
    fun appNotInTheSandboxIsNotLaunched() {
        gameOnPhone("com.example.other")
        val screen = open("com.example.other")
        assertTrue(screen.isFinishing)
        // Takes every intent the application started, stopping at the first null, so any launch of
        // the app would be caught.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.packageName == "com.example.other" })
        assertFalse(BlackBoxCore.getIsRunAppProcess("com.example.other", 0))
    }
}
