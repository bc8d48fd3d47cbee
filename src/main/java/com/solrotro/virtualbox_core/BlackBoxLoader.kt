package com.solrotro.virtualbox_core

import android.content.Context

/** Starts the sandbox engine with the host application. */
object BlackBoxLoader {

    var context: Context? = null
        private set

    fun attachBaseContext(base: Context) {
        context = base
    }

    /** The engine tracks the sandboxed apps' activities itself; the host registers nothing more. */
    fun addLifecycleCallback() {
    }

    fun doOnCreate() {
    }
}
