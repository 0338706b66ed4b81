package com.bralarex.freevpns

import com.bralarex.freevpns.service.V2RayVpnService
import com.bralarex.freevpns.ui.ConnectedActivity
import com.bralarex.freevpns.util.MainStorage
import com.bralarex.freevpns.util.MmkvManager
import host.Host
import host.ShadowVpnBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ConnectTest : AppTestBase() {

    @Test
    fun connectPicksTheFastestServerAndOpensTheConnectedScreen() {
        val core = startToMain()
        core.binding.mainInclude.bConnect.performClick()
        assertTrue(Host.runUntil { core.binding.mainInclude.statusTv.text == core.getString(R.string.connecting) })
        val connected = waitFor<ConnectedActivity>(60000)
        val selected = MainStorage().decodeString("SELECTED_SERVER")!!
        // germany 300 ms, france 60 ms, netherlands 150 ms, japan unreachable
        assertEquals("france#2", MmkvManager.decodeServerConfig(selected)!!.remarks)
        assertTrue(Host.services.containsKey(V2RayVpnService::class.java.name))
        assertEquals(1, ShadowVpnBuilder.establishCount)
        assertEquals("france 2", connected.binding.tvServer.text.toString())
    }
}
