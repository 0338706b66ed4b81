/*
 * Runs the V2Ray core as a plain Android service with no VPN interface. onCreate registers the
 * service with V2RayServiceManager through a soft reference. Each start command starts the core,
 * and onDestroy stops it.
 */
package com.bralarex.freevpns.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.bralarex.freevpns.util.MyContextWrapper
import com.bralarex.freevpns.util.Utils
import java.lang.ref.SoftReference

class V2RayProxyOnlyService : Service(), ServiceControl {
    override fun onCreate() {
        super.onCreate()
        V2RayServiceManager.setServiceControl(SoftReference(this))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        V2RayServiceManager.startV2rayPoint()
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        V2RayServiceManager.stopV2rayPoint()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun getService(): Service {
        return this
    }

    override fun startService() {
        // do nothing
    }

    override fun stopService() {
        stopSelf()
    }

    override fun vpnProtect(socket: Int): Boolean {
        // Reports success without protecting the socket, since this service sets up no VPN
        // interface.
        return true
    }

    override fun attachBaseContext(newBase: Context?) {
        // A null base context is passed on unchanged; otherwise it is wrapped with the locale from
        // Utils.
        super.attachBaseContext(newBase?.let {
            MyContextWrapper.wrap(newBase, Utils.getLocale(it))
        })
    }
}
