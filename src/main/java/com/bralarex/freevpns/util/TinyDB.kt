/*
 * Reads and writes single typed values in the default SharedPreferences, with fixed defaults
 * standing in for missing keys.
 */
package com.bralarex.freevpns.util

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * Small typed wrapper over the app's default SharedPreferences. Unset values read as "", 0 or
 * false.
 */
class TinyDB(context: Context) {
    /**
     * Each TinyDB instance fetches the same shared default preferences, so separate instances see
     * each other's writes.
     */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * The nullable platform result is folded to "", so callers never get null.
     */
    fun getString(key: String): String = preferences.getString(key, "") ?: ""

    /**
     * apply() updates memory at once and writes to disk in the background, so a later get sees the
     * value straight away.
     */
    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun getLong(key: String): Long = preferences.getLong(key, 0L)

    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    fun getInt(key: String): Int = preferences.getInt(key, 0)

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
}
