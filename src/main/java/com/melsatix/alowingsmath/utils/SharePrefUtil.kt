/*
 * Stores two string entries per key in the CACHE preferences, one prefixed VERSION_ and one
 * CHAPTER_, so a grade's version and its list never overwrite each other.
 */
package com.melsatix.alowingsmath.utils

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melsatix.alowingsmath.listchapter.model.ListChapterData

/**
 * Caches each grade's chapter list (as JSON) and the version it was fetched at.
 */
class SharePrefUtil(context: Context) {
    private val pref = context.getSharedPreferences("CACHE", 0)

    fun getVersionByKey(key: String): String? = pref.getString("VERSION_$key", null)

    fun saveVersionByKey(key: String, version: String) = pref.edit().putString("VERSION_$key", version).apply()

    /**
     * A missing entry gives a null string, which Gson turns into null rather than an empty list.
     */
    fun getListChapter(key: String): List<ListChapterData>? =
        Gson().fromJson(pref.getString("CHAPTER_$key", null), object : TypeToken<List<ListChapterData>>() {}.type)

    fun saveListChapter(key: String, listChapter: List<ListChapterData>?) =
        pref.edit().putString("CHAPTER_$key", Gson().toJson(listChapter)).apply()
}
