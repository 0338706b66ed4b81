/*
 * Sends numbered messages between screens and services, each carrying an int under "key" and a
 * Serializable under "content". Service-bound and UI-bound messages travel as broadcasts that
 * differ only in their action string. The test service is instead started directly with the same
 * two extras.
 */
package com.bralarex.freevpns.util

import android.content.Context
import android.content.Intent
import com.bralarex.freevpns.service.V2RayTestService
import java.io.Serializable

/**
 * Messages between the screens and the services: an int "key" and a Serializable "content".
 */
object MessageUtil {
    const val ACTION_SERVICE = "com.bralarex.freevpns.action.service"
    const val ACTION_UI = "com.bralarex.freevpns.action.activity"

    fun sendMsg2Service(ctx: Context, what: Int, content: Serializable) {
        sendMsg(ctx, ACTION_SERVICE, what, content)
    }

    fun sendMsg2UI(ctx: Context, what: Int, content: Serializable) {
        sendMsg(ctx, ACTION_UI, what, content)
    }

    fun sendMsg2TestService(ctx: Context, what: Int, content: Serializable) {
        // The explicit component makes startService deliver the extras to that one service,
        // starting it first if it is not already running.
        val intent = Intent(ctx, V2RayTestService::class.java)
        intent.putExtra("key", what)
        intent.putExtra("content", content)
        ctx.startService(intent)
    }

    private fun sendMsg(ctx: Context, action: String, what: Int, content: Serializable) {
        val intent = Intent()
        intent.action = action
        // Setting the package limits delivery to receivers inside this app.
        intent.`package` = ctx.packageName
        intent.putExtra("key", what)
        intent.putExtra("content", content)
        ctx.sendBroadcast(intent)
    }
}
