/*
 * Covers the connect button from idle to a running service. It checks that the fastest server is
 * chosen and that servers come from getConnection when the bootstrap gave none. It also covers
 * config and share-link import, starting over when no server answers, stopping an attempt and the
 * proxy-only mode. The stub's connection answer is rewritten per test through server.put.
 * Helper.set(null) forces the getConnection path wherever bootstrap connections would otherwise be
 * used.
 */
package com.bralarex.freevpns

import android.content.DialogInterface
import android.content.Intent
import com.bralarex.freevpns.service.V2RayProxyOnlyService
import com.bralarex.freevpns.service.V2RayVpnService
import com.bralarex.freevpns.ui.ConnectedActivity
import com.bralarex.freevpns.ui.CoreActivity
import com.bralarex.freevpns.ui.Test as TestActivity
import com.bralarex.freevpns.util.Helper
import com.bralarex.freevpns.util.MainStorage
import com.bralarex.freevpns.util.MmkvManager
import com.bralarex.freevpns.util.SettingsStorage
import host.Host
import host.ShadowVpnBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowVpnService

class ConnectTest : AppTestBase() {
    private val vpn = V2RayVpnService::class.java.name

    /**
     * Reads the selected guid from MAIN, then that guid's stored config; the !! calls fail the
     * test if either is missing.
     */
    private fun selectedRemarks() = MmkvManager.decodeServerConfig(MainStorage().decodeString("SELECTED_SERVER")!!)!!.remarks

    /** A getConnection answer whose one server does not answer. */
    private fun serveOneDeadServer() {
        // Binding port 0 gives a free port, and closing the socket at once leaves nothing
        // listening on it.
        val deadPort = java.net.ServerSocket(0).use { it.localPort }
        val smess = data("smess.json").replace("{{PORT2}}", deadPort.toString())
        server.put("connection", "{\"servers\": \"smess://" + android.util.Base64.encodeToString(
            smess.toByteArray(), android.util.Base64.NO_WRAP) + "\", \"connections\": []}")
    }

    private fun connect(core: CoreActivity) {
        core.binding.mainInclude.bConnect.performClick()
        // Returns once the status shows "connecting", so callers act while the attempt is under
        // way.
        assertTrue(Host.runUntil { core.binding.mainInclude.statusTv.text == core.getString(R.string.connecting) })
    }

    @Test
    fun connectPicksTheFastestServerAndOpensTheConnectedScreen() {
        val core = startToMain()
        connect(core)
        // while connecting, the first stored server's name and flag show
        assertEquals("germany", core.binding.mainInclude.tryServer.text.toString())
        assertTrue(core.binding.mainInclude.imgFlag.drawable != null)
        val connected = waitFor<ConnectedActivity>(60000)
        // germany 300 ms, france 60 ms, netherlands 150 ms, japan unreachable
        assertEquals("france#2", selectedRemarks())
        assertTrue(Host.services.containsKey(vpn))
        // The VPN interface was established exactly once for the whole attempt.
        assertEquals(1, ShadowVpnBuilder.establishCount)
        assertEquals("france 2", connected.binding.tvServer.text.toString())
        assertTrue(connected.binding.imgFlag.drawable != null)
        // leaving the main screen for the connected one does not stop the connection
        assertFalse(Host.runUntil(3000) { !Host.services.containsKey(vpn) })
        assertFalse(connected.isFinishing)
    }

    @Test
    fun withoutBootstrapConnectionsTheServerComesFromGetConnection() {
        server.put("conf", data("conf_static.json"))
        val core = startToMain()
        Helper.set(null)
        connect(core)
        waitFor<ConnectedActivity>(60000)
        // A single getConnection request supplied the server.
        assertEquals(1, server.requests("connection"))
        // the smess template got the remark, host and port of the answer
        assertEquals("france#2", selectedRemarks())
        assertTrue(Host.services.containsKey(vpn))
    }

    @Test
    fun customConfigAndShareLinkImportAsServers() {
        val core = startToMain()
        core.base64ToString("custom://" + android.util.Base64.encodeToString(data("custom.json").replace("{{PORT3}}", "9").toByteArray(), android.util.Base64.NO_WRAP))
        core.base64ToString("vless://55555555-5555-5555-5555-555555555555@127.0.0.1:9?type=ws&path=%2F#germany%231")
        val remarks = MmkvManager.decodeServerList().map { MmkvManager.decodeServerConfig(it)!!.remarks }
        // The list keeps import order, and the link's fragment "germany%231" decodes to
        // "germany#1".
        assertEquals(listOf("netherlands#3", "germany#1"), remarks)
        assertEquals(core.getString(R.string.toast_success), latestToast())
    }

