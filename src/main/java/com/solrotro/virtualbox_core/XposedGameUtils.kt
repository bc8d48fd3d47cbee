package com.solrotro.virtualbox_core

/** The games whose launch needs the sandbox's hooks switched on. */
object XposedGameUtils {
    @JvmField
    val packageDatas: MutableSet<String> = LinkedHashSet()
}
