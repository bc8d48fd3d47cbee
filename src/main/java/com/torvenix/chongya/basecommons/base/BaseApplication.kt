/*
 * Holds the process-wide application reference and an environment value in a companion so static
 * callers can reach them, and destroys ARouter when the process terminates.
 */
package com.torvenix.chongya.basecommons.base

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDexApplication
import com.alibaba.android.arouter.launcher.ARouter

open class BaseApplication : MultiDexApplication() {
    companion object {
        lateinit var baseApplication: Application

        /** The application, for the callers that ask for it by this name. */
        @JvmName("baseApplicationOf")
        fun getBaseApplication(): Application = baseApplication

        var BM_ENV = 1
        /**
         * Returns the same lateinit application, so it throws if read before assignment.
         */
        val baseContext: Context
            get() {
                return baseApplication
            }
    }

    override fun onTerminate() {
        super.onTerminate()
        ARouter.getInstance().destroy()
    }
}
