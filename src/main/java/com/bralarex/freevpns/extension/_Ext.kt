/*
 * Shows a string resource as a short toast through ToastCompat, with the extension's Context as
 * the toast's context.
 */
package com.bralarex.freevpns.extension

import android.content.Context
import android.widget.Toast
import me.drakeet.support.toast.ToastCompat

fun Context.toast(message: Int) {
    ToastCompat.makeText(this, message, Toast.LENGTH_SHORT).show()
}
