/*
 * Opens two PermissionApplyDialog instances on one Activity. Cancel on the first must dismiss it
 * without calling the callback, and confirm on the second must dismiss it and call the callback
 * once. Both callbacks increment the shared counter granted, so its values, 0 and then 1, show
 * which tap ran the next step.
 */
package com.torvenix.chongya.sandbox

import android.app.Activity
import com.torvenix.chongya.blackbox.dialog.PermissionApplyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The permission dialog: cancel only closes it, confirm goes on to the next step. */
@RunWith(RobolectricTestRunner::class)
class PermissionApplyDialogTest {

    @Test
    fun confirmRunsNextAndCancelDoesNot() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var granted = 0
        val refused = PermissionApplyDialog.createNewDialog(activity, false) { granted++ }
        refused.show()
        // binding is read only after show(), and the test expects it to be set by then, hence the
        // !!.
        refused.binding!!.tvCancel.performClick()
        assertFalse(refused.isShowing)
        assertEquals(0, granted)

        Thread.sleep(600)
        val accepted = PermissionApplyDialog.createNewDialog(activity, false) { granted++ }
        accepted.show()
        accepted.binding!!.tvConfirm.performClick()
        assertFalse(accepted.isShowing)
        assertEquals(1, granted)
    }
}
