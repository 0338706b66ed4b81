package com.bralarex.freevpns.ui

import android.app.Application
import com.bralarex.freevpns.util.AngConfigManager
import com.bralarex.freevpns.util.MessageUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Hands every server to the test service (key 7); each result comes back to the UI as key 71.
 */
fun realTestAllTask(servers: List<String>, scope: CoroutineScope, application: Application) {
    for (guid in servers) {
        if (!scope.isActive) {
            return
        }
        val config = AngConfigManager.getV2rayConfig(guid) ?: continue
        MessageUtil.sendMsg2TestService(application, 7, Pair(guid, config))
    }
}
