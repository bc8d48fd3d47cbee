@file:JvmName("ApiResponseKt")

package com.torvenix.chongya.basecommons.network

import com.torvenix.chongya.basecommons.utils.ActivityStack
import com.torvenix.chongya.basecommons.utils.RouteNavigator

var lastTime = 0L
const val interval = 3 * 1000

val whiteList = arrayListOf<String>("LoadingActivity", "LoginActivity")

/**
 * Opens the login screen after a token failure, at most once per [interval] and not while a whitelisted screen is first.
 */
fun tokenFail() {
    val now = System.currentTimeMillis()
    // Zero means never fired; later failures within 3000 ms are dropped.
    if (lastTime != 0L && now - lastTime < interval) {
        return
    }
    if (whiteList.contains(ActivityStack.getFirstActivity()?.javaClass?.simpleName)) {
        return
    }
    // Set only after the whitelist check, so a skipped attempt does not start the window.
    lastTime = now
    RouteNavigator.byPath("/userCenter/LoginActivity")

}
