/*
 * Tests server import and configuration handling: share links imported into MmkvManager storage,
 * the SSH template filled from server parameters, and the splash screen skipping ahead while the
 * VPN service runs.
 */
package com.bralarex.freevpns

import com.bralarex.freevpns.util.AngConfigManager
import com.bralarex.freevpns.util.MainStorage
import com.bralarex.freevpns.util.MmkvManager
import host.Host
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RulesTest : AppTestBase() {

    @Test
    fun shareLinksImportLineByLineAndReplaceTheirSubscription() {
        // Blank-free lines: two links and one line that is not a link. The fragments decode %23 to
        // '#', giving remarks "germany#1", and the path %2F decodes to "/".
        val links = "vless://a@127.0.0.1:1?type=ws&path=%2F#germany%231\nnot a link\nvless://b@127.0.0.1:2#france%232"
        // Only the two links count; the other line is skipped.
        assertEquals(2, AngConfigManager.importBatchConfig(links, "sub", true))
        val first = MmkvManager.decodeServerList()[0]
        // The first imported server becomes the selected one.
        assertEquals(first, MainStorage().decodeString("SELECTED_SERVER"))
        val config = MmkvManager.decodeServerConfig(first)!!
        assertEquals("germany#1", config.remarks)
        assertEquals("/", config.query["path"])
        // The generated config's first outbound must carry the link's port 1.
        val proxy = JSONObject(AngConfigManager.getV2rayConfig(first)!!).getJSONArray("outbounds").getJSONObject(0)
        assertEquals(1, proxy.getJSONObject("settings").getJSONArray("vnext").getJSONObject(0).getInt("port"))
        // without append the subscription's servers are replaced
        assertEquals(1, AngConfigManager.importBatchConfig("vless://c@127.0.0.1:3#japan", "sub", false))
        assertEquals(listOf("japan"), MmkvManager.decodeServerList().map { MmkvManager.decodeServerConfig(it)!!.remarks })
        // JSON without a server link imports nothing, and text that is not JSON adds no custom
        // server.
        assertEquals(0, AngConfigManager.importBatchConfig("{\"remarks\": \"x\"}", "sub", true))
        assertEquals(0, AngConfigManager.appendCustomConfigServer("not json", "sub"))
        MmkvManager.removeAllServer()
        assertTrue(MmkvManager.decodeServerList().isEmpty())
        // Removing every server also clears the selection.
        assertNull(MainStorage().decodeString("SELECTED_SERVER"))
    }

    @Test
    fun smessParametersFillOnlyTheTemplatesSshSettings() {
        val core = startToMain()
        // "remark" is written as "remarks", host and port go into the first outbound's settings,
        // and the unknown key "x" is dropped.
        val json = JSONObject(core.updateJson(core.originalJson, JSONObject("{\"remark\":\"A\",\"host\":\"h\",\"port\":22,\"x\":1}")))
        assertEquals("A", json.getString("remarks"))
        val ssh = json.getJSONArray("outbounds").getJSONObject(0).getJSONObject("settings")
        assertEquals("h", ssh.getString("host"))
        assertEquals(22, ssh.getInt("port"))
        assertTrue(!ssh.has("x"))
        try {
            core.updateJson(core.originalJson, JSONObject("{\"host\":\"h\"}"))
            throw AssertionError("a missing remark must throw")
        } catch (expected: JSONException) {
        }
    }

    @Test
    fun splashSkipsToTheMainScreenWhileTheVpnRuns() {
        startToMain()
        Host.launch(com.bralarex.freevpns.ui.Test::class.java)
        assertTrue(Host.runUntil { Host.services.isNotEmpty() })
        // Host.launch does not start an activity that finishes in onCreate; the app must then
        // reach CoreActivity without asking the server for app-config a second time.
        val splash = Host.launch(com.bralarex.freevpns.ui.SplashActivity::class.java)
        assertTrue(splash.isFinishing)
        assertTrue(Host.runUntil { Host.top() is com.bralarex.freevpns.ui.CoreActivity })
        assertEquals(1, server.requests("app-config"))
    }
}
