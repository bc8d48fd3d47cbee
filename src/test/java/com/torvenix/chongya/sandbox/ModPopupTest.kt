/*
 * Shows the mod menu with PopWindowShowUtils.showpopup, anchored on an Activity's decor view, and
 * gets the popup back from the shadow application as the latest PopupWindow. Tapping the second
 * row of the popup's RecyclerView must send adapter position 1 to the ResultCallback and dismiss
 * the popup.
 */
package com.torvenix.chongya.sandbox

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.torvenix.chongya.e.c.ResultCallback
import com.torvenix.chongya.sandbox.bean.ModMorePopBean
import com.torvenix.chongya.sandbox.utils.PopWindowShowUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A mod app's "more" menu: a tap on an entry hands back its position and closes the menu. */
@RunWith(RobolectricTestRunner::class)
class ModPopupTest {

    @Test
    fun tappedEntryIsReportedAndMenuCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val anchor = activity.window.decorView
        // -1 is no valid position, so the assertion can pass only if the callback ran with the
        // tapped row's position.
        var picked = -1
        val entries = listOf(ModMorePopBean(0, "分享"), ModMorePopBean(0, "删除"))
        PopWindowShowUtils.showpopup(anchor, activity, entries, ResultCallback { picked = it })

        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = popup.contentView.findViewById<RecyclerView>(R.id.popup_recyclerview)
        // Laying the list out at 400x400 binds holders for both rows, so position 1 has a view to
        // click.
        list.measure(0, 0)
        list.layout(0, 0, 400, 400)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(1, picked)
        assertFalse(popup.isShowing)
    }
}
