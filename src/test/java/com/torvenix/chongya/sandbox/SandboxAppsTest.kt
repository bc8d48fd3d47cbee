package com.torvenix.chongya.sandbox

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.lifecycle.MutableLiveData
import org.robolectric.RuntimeEnvironment
import com.torvenix.chongya.blackbox.view.AppsViewModel
import com.torvenix.chongya.blackbox.view.ListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The sandbox's apps through the view models and VirtualCore, on the engine stand-in. */
@RunWith(RobolectricTestRunner::class)
class SandboxAppsTest {

    private fun phoneApp(packageName: String, label: String) {
        val info = PackageInfo()
        info.packageName = packageName
        info.applicationInfo = ApplicationInfo().also {
            it.packageName = packageName
            it.name = label
            it.nonLocalizedLabel = label
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
    }

    private fun <T> await(data: MutableLiveData<T>, done: (T?) -> Boolean = { it != null }): T? {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (done(data.value)) break
            Thread.sleep(20)
        }
        return data.value
    }

    @Test
    fun phoneAppIsAddedListedAndRemoved() {
        phoneApp("com.example.game", "Game")
        val picker = ListViewModel()
        picker.getInstallAppList()
        val pickable = await(picker.appsLiveData)!!
        assertEquals("Game", pickable.single { it.packageName == "com.example.game" }.name.toString())

        val apps = AppsViewModel()
        apps.install("com.example.game")
        assertEquals("com.example.game", await(apps.addAppLiveData)!!.packageName)
        apps.getInstalledApps()
        assertEquals(listOf("com.example.game"), await(apps.appsLiveData)!!.map { it.packageName })

        apps.unInstall("com.example.game")
        assertTrue(await(apps.delAppLiveData)!!.success)
        apps.appsLiveData.value = null
        apps.getInstalledApps()
        assertTrue(await(apps.appsLiveData)!!.isEmpty())
    }

    @Test
    fun appNotOnThePhoneIsNotAdded() {
        val apps = AppsViewModel()
        apps.addAppLiveData.value = com.solrotro.virtualbox_core.bean.PackageAppData("marker")
        apps.install("com.example.absent")
        assertNull(await(apps.addAppLiveData) { it == null })
        apps.unInstall("com.example.absent")
        assertFalse(await(apps.delAppLiveData)!!.success)
    }
}
