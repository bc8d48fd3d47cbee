/*
 * Reads and writes app settings in private-mode SharedPreferences files. Most calls use the common
 * file, but some use a raw-data file, an error file or a file the caller names, and read and write
 * handle plain files on disk. Most methods reach storage through getSharedPreferences(fileName)
 * with the context taken from BaseApplication when the object is first used. If that context is
 * null, reads return their fallback and writes return false. Writes mostly go through safeCommit,
 * which commits synchronously and turns exceptions into false. Lists are stored as a count under
 * one key plus one entry per item.
 */
package com.torvenix.chongya.basecommons.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.torvenix.chongya.basecommons.base.BaseApplication
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.jvm.JvmStatic

@SuppressLint("StaticFieldLeak")
object PreferenceHelper {

    const val IDKEY = "id_key"

    const val PREF_AD_URL = "ad_url"

    private const val PREFERENCE_NAME = "CHONGYACommon"

    private const val DATA_RAW = "DATA_RAW"

    private const val ERROR_LIST = "ERROR"

    /**
     * Taken once when the object is first used. If it is null, every
     * getSharedPreferences(fileName) call returns null.
     */
    private var context: Context? = BaseApplication.baseContext

    @JvmStatic
    fun getBooleanSharePreference(context: Context, name: String?, key: String?): Boolean {
        val sp: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        return sp.getBoolean(key, false)
    }

    @JvmStatic
    fun getInt(paramString: String): Int? {
        // A missing key gives -1. The result is null only when no preferences file can be opened.
        return getInt(paramString, -1)
    }

    @JvmStatic
    fun getList(fileName: String?, lengthTag: String?, paramName: String): List<String?> {
        val itemList: MutableList<String?> = mutableListOf()
        val sp = getSharedPreferences(fileName)
        val length = sp?.getInt(lengthTag, 0)
        for (i in 0 until (length ?: 0)) {
            itemList.add(sp?.getString(paramName + i, null))
        }
        return itemList
    }

    @JvmStatic
    fun getLong(paramString: String): Long? {
        return getLong(paramString, -1)
    }

