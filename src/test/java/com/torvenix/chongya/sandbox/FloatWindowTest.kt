/*
 * Shows a FloatWindow over a bare Robolectric activity. Its first child row's first view switches
 * the second view between GONE and VISIBLE on each click, and cancel hides the window.
 */
package com.torvenix.chongya.sandbox

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.solrotro.virtualbox_fun_impl.c.FloatWindow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The float button a sandboxed game shows: it opens its menu on a tap and goes away on cancel. */
@RunWith(RobolectricTestRunner::class)
class FloatWindowTest {

    @Test
    fun logoTapOpensAndClosesTheMenu() {
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        val window = FloatWindow(game)
        window.show()
        assertTrue(window.isShowing)

        // The layout is read by position: in the first row, child 0 is the logo and child 1 the
        // menu it toggles.
        val row = (window.contentView as ViewGroup).getChildAt(0) as ViewGroup
        val logo = row.getChildAt(0)
        val menu = row.getChildAt(1)
        assertEquals(View.GONE, menu.visibility)
        logo.performClick()
        assertEquals(View.VISIBLE, menu.visibility)
        logo.performClick()
        assertEquals(View.GONE, menu.visibility)

        window.cancel()
        assertFalse(window.isShowing)
    }
}
