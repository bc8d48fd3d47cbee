/*
 * Runs two Robolectric tests of SandboxListAppActivity with one package, Kiwi, in the shadow
 * package manager. The first test turns on select mode from the action bar's checkbox and taps add
 * with nothing checked, expecting the please_select_app toast and the screen to stay open. It then
 * checks Kiwi and expects an ArrayList of SandboxAppInfo on the default EventBus and the screen to
 * finish. The second test waits for ListViewModel's appsLiveData, recreates the activity and
 * checks that Kiwi is still listed once. Lists are laid out before any row is read.
 */
package com.torvenix.chongya.sandbox

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.pellanix.virtual.R
import com.solrotro.virtualbox_core.bean.SandboxAppInfo
import com.torvenix.chongya.blackbox.view.ListViewModel
import com.torvenix.chongya.blackbox.view.SandboxListAppActivity
import com.torvenix.pellanix.widget.BamenActionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The blackbox picker of phone apps: nothing asks for none, a checked app is posted and the screen closes. */
@RunWith(RobolectricTestRunner::class)
class SandboxListAppActivityTest {

    /**
     * Holds the last ArrayList posted while it is registered; it is registered only around the
     * taps that are expected to post.
     */
    class Picked {
        var apps: List<*>? = null

        @Subscribe
        fun onPicked(list: ArrayList<*>) {
            apps = list
        }
    }

    @Test
    fun checkedAppIsPostedAndAnEmptyPickIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        val info = PackageInfo().apply {
            packageName = "com.example.kiwi"
            // name and nonLocalizedLabel are both Kiwi, so the row text matches whichever of the
            // two the list shows.
            applicationInfo = ApplicationInfo().also { it.packageName = packageName; it.name = "Kiwi"; it.nonLocalizedLabel = "Kiwi" }
        }
        shadowOf(app.packageManager).installPackage(info)
        val screen = Robolectric.buildActivity(SandboxListAppActivity::class.java, Intent(app, SandboxListAppActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.apps_recyclerview)
        // The list fills asynchronously: up to 250 rounds of looper drain and 20 ms sleep until it
        // has any row.
        for (i in 0 until 250) {
            ShadowLooper.idleMainLooper()
            if ((list.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(20)
        }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Kiwi's position is found by its label instead of being assumed, because other packages
        // known to the shadow package manager may be listed too; first throws if no row matches.
        val kiwi = (0 until list.adapter!!.itemCount).first {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<android.widget.TextView>(R.id.item_sort_name).text.toString() == "Kiwi"
        }

        // The checkbox belongs to the BamenActionBar header; its tap shows the apps_bottom bar
        // with the add button.
        screen.findViewById<BamenActionBar>(R.id.apps_header).checkBox.performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.apps_bottom).visibility)
        screen.findViewById<View>(R.id.apps_add).performClick()
        // With nothing checked, the add tap is refused: the toast is shown and the screen does not
        // finish.
        assertEquals(app.getString(R.string.please_select_app), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)

        val picked = Picked()
        EventBus.getDefault().register(picked)
        // try/finally unregisters the subscriber even if a tap throws, so it does not stay on the
        // default bus for later tests.
        try {
            // Laid out again after select mode changed, so Kiwi's holder is current before it is
            // tapped.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(kiwi)!!.itemView.performClick()
            screen.findViewById<View>(R.id.apps_add).performClick()
        } finally {
            EventBus.getDefault().unregister(picked)
        }
        assertEquals(listOf("com.example.kiwi"), picked.apps!!.map { (it as SandboxAppInfo).packageName })
        assertEquals(true, screen.isFinishing)
    }

    @Test
    fun turnedScreenListsEachAppOnce() {
        val app = RuntimeEnvironment.getApplication()
        val info = PackageInfo().apply {
            packageName = "com.example.kiwi"
            applicationInfo = ApplicationInfo().also { it.packageName = packageName; it.name = "Kiwi"; it.nonLocalizedLabel = "Kiwi" }
        }
        shadowOf(app.packageManager).installPackage(info)
        val controller = Robolectric.buildActivity(SandboxListAppActivity::class.java, Intent(app, SandboxListAppActivity::class.java)).setup()
        // Reads the row labels from whatever activity the controller holds at call time, so the
        // same lambda works before and after recreate.
        val names = {
            val list = controller.get().findViewById<RecyclerView>(R.id.apps_recyclerview)
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            (0 until list.adapter!!.itemCount).map {
                list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<android.widget.TextView>(R.id.item_sort_name).text.toString()
            }
        }
        // ViewModelProvider on the current activity returns the retained ListViewModel, so
        // appsLiveData.value survives recreate and can be compared by identity.
        val loaded = { ViewModelProvider(controller.get()).get(ListViewModel::class.java).appsLiveData.value }
        for (i in 0 until 250) {
            ShadowLooper.idleMainLooper()
            if (loaded() != null) break
            Thread.sleep(20)
        }
        assertEquals(1, names().count { it == "Kiwi" })

        // Turned, the screen gets the list it had and then the one it loads again.
        val before = loaded()
        controller.recreate()
        for (i in 0 until 250) {
            ShadowLooper.idleMainLooper()
            // Identity check: the wait ends only when a new list object has been posted by the
            // reload, not when an equal list is present.
            if (loaded() !== before) break
            Thread.sleep(20)
        }
        // One more drain, so the adapter has taken the posted list before the rows are read.
        ShadowLooper.idleMainLooper()
        // Kiwi exactly once: the retained list and the reloaded one must not be appended together.
        assertEquals(1, names().count { it == "Kiwi" })
    }
}
