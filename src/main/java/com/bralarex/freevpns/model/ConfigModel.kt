package com.bralarex.freevpns.model

/**
 * The app config from the API: the app's settings and the update offers (inAppUpdate for the
 * connected screen, update in Persian, updateEn in English, updateAr in Arabic).
 */
data class ConfigModel(
    val app: App,
    val inAppUpdate: Update,
    val update: Update,
    val updateEn: Update,
    val updateAr: Update
)
