/*
 * Keeps one core object for the whole process and drives it through whichever service last called
 * setServiceControl. V2RayVpnService registers itself in onCreate and calls startV2rayPoint on
 * each start command. That call loads the selected server's JSON config, registers the stop
 * receiver, runs the core, posts the foreground notification and starts the traffic loop.
 * stopV2rayPoint stops the core, removes the notification, cancels the loop and unregisters the
 * receiver. The core's startup callback calls back into the registered service, which for the VPN
 * service builds the tunnel.
 */
package com.bralarex.freevpns.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.format.Formatter
import androidx.core.app.NotificationCompat
import com.bralarex.freevpns.R
import com.bralarex.freevpns.ui.CoreActivity
import com.bralarex.freevpns.util.AngConfigManager
import com.bralarex.freevpns.util.MainStorage
import com.bralarex.freevpns.util.MessageUtil
import com.bralarex.freevpns.util.MmkvManager
import com.bralarex.freevpns.util.SettingsStorage
import java.lang.ref.SoftReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import libv2ray.Libv2ray
import libv2ray.V2RayPoint
import libv2ray.V2RayVPNServiceSupportsSet

/**
 * Runs the core for the selected server inside whichever service is hosting it, posts the
 * service notification and broadcasts the traffic every second.
 */
