package com.bralarex.freevpns.util

/**
 * State shared between the screens: the user id sent with API requests and the disconnect
 * request that the connected screen leaves for the main screen.
 */
object Util {
    @JvmField
    var UID: String = ""

    @JvmField
    var TryDisconnect: Boolean = false

    @JvmStatic
    fun setTryDisconnect(value: Boolean) {
        TryDisconnect = value
    }
}
