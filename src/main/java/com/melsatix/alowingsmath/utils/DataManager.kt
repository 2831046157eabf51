package com.melsatix.alowingsmath.utils

import android.content.Context

import java.util.Properties

class DataManager private constructor() {
    /**
     * The grade's current chapter version from assets/versions.properties, "" when it is not listed.
     */
    fun getVersion(context: Context, key: String): String {
        val versions = Properties()
        context.assets.open("versions.properties").use { versions.load(it) }
        return versions.getProperty(key, "")
    }

    /**
     * A grade is locked unless a purchase of it is recorded.
     */
    fun isLock(context: Context, categoryId: Int): Boolean {
        return !context.getSharedPreferences(PREF_PURCHASE, 0).getBoolean(categoryId.toString(), false)
    }

    companion object {
        const val PREF_PURCHASE = "PURCHASE"
        private val instance = DataManager()

        fun getInstance(): DataManager? = instance
    }
}
