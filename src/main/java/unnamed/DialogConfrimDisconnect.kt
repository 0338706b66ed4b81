/*
 * Shows a full-screen, untitled confirmation dialog over a dimmed backdrop and runs the caller's
 * callback only when the accept button is pressed; cancel just closes it.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager
import android.widget.Button

import com.bralarex.freevpns.R

class DialogConfrimDisconnect(context: Context, callback: () -> Unit) : Dialog(context) {
    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.dialog_disconnect)
        val window = window
        // Window attributes are set only when a window exists; the dialog then fills the screen
        // with no margins and dims whatever is behind it by half.
        if (window != null) {
            val wlp = window.attributes
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT
            wlp.dimAmount = 0.5f
            wlp.horizontalMargin = 0.0f
            wlp.verticalMargin = 0.0f
            window.attributes = wlp
        }
        window?.setBackgroundDrawable(ColorDrawable( context.resources.getColor(R.color.bg_transparent_dialogs)))

        // Dismissal comes before the callback, so the callback runs while this dialog is already
        // closing.
        findViewById<Button>(R.id.bAccept).setOnClickListener {
            dismiss()
            callback.invoke()
        }

        findViewById<Button>(R.id.bCancel).setOnClickListener {
            dismiss()
        }

    }

}
