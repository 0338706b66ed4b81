/*
 * A title-less rating dialog with a transparent window background.
 */
package com.bralarex.freevpns.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.Toast
import com.bralarex.freevpns.R
import com.bralarex.freevpns.databinding.DialogRateBinding
import com.bralarex.freevpns.util.TinyDB

/**
 * Asks for a rating once: any rating stores "rate_sent", so the dialog is not shown again.
 */
class DialogRate(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = DialogRateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(context.resources.getColor(R.color.bg_transparent_dialogs)))
        // Any change to the rating, whatever the value, stores "rate_sent" as true in TinyDB,
        // thanks the user with a toast and closes the dialog.
        binding.rateBarDialogRate.setOnRatingChangeListener { _, _, _ ->
            TinyDB(context).putBoolean("rate_sent", true)
            Toast.makeText(context, R.string.rate_sent_text, Toast.LENGTH_SHORT).show()
            dismiss()
        }
        binding.cancelButton.setOnClickListener {
            // Cancel closes the dialog without storing "rate_sent", so the flag stays unset.
            dismiss()
        }
    }
}
