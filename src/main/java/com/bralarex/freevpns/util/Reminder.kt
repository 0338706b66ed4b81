/*
 * Posts a reminder notification from an alarm broadcast. It ignores other actions, then compares
 * the time since the "user_open_app" timestamp with "remind_time" minutes, both read through
 * TinyDB. When enough time has passed it builds a notification that opens SplashActivity.
 */
package com.bralarex.freevpns.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bralarex.freevpns.R
import com.bralarex.freevpns.ui.SplashActivity

/**
 * Gets the alarm every minute; when the app has not been opened for "remind_time" minutes it
 * posts a notification that opens the app.
 */
class Reminder : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "ALARM_ACTION") {
            return
        }
        val tinyDB = TinyDB(context)
        // Example: remind_time 30 gives 1,800,000 ms, and an app opened 10 minutes ago is 600,000
        // ms back, so the method returns. If remind_time is unset it reads 0, the threshold is 0
        // and nothing is held back.
        if (System.currentTimeMillis() - tinyDB.getLong("user_open_app") < tinyDB.getLong("remind_time") * 60 * 1000) {
            return
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist from Android O on. Creating the "reminder" channel on every
        // alarm does no harm, because re-creating an existing id does not make a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel("reminder",
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        // Request code 0 with an immutable flag, so every reminder reuses the same PendingIntent
        // for the splash screen.
        val openApp = PendingIntent.getActivity(context, 0,
            Intent(context, SplashActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, "reminder")
            .setSmallIcon(android.R.drawable.ic_lock_lock)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.reminder_text))
            .setContentIntent(openApp)
            .setAutoCancel(true)
            .build()
        // The fixed id 2 makes each new reminder replace one still showing instead of stacking.
        manager.notify(2, notification)
    }
}
