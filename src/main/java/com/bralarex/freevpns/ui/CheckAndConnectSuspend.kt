/*
 * After realTestAll and a fixed 10-second wait, connects to the pingResult entry with the smallest
 * second value, or, when pingResult is empty, clears the stored server list and falls back to
 * connectToVpn.
 */
package com.bralarex.freevpns.ui

import com.bralarex.freevpns.util.Helper
import com.bralarex.freevpns.util.MmkvManager
import kotlinx.coroutines.delay

suspend fun CoreActivity.checkAndConnectSuspend() {
    realTestAll()
    binding.mainInclude.bConnect.isEnabled = true
    connectionHandler(1)
    logger("2")
    delay(10000)
    logger("3")
    logger("4")

    if (pingResult.size <= 0) {
        Helper.set(emptyList())
        MmkvManager.removeAllServer()
        connectToVpn()
        return
    }

    // Sorts ascending, so for (a, 120) and (b, 45), b comes first and is saved as SELECTED_SERVER.
    pingResult = pingResult.sortedBy { it.second }.toMutableList()
    mainStorage.encode("SELECTED_SERVER", pingResult[0].first)
    tinyDB.putString("remark", MmkvManager.decodeServerConfig(pingResult[0].first)?.remarks.toString())
    pingResult.clear()
    startV2Ray()
    delay(1000)
    CoreActivity.requestToConnect = true
    logger("5")
    userConnectedToVPN()
}
