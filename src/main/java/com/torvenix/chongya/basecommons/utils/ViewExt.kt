@file:JvmName("ViewExt")

package com.torvenix.chongya.basecommons.utils

import android.view.View

/** A click listener that ignores a second click within interval milliseconds of the last one. */
fun View.clickNoRepeat(interval: Long = 500, onClick: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (lastClickTime != 0L && now - lastClickTime < interval) {
            return@setOnClickListener
        }
        lastClickTime = now
        onClick(it)
    }
}
