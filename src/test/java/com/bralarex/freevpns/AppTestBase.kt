/*
 * Base class for the Robolectric app tests, with the stub-VPN-builder shadow installed. Before
 * each test it starts a stub API server from stubs/data, points Host at it and clears
 * AngApplication's static state. After each test it tears these down in the reverse order. The
 * helpers walk the app from launch to the main or connected screen and wait on dialogs and
 * activities through Host.runUntil.
 */
package com.bralarex.freevpns

import android.app.Activity
import android.app.Dialog
import android.widget.Toast
import com.bralarex.freevpns.ui.ConnectedActivity
import com.bralarex.freevpns.ui.CoreActivity
import com.bralarex.freevpns.ui.SplashActivity
import host.Host
import host.ShadowVpnBuilder
import java.nio.file.Files
import java.nio.file.Paths
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubApiServer

/**
 * Each test gets a fresh stub API server and a host pointed at it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class])
abstract class AppTestBase {
    lateinit var server: StubApiServer

    @Before
    fun startServer() {
        // The path is relative to the working directory, so the tests expect to run from the
        // module root.
        server = StubApiServer(Paths.get("stubs/data")).start()
        Host.setUp(server.url())
        // These fields live across tests in one JVM, so they are cleared to keep one test's
        // application state and timer out of the next.
        AngApplication.app = null
        AngApplication.adsTimer = null
    }

    @After
    fun stopServer() {
        // The timer is cancelled before Host is torn down, so it cannot fire into a torn-down host
        // or the next test.
        AngApplication.adsTimer?.cancel()
        Host.tearDown()
        server.stop()
    }

    /** From the launcher to the main screen, terms accepted unless asked not to. */
    fun startToMain(acceptTerms: Boolean = true): CoreActivity {
        Host.launch(SplashActivity::class.java)
        assertTrue(Host.runUntil { Host.top() is CoreActivity })
        val core = Host.top() as CoreActivity
        if (acceptTerms) {
            // The wait's result is not asserted; the click below fails the test if the dialog
            // never appeared.
            Host.runUntil { core.dialogTerms!!.isShowing }
            // In the terms dialog this id is the accept button.
            core.dialogTerms!!.findViewById<android.widget.Button>(R.id.update_button).performClick()
            Host.pump()
        }
        return core
    }

    /** From the launcher through Connect to the connected screen. */
    fun startConnected(): ConnectedActivity {
        val core = startToMain()
        core.binding.mainInclude.bConnect.performClick()
        // Reaching the connected screen includes pinging servers, hence the longer 60-second
        // limit.
        return waitFor<ConnectedActivity>(60000)
    }

    fun data(name: String): String = String(Files.readAllBytes(Paths.get("stubs/data", name)))

    /** Serves the stub's app config after the given change. */
    fun appConfig(change: (JSONObject) -> Unit) {
        val json = JSONObject(data("app-config.json"))
        change(json)
        // From now on the stub answers "app-config" requests with the changed JSON.
        server.put("app-config", json.toString())
    }

    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /** The newest showing dialog of that class, waiting for it. */
    inline fun <reified T : Dialog> shown(): T {
        assertTrue(Host.runUntil { ShadowDialog.getShownDialogs().any { it is T && it.isShowing } })
        // The shown-dialog list is in order of showing, so the last match is the newest one.
        return ShadowDialog.getShownDialogs().last { it is T && it.isShowing } as T
    }

    inline fun <reified T : Activity> waitFor(timeoutMs: Long = 30000): T {
        // The failure message names the activity that was on top instead.
        assertTrue("never reached ${T::class.java.simpleName}, at ${Host.top()}", Host.runUntil(timeoutMs) { Host.top() is T })
        return Host.top() as T
    }
}
