/*
 * Keeps at most one progress dialog on screen through a single shared field. Showing a dialog
 * first dismisses any current one, and dismissing clears the field, so the next call builds a
 * fresh dialog.
 */
package com.torvenix.chongya.basecommons.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.pellanix.basecommonlib.dialog.DialogUtils as DialogUtil
import kotlin.jvm.JvmStatic

object ProgressDialogHelper {

    private var mProgressDialog: Dialog? = null

    @JvmStatic
    fun exitDialog(ctx: Context, message: String?) {
        onDismiss()
        if (null == mProgressDialog) {
            // ctx must be an Activity, because any other Context type throws ClassCastException
            // here.
            mProgressDialog = DialogUtil.createProgressDialog(ctx as Activity, message).create()
            mProgressDialog?.setCancelable(true)
            mProgressDialog?.setCanceledOnTouchOutside(false)
            mProgressDialog?.show()
        }
    }

    @JvmStatic
    fun onDismiss() {
        mProgressDialog?.let {
            it.dismiss()
            mProgressDialog = null
        }
    }

    fun setCancelable() {
        // Only affects a dialog that is currently showing. Later dialogs are created cancelable
        // again.
        mProgressDialog?.setCancelable(false)
    }

}