object V2RayServiceManager {
    private const val NOTIFICATION_ID = 1
    private const val NOTIFICATION_CHANNEL = "vpn_service"
    /**
     * Created once, with the callback class below; the same object is reused for every start and
     * stop.
     */
    private val v2rayPoint: V2RayPoint = Libv2ray.newV2RayPoint(V2RayCallback(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
    /**
     * Held softly, so the hosting service can still be collected; every use goes through get() and
     * quietly does nothing when the service is gone.
     */
    private var serviceControl: SoftReference<ServiceControl>? = null
    /**
     * Shared by startTraffic, which replaces it, and cancelNotification, which cancels it.
     */
    private var trafficJob: Job? = null

    fun setServiceControl(control: SoftReference<ServiceControl>) {
        serviceControl = control
    }

    /**
     * Starts the proxy-only service when "pref_mode" asks for it, the VPN service otherwise.
     */
    fun startV2Ray(context: Context) {
        // A null or empty selected-server guid means there is nothing to run, so no service is
        // started.
        if (MainStorage().decodeString(MmkvManager.KEY_SELECTED_SERVER).isNullOrEmpty()) {
            return
        }
        // Any pref_mode other than exactly "Proxy only", including an unset one, picks the VPN
        // service.
        val service = if (SettingsStorage().decodeString("pref_mode") == "Proxy only") {
            V2RayProxyOnlyService::class.java
        } else {
            V2RayVpnService::class.java
        }
        val intent = Intent(context.applicationContext, service)
        // On O and later a service started this way must call startForeground soon; here that
        // happens in showNotification, after the core has started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    fun startV2rayPoint() {
        // Each missing piece returns without a word: no registered service, a collected reference,
        // no selected server, or no stored config for that guid.
        val service = serviceControl?.get()?.getService() ?: return
        val guid = MainStorage().decodeString(MmkvManager.KEY_SELECTED_SERVER) ?: return
        val config = AngConfigManager.getV2rayConfig(guid) ?: return
        // A second start while the core is running returns before registering the receiver again
        // or rerunning the loop.
        if (v2rayPoint.isRunning) {
            return
        }
        // Registered before the core runs, so a key-4 message can stop the service as soon as it
        // is up.
        service.registerReceiver(messageReceiver, IntentFilter(MessageUtil.ACTION_SERVICE))
        v2rayPoint.configureFileContent = config
        try {
            // If runLoop throws, the start ends here: no notification is posted and no traffic
            // loop begins.
            v2rayPoint.runLoop(false)
        } catch (e: Exception) {
            return
        }
        // The notification title is the server's remarks, or an empty string when the stored
        // config cannot be read.
        showNotification(service, MmkvManager.decodeServerConfig(guid)?.remarks.orEmpty())
        startTraffic(service)
    }

    fun stopV2rayPoint() {
        val service = serviceControl?.get()?.getService() ?: return
        // stopLoop runs only if the core is running. Its exceptions are ignored so the
        // notification and receiver below are still cleared.
        if (v2rayPoint.isRunning) {
            try {
                v2rayPoint.stopLoop()
            } catch (e: Exception) {
            }
        }
        cancelNotification()
        try {
            // Unregistering throws when the receiver was never registered, for example after a
            // start that returned early, so the error is swallowed.
            service.unregisterReceiver(messageReceiver)
        } catch (e: Exception) {
        }
    }

    fun cancelNotification() {
        trafficJob?.cancel()
        // STOP_FOREGROUND_REMOVE takes the service out of the foreground and also removes its
        // notification.
        serviceControl?.get()?.getService()?.stopForeground(Service.STOP_FOREGROUND_REMOVE)
    }

    private fun showNotification(service: Service, remarks: String) {
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every show; creating a channel that already exists with the same values
            // changes nothing. Low importance posts without sound.
            manager.createNotificationChannel(NotificationChannel(NOTIFICATION_CHANNEL,
                service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        }
        // Tapping the notification opens CoreActivity; FLAG_IMMUTABLE is required for
        // PendingIntents on Android 12 and later.
        val contentIntent = PendingIntent.getActivity(service, 0,
            Intent(service, CoreActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(service, NOTIFICATION_CHANNEL)
            .setSmallIcon(android.R.drawable.ic_lock_lock)
            .setContentTitle(remarks)
            .setContentText(service.getString(R.string.connected))
            .setContentIntent(contentIntent)
            .setOngoing(true)
            .build()
        // The fixed id 1 means a later start replaces the same notification instead of adding one.
        service.startForeground(NOTIFICATION_ID, notification)
    }

    /**
     * Broadcasts "TRAFFIC_UPDATED" each second with the traffic so far and the start time.
     */
    private fun startTraffic(service: Service) {
        // Captured once and sent on every tick, so receivers can work out the time since the
        // connection began.
        val startTime = System.currentTimeMillis()
        var upload = 0L
        var download = 0L
        // The previous loop is cancelled first so only one loop broadcasts at a time.
        trafficJob?.cancel()
        trafficJob = CoroutineScope(Dispatchers.Main).launch {
            // Ends when the job is cancelled by cancelNotification or when the core stops running.
            while (isActive && v2rayPoint.isRunning) {
                // Each query result is added to a running total; two results of 2048 and 1024
                // bytes leave upload at 3072, which formatFileSize turns into a readable size.
                upload += v2rayPoint.queryStats("proxy", "uplink")
                download += v2rayPoint.queryStats("proxy", "downlink")
                val intent = Intent("TRAFFIC_UPDATED")
                // Setting the package limits the broadcast to this app's own receivers.
                intent.`package` = service.packageName
                intent.putExtra("upload", Formatter.formatFileSize(service, upload))
                intent.putExtra("download", Formatter.formatFileSize(service, download))
                intent.putExtra("time", startTime)
                service.sendBroadcast(intent)
                delay(1000)
            }
        }
    }

    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // key 4: stop the service
            if (intent?.getIntExtra("key", 0) == 4) {
                // For V2RayVpnService this calls stopSelf, and its onDestroy then stops the core.
                serviceControl?.get()?.stopService()
            }
        }
    }

    private class V2RayCallback : V2RayVPNServiceSupportsSet {
        /**
         * Starts the registered service's side of the connection; V2RayVpnService builds its
         * tunnel here. Returns 0.
         */
        override fun startup(): Long {
            serviceControl?.get()?.startService()
            return 0
        }

        /**
         * Does nothing; the core is stopped through stopV2rayPoint.
         */
        override fun shutdown(): Long {
            return 0
        }
    }
}
