/*
 * Stops the V service, then runs connectionHandler(0) on Dispatchers.Main, whichever dispatcher
 * the caller uses.
 */
package com.bralarex.freevpns.ui

import com.bralarex.freevpns.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoreActivity.connectionHandlerSuspend() {
    Utils.stopVService(this)
    withContext(Dispatchers.Main) {
        connectionHandler(0)
    }
}
