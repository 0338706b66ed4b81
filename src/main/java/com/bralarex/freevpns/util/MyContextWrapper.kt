package com.bralarex.freevpns.util

import android.content.Context
import android.content.ContextWrapper
import java.util.Locale

/**
 * Gives a context whose resources and layout direction follow the given locale.
 */
class MyContextWrapper(base: Context) : ContextWrapper(base) {
    companion object {
        fun wrap(context: Context, locale: Locale): ContextWrapper {
            val configuration = context.resources.configuration
            configuration.setLocale(locale)
            configuration.setLayoutDirection(locale)
            return MyContextWrapper(context.createConfigurationContext(configuration))
        }
    }
}
