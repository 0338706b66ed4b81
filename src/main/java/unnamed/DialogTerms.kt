/*
 * Shows a non-cancelable, full-screen dialog that asks the user to allow notifications and to
 * accept the terms and privacy policy, with both phrases made clickable. The message is chosen by
 * device language: the English, Persian and Arabic texts each get two ClickableSpans plus blue
 * ForegroundColorSpans over the same ranges, and any other language falls back to the English
 * text. Link taps go to openTerms or openPolicy, which open a web page. The single button records
 * acceptance in TinyDB, requests the notification permission on Android 13 and later, and closes
 * the dialog.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.bralarex.freevpns.R
import com.bralarex.freevpns.util.TinyDB
import com.bralarex.freevpns.util.Utils

class DialogTerms(context: Context) : Dialog(context) {
    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.dialog_terms)
        val window = window
        if (window != null) {
            val wlp = window.attributes
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT
            wlp.dimAmount = 0.5f
            wlp.horizontalMargin = 0.0f
            wlp.verticalMargin = 0.0f
            window.attributes = wlp
        }
        window?.setBackgroundDrawable(ColorDrawable(context.resources.getColor(R.color.bg_transparent_dialogs)))
        // With cancel disabled, back presses and outside taps leave the dialog open, so the button
        // is the only way to close it.
        setCancelable(false)

        findViewById<TextView>(R.id.update_title).text = context.resources.getText(R.string.terms_dialog_title)
        val button = findViewById<Button>(R.id.update_button)
        // Only the language code is used; the branches test it with contains, checked in the order
        // en, fa, ar, and the first match wins.
        val locale = Utils.getLocale(context).language

        // Ranges here come from prefix lengths: the start is the length of the text before the
        // phrase and the end is the length through it, so the span covers exactly the 16
        // characters of "terms of service"; editing the message means editing both prefixes as
        // well.
        if(locale.contains("en")){
            val message = SpannableString("In order to reach complete functionality, please allow this app to send you notifications.\nBy using this app you agree to our terms of service and privacy policy.")
            message.setSpan(object :ClickableSpan(){
                override fun onClick(widget: View) {
                    openTerms()
                }

            }, "In order to reach complete functionality, please allow this app to send you notifications.\nBy using this app you agree to our ".length,"In order to reach complete functionality, please allow this app to send you notifications.\nBy using this app you agree to our terms of service".length, 0)
            message.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.blue))
                ,"In order to reach complete functionality, please allow this app to send you notifications.\nBy using this app you agree to our ".length,"In order to reach complete functionality, please allow this app to send you notifications.\nBy using this app you agree to our terms of service".length, 0)

            // This range uses indexOf on the message itself, so the span starts at the first
            // occurrence and ends 14 characters later, the length of "privacy policy".
            message.setSpan(object :ClickableSpan(){
                override fun onClick(widget: View) {
                    openPolicy()
                }

            }, message.indexOf("privacy policy",0), message.indexOf("privacy policy",0)+"privacy policy".length, 0)
            message.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.blue))
                ,message.indexOf("privacy policy", 0) ,message.indexOf("privacy policy",0)+"privacy policy".length, 0)

            findViewById<TextView>(R.id.update_description).text = message
            // ClickableSpans receive taps only when the TextView uses LinkMovementMethod, so this
            // line is what makes the links respond.
            findViewById<TextView>(R.id.update_description).movementMethod = LinkMovementMethod.getInstance()

        }else if(locale.contains("fa")){
            // In the Persian text the first linked phrase calls openPolicy and the second calls
            // openTerms, the reverse of the English order; each color span uses the same indexOf
            // expression, so it matches its click range.
            val message = SpannableString("لطفا جهت کارکرد درست برنامه، در مرحله بعد به برنامه اجازه دهید اعلان ارسال کند.\nاستفاده از برنامه به منزله پذیرش سیاست حفظ حریم خصوصی  و شرایط استفاده است")
            message.setSpan(object :ClickableSpan(){
                override fun onClick(widget: View) {
                    openPolicy()
                }

            }, message.indexOf("سیاست حفظ حریم خصوصی",0), message.indexOf("سیاست حفظ حریم خصوصی",0)+"سیاست حفظ حریم خصوصی".length, 0)
            message.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.blue))
                ,message.indexOf("سیاست حفظ حریم خصوصی", 0) ,message.indexOf("سیاست حفظ حریم خصوصی",0)+"سیاست حفظ حریم خصوصی".length, 0)

            message.setSpan(object :ClickableSpan(){
                override fun onClick(widget: View) {
                    openTerms()
                }

            }, message.indexOf("شرایط استفاده",0), message.indexOf("شرایط استفاده",0)+"شرایط استفاده".length, 0)
            message.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.blue))
                ,message.indexOf("شرایط استفاده", 0) ,message.indexOf("شرایط استفاده",0)+"شرایط استفاده".length, 0)

            findViewById<TextView>(R.id.update_description).text = message
            findViewById<TextView>(R.id.update_description).movementMethod = LinkMovementMethod.getInstance()

        }else if(locale.contains("ar")){
            // The leading spaces in the Arabic text do not shift the links, because each range is
            // found with indexOf rather than a fixed offset.
            val message = SpannableString("          للوصول إلى الوظائف الكاملة، يرجى السماح لهذا التطبيق بإرسال إشعارات إليك.\nباستخدام هذا التطبيق فإنك توافق على شروط الخدمة و سياسة الخصوصية لدينا.")
            message.setSpan(object :ClickableSpan(){
                override fun onClick(widget: View) {
                    openPolicy()
                }

            }, message.indexOf("سياسة الخصوصية",0), message.indexOf("سياسة الخصوصية",0)+"سياسة الخصوصية".length, 0)
            message.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.blue))
                ,message.indexOf("سياسة الخصوصية", 0) ,message.indexOf("سياسة الخصوصية",0)+"سياسة الخصوصية".length, 0)

            message.setSpan(object :ClickableSpan(){
                override fun onClick(widget: View) {
                    openTerms()
                }

            }, message.indexOf("شروط الخدمة",0), message.indexOf("شروط الخدمة",0)+"شروط الخدمة".length, 0)
            message.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.blue))
                ,message.indexOf("شروط الخدمة", 0) ,message.indexOf("شروط الخدمة",0)+"شروط الخدمة".length, 0)

            findViewById<TextView>(R.id.update_description).text = message
            findViewById<TextView>(R.id.update_description).movementMethod = LinkMovementMethod.getInstance()

        }else{
            // Fallback for every other language: the English text, with both ranges located by
            // indexOf instead of prefix lengths.
            val message = SpannableString("In order to reach complete functionality, please allow this app to send you notifications.\nBy using this app you agree to our terms of service and privacy policy.")
            message.setSpan(object :ClickableSpan(){
                override fun onClick(widget: View) {
                    openTerms()
                }

            }, message.indexOf("terms of service",0), message.indexOf("terms of service",0)+"terms of service".length, 0)
            message.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.blue))
                ,message.indexOf("terms of service", 0) ,message.indexOf("terms of service",0)+"terms of service".length, 0)

            message.setSpan(object :ClickableSpan(){
                override fun onClick(widget: View) {
                    openPolicy()
                }

            }, message.indexOf("privacy policy",0), message.indexOf("privacy policy",0)+"privacy policy".length, 0)
            message.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.blue))
                ,message.indexOf("privacy policy", 0) ,message.indexOf("privacy policy",0)+"privacy policy".length, 0)

            findViewById<TextView>(R.id.update_description).text = message
            findViewById<TextView>(R.id.update_description).movementMethod = LinkMovementMethod.getInstance()
        }

        button.text = context.resources.getText(R.string.terms_cta)
        button.setOnClickListener {
            // Acceptance is written under "accept_button_dialog_netro" before any permission
            // request, so it is recorded even if the user then denies notifications.
            TinyDB(context).apply {
                putBoolean("accept_button_dialog_netro", true)
            }
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so on older versions
            // the dialog just closes. The cast requires the dialog's context to be an Activity,
            // and the result arrives in that activity's permission callback with request code 101.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(
                    context as Activity, arrayOf(
                        Manifest.permission.POST_NOTIFICATIONS
                    ), 101
                )
                dismiss()
            } else {
                dismiss()
            }
        }

    }

    /**
     * Opens the page with an ACTION_VIEW intent from the dialog's context and lets the system
     * choose the viewer.
     */
    private fun openPolicy() {
        val intent =
            Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/privacy"))
        context.startActivity(intent)
    }

    /**
     * Started the same way as openPolicy, from the spans over the terms phrase.
     */
    private fun openTerms() {
        val intent =
            Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/privacy"))
        context.startActivity(intent)
    }
}
