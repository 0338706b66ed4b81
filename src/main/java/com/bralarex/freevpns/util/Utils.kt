package com.bralarex.freevpns.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Base64
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import java.util.Locale

object Utils {
    private val settingsStorage get() = SettingsStorage()

    /**
     * "1" forces night, "2" forces day, anything else follows the system.
     */
    fun setNightMode(context: Context) {
        when (settingsStorage.decodeString("pref_ui_mode_night", "0")) {
            "1" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            "2" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    /**
     * The language stored as "pref_language", or the system locale when none is stored.
     */
    fun getLocale(context: Context): Locale {
        val language = settingsStorage.decodeString("pref_language")
        if (language.isNullOrEmpty() || language == "auto") {
            return Locale.getDefault()
        }
        return Locale(language)
    }

    /**
     * Asks the running service (VPN or proxy-only) to stop; key 4 is "stop".
     */
    fun stopVService(context: Context) {
        MessageUtil.sendMsg2Service(context, 4, "")
    }

    fun decode(text: String): String {
        return try {
            Base64.decode(text.trim(), Base64.DEFAULT).toString(Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The flag drawable named after the server, e.g. "germany" gives R.drawable.germany; null
     * when there is none.
     */
    fun getFlag(context: Context, name: String): Drawable? {
        val id = context.resources.getIdentifier(name.trim().lowercase(), "drawable", context.packageName)
        return if (id == 0) null else ContextCompat.getDrawable(context, id)
    }
}
