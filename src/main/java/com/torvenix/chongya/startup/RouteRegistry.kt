package com.torvenix.chongya.startup

import com.alibaba.android.arouter.core.LogisticsCenter

/**
 * Registers the route tables that ARouter's processor generates, as its register plugin does in
 * a Gradle build: this build has no such plugin, and ARouter's own search reads the APK's dex
 * files. Runs before ARouter.init.
 */
object RouteRegistry {
    private const val ROUTES = "com.alibaba.android.arouter.routes.ARouter$$"

    /** The modules whose route tables exist: ARouter's own and the app's. */
    private val MODULES = arrayOf("arouterapi", "app")

    fun register() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        for (module in MODULES) {
            for (table in arrayOf("Root", "Providers", "Interceptors")) {
                val name = "$ROUTES$table$$$module"
                if (exists(name)) {
                    register.invoke(null, name)
                }
            }
        }
    }

    private fun exists(name: String): Boolean = try {
        Class.forName(name)
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
