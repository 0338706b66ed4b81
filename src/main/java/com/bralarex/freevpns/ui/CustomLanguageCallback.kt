package com.bralarex.freevpns.ui

import android.app.Activity
import com.bralarex.freevpns.util.SettingsStorage

/**
 * Stores the chosen language as "pref_language" and shows the screen again in it.
 */
fun customLanguageCallback(activity: Activity): (String) -> Unit = { language ->
    SettingsStorage().encode("pref_language", language)
    activity.recreate()
}
