/*
 * Installs two packages in the shadow package manager and starts ListAppsActivity from a bare host
 * Activity, with one package marked as already in the home. It then drives the picker's list: the
 * header checkbox turns on select mode, each row is tapped, and the add button sends the result.
 * The picked apps come back as an ArrayList on the default EventBus, caught by a Picked subscriber
 * that is registered only around the add tap. The RecyclerView is measured and laid out after each
 * change, because it binds view holders only during layout.
 */
package com.torvenix.chongya.sandbox

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.bamen.bean.AppInfoLite
import com.fennonor.home.ListAppsActivity
import com.pellanix.virtual.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Picking the phone's apps to add to the sandbox home; an app already added cannot be picked. */
@RunWith(RobolectricTestRunner::class)
class ListAppsActivityTest {

    /**
     * Keeps the last ArrayList posted while it is registered; EventBus matches on the parameter
     * type, so any ArrayList posted in that window lands here.
     */
    class Picked {
        var apps: List<*>? = null

        @Subscribe
        fun onPicked(list: ArrayList<*>) {
            apps = list
        }
    }

    /**
     * Registers a package with a fixed non-localized label, so the picker's query of installed
     * apps lists it under that name.
     */
    private fun phoneApp(packageName: String, label: String) {
        val info = PackageInfo()
        info.packageName = packageName
        info.applicationInfo = ApplicationInfo().also {
            it.packageName = packageName
            it.nonLocalizedLabel = label
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
    }

    @Test
    fun checkedAppsArePostedToTheHome() {
        phoneApp("com.example.apple", "Apple")
        phoneApp("com.example.berry", "Berry")
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The map marks com.example.berry as already added; the next line reads the intent from
        // the result queue, so start must use startActivityForResult.
        ListAppsActivity.start(home, hashMapOf("com.example.berry" to "com.example.berry"))
        val intent = shadowOf(home).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(ListAppsActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.apps_recyclerview)
        // Loading is asynchronous: up to 250 rounds of draining the main looper and sleeping 20 ms
        // (about 5 s) until both rows exist.
        for (i in 0 until 250) {
            ShadowLooper.idleMainLooper()
            if (list.adapter!!.itemCount == 2) break
            Thread.sleep(20)
        }
        // Zero measure specs and then an explicit 1080x1920 layout make the list bind holders for
        // its rows; without this, findViewHolderForAdapterPosition returns null.
        val relayout = {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
        }
        relayout()

        screen.findViewById<CheckBox>(R.id.header_rightText).performClick()
        relayout()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.apps_bottom).visibility)
        // Both rows are tapped, Berry included; the assertion below shows that only Apple is
        // posted, so the already-added row is not picked.
        for (i in 0 until 2) {
            list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            relayout()
        }
        val picked = Picked()
        EventBus.getDefault().register(picked)
        screen.findViewById<View>(R.id.apps_add).performClick()
        EventBus.getDefault().unregister(picked)

        // Each posted element is cast to AppInfoLite, so a different element type fails here
        // instead of comparing silently.
        assertEquals(listOf("com.example.apple"), picked.apps!!.map { (it as AppInfoLite).packageName })
        assertTrue(ListAppsActivity.iconCache.containsKey("com.example.apple"))
        assertTrue(screen.isFinishing)
        // The rows are still readable after finishing, and Berry's label carries the already-added
        // suffix that the picker appends.
        val names = (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.item_sort_name).text.toString() }
        assertTrue(names.contains("Berry（已添加）"))
    }
}
