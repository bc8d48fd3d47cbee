/*
 * Converts JSON text or an already parsed JsonObject into typed objects, lists and string-keyed
 * maps, and turns any object back into JSON, all through one Gson instance kept in the companion.
 * The reified helpers build a TypeToken at each call site, so the generic element type reaches
 * Gson at run time. Parse failures are printed and end as a null result instead of being thrown.
 */
package com.torvenix.chongya.basecommons.utils

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlin.jvm.JvmStatic

class GsonUtils {

    companion object {
        /**
         * Every helper reads this field, so assigning a new Gson changes how all later calls parse
         * and serialize.
         */
        var gson: Gson = Gson()

        @JvmStatic
        inline fun <reified T> toBeanList(content: String?): List<T>? {
            var list: List<T>? = null
            try {
                // The anonymous TypeToken subclass records List<T> with the reified T, so Gson
                // builds T elements rather than generic maps.
                val type = object : TypeToken<List<T>?>() {}.type
                list = gson.fromJson<Any>(content, type) as List<T>?
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return list
        }

        inline fun <reified T> toBean(content: String?): T? {
            val bean: T?
            try {
                val type = object : TypeToken<T>() {}.type
                bean = gson.fromJson<Any>(content, type) as T?
            } catch (e: Exception) {
                e.printStackTrace()
                // Returns null on any parse failure, so callers get the same result for bad JSON
                // as for a JSON null.
                return null
            }
            return bean
        }

        inline fun <reified T> toBeanMap(content: String?): Map<String, T>? {
            var map: Map<String, T>? = null
            try {
                // The map's keys are read as strings, and its values are read as T.
                val type = object : TypeToken<Map<String?, T>?>() {}.type
                map = gson.fromJson<Any>(content, type) as Map<String, T>?
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return map
        }

        fun toJson(`object`: Any?): String {
            return gson.toJson(`object`)
        }

        /**
         * Takes an already parsed tree, and the result is typed T directly, so no cast is needed.
         */
        inline fun <reified T> toBean(content: JsonObject): T? {
            val bean: T?
            try {
                val type = object : TypeToken<T>() {}.type
                bean = gson.fromJson<T?>(content, type)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
            return bean
        }
    }
}
