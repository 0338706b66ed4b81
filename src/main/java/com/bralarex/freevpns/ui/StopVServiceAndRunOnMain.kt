/*
 * Calls Utils.stopVService, then runs runConnectionHandlerMain on the main thread.
 */
package com.bralarex.freevpns.ui

import com.bralarex.freevpns.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoreActivity.stopVServiceAndRunOnMain() {
    Utils.stopVService(this)
    withContext(Dispatchers.Main) {
        // Inside withContext, this is the coroutine scope, so the label is needed to pass the
        // activity.
        runConnectionHandlerMain(this@stopVServiceAndRunOnMain)
    }
}
