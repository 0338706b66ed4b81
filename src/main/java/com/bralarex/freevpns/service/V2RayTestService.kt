/*
 * Runs server delay measurements on a shared IO scope, outside the activity. Each key-7 start
 * command launches one coroutine, which measures the given config, stores the delay under the guid
 * and sends the pair back to the UI on the main thread.
 */
package com.bralarex.freevpns.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.bralarex.freevpns.util.MessageUtil
import com.bralarex.freevpns.util.MmkvManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import libv2ray.Libv2ray

/**
 * Measures the real delay of servers: key 7 with Pair(guid, config) answers key 71 with
 * Pair(guid, delay) (-1 when it fails); key 72 stops the measurements under way.
 */
class V2RayTestService : Service() {
    companion object {
        /**
         * A companion scope, so all instances share it; SupervisorJob keeps one failed measurement
         * from cancelling the others.
         */
        private val testScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.getIntExtra("key", 0)) {
            7 -> {
                // An unchecked cast: the "content" extra must be a serialized Pair of guid and
                // config, as realTestAllTask sends it.
                val content = intent.getSerializableExtra("content") as Pair<String, String>
                testScope.launch {
                    val delay = Libv2ray.measureOutboundDelay(content.second)
                    // The delay is stored before the UI is told, so a screen that reads stored
                    // delays sees the same value.
                    MmkvManager.encodeServerTestDelayMillis(content.first, delay)
                    withContext(Dispatchers.Main) {
                        MessageUtil.sendMsg2UI(this@V2RayTestService, 71, Pair(content.first, delay))
                    }
                }
            }
            // Cancels every measurement coroutine still running in the shared scope, but leaves
            // the scope usable for later key-7 commands.
            72 -> testScope.coroutineContext.cancelChildren()
        }
        // Not restarted after the system kills it; lost measurements are not resumed.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
