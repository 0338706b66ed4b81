/*
 * Hosts the core as an Android VPN. On creation it registers itself with V2RayServiceManager, and
 * each start command asks the manager to run the selected server. The core's startup callback
 * reaches back through startService to build the tunnel. A revoked VPN and a key-4 message both
 * end in stopSelf, and onDestroy then stops the core and closes the tunnel descriptor.
 */
package com.bralarex.freevpns.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.ParcelFileDescriptor
import com.bralarex.freevpns.util.MyContextWrapper
import com.bralarex.freevpns.util.SettingsStorage
import com.bralarex.freevpns.util.Utils
import java.lang.ref.SoftReference

class V2RayVpnService : VpnService(), ServiceControl {
    private var mInterface: ParcelFileDescriptor? = null

    override fun onCreate() {
        super.onCreate()
        V2RayServiceManager.setServiceControl(SoftReference(this))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        V2RayServiceManager.startV2rayPoint()
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // startV2rayPoint again.
        return START_STICKY
    }

    override fun onRevoke() {
        stopService()
    }

    override fun onDestroy() {
        super.onDestroy()
        V2RayServiceManager.stopV2rayPoint()
        mInterface?.close()
        mInterface = null
    }

    /**
     * Builds the tunnel interface; with per-app proxy on, only the chosen apps use it, or in
     * bypass mode all apps but the chosen ones.
     */
    private fun setup() {
        val builder = Builder()
        builder.setMtu(1500)
        builder.addAddress("10.10.14.1", 30)
        builder.addRoute("0.0.0.0", 0)
        builder.addDnsServer("1.1.1.1")
        val settings = SettingsStorage()
        if (settings.decodeBool("pref_per_app_proxy")) {
            val bypass = settings.decodeBool("pref_bypass_apps")
            settings.decodeStringSet("pref_per_app_proxy_set")?.forEach {
                try {
                    // The builder cannot mix allowed and disallowed apps, so one bypass flag picks
                    // the call for the whole set. A package that is no longer installed throws
                    // NameNotFoundException and is skipped.
                    if (bypass) builder.addDisallowedApplication(it) else builder.addAllowedApplication(it)
                } catch (e: PackageManager.NameNotFoundException) {
                }
            }
        }
        // Any earlier tunnel is closed before a new one is established, so repeated startup calls
        // do not leak descriptors.
        mInterface?.close()
        // establish returns null when VPN permission has not been granted, leaving mInterface
        // null.
        mInterface = builder.establish()
    }

    override fun getService(): Service {
        return this
    }

    override fun startService() {
        setup()
    }

    override fun stopService() {
        stopSelf()
    }

    override fun vpnProtect(socket: Int): Boolean {
        // protect keeps the core's own socket outside the tunnel, so its traffic does not loop
        // back through the VPN.
        return protect(socket)
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase?.let {
            MyContextWrapper.wrap(newBase, Utils.getLocale(it))
        })
    }
}
