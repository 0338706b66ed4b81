/*
 * Builds a full-screen update prompt from an Update and shows it from its own constructor, so
 * creating the object is enough to display it. The Update supplies the texts, decides whether the
 * dialog can be dismissed, and picks where the update button leads: straight to its link, or to
 * its action URI with the link as fallback. Nothing appears unless the offered version is higher
 * than this build's version code.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.bralarex.freevpns.BuildConfig
import com.bralarex.freevpns.R
import com.bralarex.freevpns.model.Update
import com.bralarex.freevpns.ui.CoreActivity

class DialogUpdate(context: Context, callback: () -> Unit, update: Update) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_update)
        // The attributes are edited as a copy and reassigned below, which is what applies the
        // full-screen size and dim to the window.
        window?.let {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.dimAmount = 0.5f
            params.horizontalMargin = 0f
            params.verticalMargin = 0f

            it.attributes = params
        }
        window?.setBackgroundDrawable(ColorDrawable(context.resources.getColor(R.color.bg_transparent_dialogs)))

        // With canSkip false, back presses and outside taps cannot close the dialog, which matches
        // the skip button being hidden below.
        setCancelable(update.canSkip)
        val title = findViewById<TextView>(R.id.update_title)
        title.text = update.title
        val description = findViewById<TextView>(R.id.update_description)
        description.text = update.content
        val updateBtn = findViewById<Button>(R.id.update_button)
        val cancelBtn = findViewById<Button>(R.id.cancel_button)
        cancelBtn.text = update.skipText
        updateBtn.text = update.updateText
        if (update.canSkip) {
            cancelBtn.visibility = View.VISIBLE
        } else {
            cancelBtn.visibility = View.GONE
        }

        updateBtn.setOnClickListener {
            if (update.islink) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(update.link)
                    )
                )
            } else {
                // Try the action URI first, fall back to the link if nothing handles it
                try {
                    // If no app handles this URI, startActivity throws ActivityNotFoundException,
                    // which the catch below turns into opening the link instead.
                    val vpnIntent = Intent(Intent.ACTION_VIEW)
                    vpnIntent.data = Uri.parse(update.action)
                    context.startActivity(vpnIntent)
                } catch (e: Exception) {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(update.link)
                        )
                    )
                }

            }

        }
        cancelBtn.setOnClickListener {
            this@DialogUpdate.dismiss()
            // Only the splash screen is finished and replaced by CoreActivity; other hosts just
            // lose the dialog.
            if (context.javaClass.kotlin.simpleName?.contains("Splash") == true){
                (context as Activity).finish()
                // The context can still start CoreActivity after finish, because finish only
                // schedules the splash activity's teardown.
                context.startActivity(Intent(context, CoreActivity::class.java))
            }
        }

        // Only show when the offered version is newer than this build
        if (update.version.toInt() > BuildConfig.VERSION_CODE) {
            show()
        }
    }
}
