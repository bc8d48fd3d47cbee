/*
 * Builds the app's start-up from modules listed in the manifest. attachBaseContext must run first:
 * it finds the ConfigModule classes, lets them fill the AppLifecycles list and calls
 * attachBaseContext on each. doOnCreate then registers the activity callbacks the modules supply
 * and calls onCreate on each lifecycle, using the lists this object keeps between the two calls.
 */
package com.torvenix.chongya.startup

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import com.pellanix.basecommonlib.AppLifecycles
import com.pellanix.basecommonlib.ConfigModule

/**
 * Hands the app's start to its modules: each class named by a manifest meta-data entry whose
 * value is "ConfigModule" adds its AppLifecycles and activity callbacks.
 */
object ModuleInitializer {
    private const val MODULE_VALUE = "ConfigModule"

    private val modules = ArrayList<ConfigModule>()
    private val appLifecycles = ArrayList<AppLifecycles>()

    fun attachBaseContext(base: Context) {
        RouteRegistry.register()
        // Cleared first so that a repeated call does not add every module twice.
        modules.clear()
        appLifecycles.clear()
        modules.addAll(parseModules(base))
        modules.forEach { it.injectAppLifecycle(base, appLifecycles) }
        appLifecycles.forEach { it.attachBaseContext(base) }
    }

    fun doOnCreate(application: Application) {
        val callbacks = ArrayList<Application.ActivityLifecycleCallbacks>()
        modules.forEach { it.injectActivityLifecycle(application, callbacks) }
        callbacks.forEach { application.registerActivityLifecycleCallbacks(it) }
        appLifecycles.forEach { it.onCreate(application) }
    }

    private fun parseModules(context: Context): List<ConfigModule> {
        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            ?: return emptyList()
        // Each meta-data key must be a class name with an accessible no-argument constructor, and
        // the class must implement ConfigModule; otherwise forName, newInstance or the cast throws
        // and start-up stops.
        return metaData.keySet()
            .filter { MODULE_VALUE == metaData.get(it) }
            .map { Class.forName(it).getDeclaredConstructor().newInstance() as ConfigModule }
    }
}
