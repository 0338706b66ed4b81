/*
 * Shows a titled list dialog and maps the tapped row to a language code before calling the
 * callback.
 */
package com.bralarex.freevpns.ui.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.bralarex.freevpns.R

/**
 * Lists the languages of R.array.language_names; the callback gets the chosen language code.
 */
class CustomLanguageDialog(private val activity: Activity, private val callback: (String) -> Unit) {
    /**
     * Index-aligned with R.array.language_names: tapping row 1 gives "fa", so both lists must keep
     * the same order.
     */
    private val languages = arrayOf("en", "fa", "ar")

    fun showLanguageDialog() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.change_language)
            .setItems(R.array.language_names) { dialog, which ->
                dialog.dismiss()
                callback(languages[which])
            }
            .show()
    }
}
