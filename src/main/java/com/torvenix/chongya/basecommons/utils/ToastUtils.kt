package com.torvenix.chongya.basecommons.utils

import android.content.Context
import com.torvenix.chongya.basecommons.base.BaseApplication
import kotlin.jvm.JvmStatic

/**
 * Toasts of the Kotlin modules, shown through the common library's ToastUtils, where a new toast
 * replaces the one on screen.
 */
object ToastUtils {
    @JvmStatic
    fun show(context: Context?, msg: CharSequence?) {
        com.pellanix.basecommonlib.utils.ToastUtils.show(context, msg)
    }

    @JvmStatic
    fun show(msg: CharSequence?) {
        show(BaseApplication.baseContext, msg)
    }

    @JvmStatic
    fun showSingleToast(context: Context?, msg: CharSequence?) {
        show(context, msg)
    }

    @JvmStatic
    fun showSingleToast(msg: CharSequence?) {
        show(msg)
    }
}
