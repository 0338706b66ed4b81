/*
 * On the main thread, stops the smart connection, waits 200 ms, then requests the config again.
 */
package com.bralarex.freevpns.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun CoreActivity.finishSmartConnection() =
    withContext(Dispatchers.Main) {
        stopSmartConnection()
        delay(200)
        getConfig()
    }