    @JvmStatic
    private fun getSharedPreferences(context: Context?, fileName: String?): SharedPreferences? {
        return context?.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getString(key: String?): String {
        return try {
            getString(key, "") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun putBoolean(key: String?, value: Boolean): Boolean {
        val preferences = getSharedPreferences(PREFERENCE_NAME)
        val editor = preferences?.edit()
        editor?.putBoolean(key, value)
        return safeCommit(editor)
    }

    @JvmStatic
    fun removeKey(key: String?) {
        val preferences = getSharedPreferences(PREFERENCE_NAME)
        val editor = preferences?.edit()
        editor?.remove(key)
        safeCommit(editor)
    }

    /**
     * commit writes synchronously and reports success. A null editor, which comes from having no
     * context, or a thrown exception gives false.
     */
    private fun safeCommit(editor: SharedPreferences.Editor?): Boolean {
        var result = false
        try {
            result = editor?.commit() ?: false
        } catch (_: Exception) {
        }
        return result
    }

    @JvmStatic
    fun setBooleanSharePreference(context: Context, name: String?, key: String?, value: Boolean) {
        val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean(key, value)
        editor.commit()
    }

    @Deprecated("")
    fun clear() {
        val preferences = getSharedPreferences(PREFERENCE_NAME)
        safeCommit(preferences?.edit()?.clear())
    }

    fun getBoolean(context: Context?, key: String?, defValue: Boolean): Boolean {
        // A null argument falls back to the context held by this object.
        val preferences = getSharedPreferences(context ?: this.context, PREFERENCE_NAME)
        // Gives false, not defValue, when no preferences file can be opened.
        return preferences?.getBoolean(key, defValue) ?: false
    }

    fun getFloat(paramString: String): Float? {
        return getFloat(paramString, -1f)
    }

    fun putErrorString(key: String?, value: String?): Boolean {
        val preferences = getSharedPreferences(ERROR_LIST)
        val editor = preferences?.edit()
        editor?.putString(key, value)
        return safeCommit(editor)
    }

    fun putFloat(key: String?, value: Float): Boolean {
        val preferences = getSharedPreferences(PREFERENCE_NAME)
        val editor = preferences?.edit()
        editor?.putFloat(key, value)
        return safeCommit(editor)
    }

    fun putInt(key: String?, value: Int): Boolean {
        val preferences = getSharedPreferences(PREFERENCE_NAME)
        val editor = preferences?.edit()
        editor?.putInt(key, value)
        return safeCommit(editor)
    }

    /**
     * Stores the size under lengthTag and each item under paramName+index, the layout getList
     * reads back. Keys left from an earlier, longer list stay in the file, but getList stops at
     * the new count. The returned value is the commit result from safeCommit.
     */
    fun putList(fileName: String?, lengthTag: String?, paramName: String, list: List<String>): Boolean {
        val sp = getSharedPreferences(fileName)
        val editor = sp?.edit()
        editor?.putInt(lengthTag, list.size)
        for (i in list.indices) {
            editor?.putString(paramName + i, list[i])
        }
        editor?.apply()
        return safeCommit(editor)
    }

    fun putLong(key: String?, value: Long): Boolean {
        val preferences = getSharedPreferences(PREFERENCE_NAME)
        val editor = preferences?.edit()
        editor?.putLong(key, value)
        return safeCommit(editor)
    }

    fun putRawDataString(key: String?, value: String?): Boolean {
        // Calls commit directly instead of through safeCommit, so an exception from commit reaches
        // the caller. A null context gives false.
        val preferences = context?.getSharedPreferences(DATA_RAW, Context.MODE_PRIVATE)
        val editor = preferences?.edit()
        editor?.putString(key, value)
        return editor?.commit() ?: false
    }

    fun putString(key: String?, value: String?): Boolean {
        val preferences = getSharedPreferences(PREFERENCE_NAME)
        val editor = preferences?.edit()
        editor?.putString(key, value)
        return safeCommit(editor)
    }

    fun read(fileName: String?): String {
        // Sizes the buffer from available() and fills it with one read, then decodes it as UTF-8.
        // Any exception is logged and the result is "".
        var res = ""
        try {
            val fin = FileInputStream(File(fileName))
            val length = fin.available()
            val buffer = ByteArray(length)
            fin.read(buffer)
            res = buffer.toString(Charsets.UTF_8)
            fin.close()
        } catch (e: Exception) {
            Log.i("com.torvenix.bm", "读错误")
            e.printStackTrace()
        }
        return res
    }

    fun removeErrorKey(key: String?) {
        val preferences = getSharedPreferences(ERROR_LIST)
        val editor = preferences?.edit()
        editor?.remove(key)
        safeCommit(editor)
    }

    fun setStringSharePreference(context: Context, name: String?, key: String?, value: String?) {
        val sp: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString(key, value)
        editor.commit()
    }

    /**
     * Replaces the file's contents with the UTF-8 bytes, and use closes the stream even when
     * writing fails. Errors are only logged, and the caller gets no result.
     */
    fun write(values: String, fileName: String?) {
        try {
            val bytes = values.toByteArray(Charsets.UTF_8)
            FileOutputStream(fileName).use { fout ->
                fout.write(bytes, 0, bytes.size)
                fout.flush()
            }
        } catch (e: Exception) {
            Log.i("com.torvenix.bm", "写错误")
        }
    }

    private fun getFloat(key: String?, defValue: Float): Float? {
        val preferences = getSharedPreferences(PREFERENCE_NAME)
        return preferences?.getFloat(key, defValue)
    }

    @JvmStatic
    private fun getLong(key: String?, defValue: Long): Long? {
        val preferences = getSharedPreferences(PREFERENCE_NAME)
        return preferences?.getLong(key, defValue)
    }

    /**
     * Public overload with a caller-chosen default. It returns null only when no preferences file
     * can be opened.
     */
    fun getInt(paramString: String, defValue: Int): Int? {
        val preferences = getSharedPreferences(PREFERENCE_NAME)
        return preferences?.getInt(paramString, defValue)
    }

    fun getSharedPreferences(fileName: String?): SharedPreferences? {
        return context?.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getBoolean(key: String?): Boolean {
        // A null key is changed to "" before the lookup.
        return getBoolean(key ?: "", false)
    }

    fun getString(key: String?, defValue: String?): String? {
        val preferences = getSharedPreferences(PREFERENCE_NAME)
        // Returns defValue when the preferences file cannot be opened, as well as when the key is
        // missing.
        return preferences?.getString(key, defValue) ?: defValue
    }

    private fun getBoolean(key: String?, defValue: Boolean): Boolean {
        val preferences = getSharedPreferences(PREFERENCE_NAME)
        // Unlike a missing key, which gives defValue, a missing preferences file gives false.
        return preferences?.getBoolean(key, defValue) ?: false
    }
}
