/*
 * Exercises Mod64Utils, a singleton that sends its results back asynchronously through the
 * HomeView set on it. The test installs one package on the phone and into the sandbox, asks for
 * the installed list, then adds one present and one absent package. Home records each callback,
 * and waitUntil drains the main looper between short sleeps until the expected callback has
 * arrived. setSandboxHomeView is called first, because every assertion reads what that view
 * received.
 */
package com.torvenix.chongya.sandbox

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import chongya.haiwai.sandbox.BlackBoxCore
import com.solrotro.virtualbox_core.bean.PackageAppData
import com.torvenix.chongya.sandbox.presenter.HomeView
import com.torvenix.chongya.sandbox.utils.Mod64Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The 64-bit helper path: the host reaches the helper's sandbox service through Hermes. */
@RunWith(RobolectricTestRunner::class)
class Mod64UtilsTest {

    /**
     * HomeView double: the list callback replaces listed, and add callbacks are appended with
     * nulls kept, so the second add's result can be checked by index.
     */
    class Home : HomeView {
        var listed: List<PackageAppData>? = null
        val added = ArrayList<PackageAppData?>()
        override fun loadVirtualBoxFinsh(apps: List<PackageAppData>, is64: Boolean) {
            listed = apps
        }
        override fun addAppVirtualBox(app: PackageAppData?, is64: Boolean) {
            added.add(app)
        }
        override fun delAppVirtualBox(packageName: String, is64: Boolean) {}
    }

    /**
     * Polls up to 150 times, 20 ms apart (about 3 s), draining the main looper each time; on
     * timeout it returns quietly and leaves the next assertion to fail.
     */
    private fun waitUntil(done: () -> Boolean) {
        for (i in 0 until 150) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun helperListsAndAddsAppsAndReportsAFailedAdd() {
        val info = PackageInfo().apply {
            packageName = "com.example.mod"
            applicationInfo = ApplicationInfo().also { it.packageName = "com.example.mod"; it.nonLocalizedLabel = "Mod" }
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
        // Also installed into the sandbox for user 0, so the list requested next contains exactly
        // this package.
        BlackBoxCore.get().installPackageAsUser("com.example.mod", 0)

        val home = Home()
        val mod64 = Mod64Utils.getInstance()
        mod64.setSandboxHomeView(home)
        mod64.getInstallApps(false)
        waitUntil { home.listed != null }
        assertEquals(listOf("com.example.mod"), home.listed!!.map { it.packageName })

        // A package that is installed: the add callback carries its PackageAppData.
        mod64.addModApp("com.example.mod", "/data/app/com.example.mod", false)
        waitUntil { home.added.isNotEmpty() }
        assertEquals("com.example.mod", home.added.single()!!.packageName)

        // A package that was never installed still produces an add callback, but with null, so the
        // count reaches 2.
        mod64.addModApp("com.example.absent", "/data/app/com.example.absent", false)
        waitUntil { home.added.size == 2 }
        assertTrue(home.added[1] == null)
    }
}
