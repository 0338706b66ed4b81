/*
 * Cancels get_config and handles a ConnectionResponse on the main dispatcher. If connections came
 * back, it imports them through Helper and runs checkAndConnect. If the list is null or empty, or
 * any step throws, it falls back to connectToVpn.
 */
package com.bralarex.freevpns.ui

import com.bralarex.freevpns.model.ConnectionResponse
import com.bralarex.freevpns.util.Helper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoreActivity.onResponseSuspend(connectionResponse: ConnectionResponse) {
    delay(100)
    get_config?.cancel()

    withContext(Dispatchers.Main) {
        delay(100)

        // The work is launched in GlobalScope, so this function returns without waiting for the
        // import or checkAndConnect to finish.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                try {
                    if (connectionResponse.connections == null || connectionResponse.connections!!.isEmpty()) {
                        get_config!!.cancel()
                        connectToVpn()
                    } else {
                        Helper.set(connectionResponse.connections)
                        Helper.importByList()
                        delay(100)
                        checkAndConnect()
                    }
                } catch (err: Exception) {
                    logger("crash")
                    get_config!!.cancel()
                    connectToVpn()
                }
            }
        }
    }
}