    @Test
    fun noAnsweringServerClearsTheServersAndStartsOver() {
        // Every {{PORTn}} placeholder in the bootstrap answer becomes {{DEAD}}.
        server.put("conf", data("conf.json").replace(Regex("\\{\\{PORT\\d}}"), "{{DEAD}}"))
        val core = startToMain()
        serveOneDeadServer()
        connect(core)
        // the first round tests the bootstrap servers, none answers, so it starts over with getConnection
        assertTrue(Host.runUntil(60000) { server.requests("connection") >= 2 })
        assertFalse(Host.services.containsKey(vpn))
        assertTrue(Helper.connections()!!.isEmpty())
        assertTrue(Host.runUntil { core.binding.mainInclude.statusTv.text == core.getString(R.string.connecting) })
        core.binding.mainInclude.bConnect.performClick()
        core.stopConnectionDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.pump()
        assertEquals(core.getString(R.string.connect), core.binding.mainInclude.statusTv.text.toString())
        // Stopping after the failed rounds leaves no stored servers.
        assertTrue(MmkvManager.decodeServerList().isEmpty())
    }

    @Test
    fun pingsOfAStoppedAttemptDoNotCarryOver() {
        val core = startToMain()
        connect(core)
        // Pings have begun once pingResult holds entries, and the attempt is stopped only after
        // that.
        assertTrue(Host.runUntil { core.pingResult.isNotEmpty() })
        core.binding.mainInclude.bConnect.performClick()
        core.stopConnectionDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.pump()
        // the next attempt gets only a server that does not answer
        Helper.set(null)
        serveOneDeadServer()
        connect(core)
        // Only a dead server is offered this time, so a service starting here could only come from
        // pings kept from the stopped attempt.
        assertTrue(Host.runUntil(60000) { server.requests("connection") >= 2 })
        assertFalse(Host.services.containsKey(vpn))
    }

    @Test
    fun anAnswerThatImportsNothingEndsIdle() {
        server.put("conf", data("conf_static.json"))
        // Text that imports as no server, so the attempt fails with a toast instead of pinging.
        server.put("connection", "{\"servers\": \"no servers here\"}")
        val core = startToMain()
        Helper.set(null)
        core.binding.mainInclude.bConnect.performClick()
        assertTrue(Host.runUntil { server.requests("connection") == 1 && latestToast() == core.getString(R.string.toast_failure) })
        Host.pump()
        assertEquals(core.getString(R.string.connect), core.binding.mainInclude.statusTv.text.toString())
        assertTrue(core.binding.mainInclude.bConnect.isEnabled)
    }

    @Test
    fun apiServerDownEndsTheAttemptAtOnce() {
        server.put("conf", data("conf_static.json"))
        val core = startToMain()
        Helper.set(null)
        server.setDown(true)
        core.binding.mainInclude.bConnect.performClick()
        // the code's own error toast, well before the watchdog's timeout
        assertTrue(Host.runUntil(5000) { latestToast() == "Server error try again later" })
        assertEquals(core.getString(R.string.connect), core.binding.mainInclude.statusTv.text.toString())
        assertTrue(core.binding.mainInclude.bConnect.isEnabled)
    }

    @Test
    fun cancellingWhileConnecting() {
        val core = startToMain()
        connect(core)
        // Back while connecting asks for confirmation, and the negative button keeps the attempt
        // going.
        core.onBackPressed()
        assertTrue(core.dialogCloseConnecting.isShowing)
        core.dialogCloseConnecting.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        core.binding.mainInclude.bConnect.performClick()
        assertTrue(core.stopConnectionDialog!!.isShowing)
        core.stopConnectionDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.pump()
        assertEquals(core.getString(R.string.smart_connect_dialog_result), latestToast())
        assertEquals(core.getString(R.string.connect), core.binding.mainInclude.statusTv.text.toString())
        connect(core)
        // Pausing the screen mid-connect cancels the attempt with a toast and leaves the status
        // idle.
        Host.activities.last().pause()
        assertEquals(core.getString(R.string.prevent_app_close), latestToast())
        assertEquals(core.getString(R.string.connect), core.binding.mainInclude.statusTv.text.toString())
        // runUntil returning false means the VPN service never started in those three seconds.
        assertFalse(Host.runUntil(3000) { Host.services.containsKey(vpn) })
    }

    @Test
    fun proxyOnlyModeStartsTheProxyOnlyService() {
        SettingsStorage().encode("pref_mode", "Proxy only")
        val core = startToMain()
        connect(core)
        assertTrue(Host.runUntil(60000) { Host.services.containsKey(V2RayProxyOnlyService::class.java.name) })
        assertFalse(Host.services.containsKey(vpn))
    }

    @Test
    fun testScreenImportsItsLinkAndStartsTheService() {
        // A non-null prepare result means VPN consent is still needed, so the screen launches the
        // consent intent and starts no service.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.CONSENT"))
        Host.launch(TestActivity::class.java)
        Host.pump()
        assertEquals(Intent("android.net.vpn.CONSENT").action, Host.foreignIntents.last().action)
        assertFalse(Host.services.containsKey(vpn))
        // A null prepare result stands for consent already given, so the second launch imports its
        // link and starts the service.
        ShadowVpnService.setPrepareResult(null)
        Host.launch(TestActivity::class.java)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_success), latestToast())
        assertTrue(Host.runUntil { Host.services.containsKey(vpn) })
    }
}
