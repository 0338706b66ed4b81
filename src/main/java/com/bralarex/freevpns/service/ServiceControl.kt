package com.bralarex.freevpns.service

import android.app.Service

/**
 * Operations a hosting Android service offers for starting, stopping and protecting sockets by
 * descriptor.
 */
interface ServiceControl {
    fun getService(): Service
    fun startService()
    fun stopService()
    fun vpnProtect(socket: Int): Boolean
}
