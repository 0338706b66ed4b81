/*
 * Covers the connected screen after a successful connect: server name and flag, traffic, time
 * left, the delayed close button, rating, disconnect, and ad flows whose networks never fill. The
 * disconnect helper confirms in DialogConfrimDisconnect, then waits for both the service to stop
 * and the main screen to show the idle status. Per-test app config changes are served by the stub
 * before the app starts.
 */
package com.bralarex.freevpns

import android.view.View
import android.widget.Button
import com.bralarex.freevpns.service.V2RayVpnService
import com.bralarex.freevpns.ui.ConnectedActivity
import com.bralarex.freevpns.ui.CoreActivity
import com.bralarex.freevpns.ui.dialog.DialogRate
import com.bralarex.freevpns.util.TinyDB
import com.bralarex.freevpns.util.Utils
import com.willy.ratingbar.ScaleRatingBar
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import unnamed.DialogConfrimDisconnect

class ConnectedTest : AppTestBase() {
    private val vpn = V2RayVpnService::class.java.name
    private val tinyDB get() = TinyDB(RuntimeEnvironment.getApplication())

    private fun disconnect(connected: ConnectedActivity) {
        // The disconnect button appears only after a delay, so the test waits up to ten seconds
        // for it.
        assertTrue(Host.runUntil(10000) { connected.binding.bDisconnect.visibility == View.VISIBLE })
        connected.binding.bDisconnect.performClick()
        shown<DialogConfrimDisconnect>().findViewById<Button>(R.id.bAccept).performClick()
        val core = waitFor<CoreActivity>()
        assertTrue(Host.runUntil { !Host.services.containsKey(vpn) && core.binding.mainInclude.statusTv.text == core.getString(R.string.connect) })
    }

    @Test
    fun connectedScreenShowsServerTrafficAndTimeLeft() {
        val connected = startConnected()
        assertEquals("france 2", connected.binding.tvServer.text.toString())
        assertTrue(connected.binding.imgFlag.drawable != null)
        // auto_disconnect_time is an hour; the service started a moment ago
        assertTrue(Host.runUntil { connected.binding.tvTime.text.startsWith("00:59:") })
        // No traffic has passed yet, so both counters read "0 B".
        assertEquals("0 B", connected.binding.tUpText.text.toString())
        assertEquals("0 B", connected.binding.tDownText.text.toString())
        // Back does not leave the screen. The close button starts hidden and appears within ten
        // seconds.
        connected.onBackPressed()
        assertFalse(connected.isFinishing)
        assertEquals(View.GONE, connected.binding.close.visibility)
        assertTrue(Host.runUntil(10000) { connected.binding.close.visibility == View.VISIBLE })

        // A rating of 2 is answered with the thank-you toast.
        connected.binding.simpleRatingBar.setRating(2f)
        assertEquals(connected.getString(R.string.rate_sent_text), latestToast())
        // above 3 the review flow is asked for instead of the thanks
        val toasts = ShadowToast.shownToastCount()
        connected.binding.simpleRatingBar.setRating(5f)
        Host.pump()
        // An unchanged toast count shows that a rating of 5 gave no toast.
        assertEquals(toasts, ShadowToast.shownToastCount())
        val rate = shown<DialogRate>()
        rate.findViewById<ScaleRatingBar>(R.id.rate_bar_dialog_rate).setRating(5f)
        // Rating inside the dialog stores "rate_sent" and dismisses it.
        assertTrue(tinyDB.getBoolean("rate_sent"))
        assertFalse(rate.isShowing)

        Utils.stopVService(connected)
        assertTrue(Host.runUntil { !Host.services.containsKey(vpn) })
        Host.activities.last().pause().resume()
        // Once the service has stopped, resuming the screen finishes it.
        assertTrue(connected.isFinishing)
    }

    @Test
    fun timeHiddenWhenSwitchedOffAndNoRateDialogOnceRated() {
        appConfig { it.getJSONObject("app").put("disconnect_time_visibility", false) }
        tinyDB.putBoolean("rate_sent", true)
        val connected = startConnected()
        assertEquals(View.GONE, connected.binding.tvTime.visibility)
        // With "rate_sent" already stored, no rate dialog opens.
        assertFalse(latestDialog() is DialogRate)
    }

    @Test
    fun disconnectAsksAndReturnsToIdle() {
        val connected = startConnected()
        assertTrue(Host.runUntil(10000) { connected.binding.bDisconnect.visibility == View.VISIBLE })
        connected.binding.bDisconnect.performClick()
        // Cancelling the dialog keeps both the screen and the service.
        shown<DialogConfrimDisconnect>().findViewById<Button>(R.id.bCancel).performClick()
        Host.runUntil(1000) { false }
        assertTrue(Host.top() is ConnectedActivity)
        assertTrue(Host.services.containsKey(vpn))
        disconnect(connected)
    }

    @Test
    fun disconnectWithAdNetworksThatDoNotFill() {
        for (network in listOf("Dt", "Bm")) {
            // Both network values are run through the disconnect ad placement, and the disconnect
            // still completes.
            appConfig { it.getJSONObject("app").put("full_dc_placement_dt", "dc").put("full_dc_network", network) }
            disconnect(startConnected())
            // The activity list is cleared so the next round's waits see only its own screens.
            Host.activities.clear()
        }
    }

    @Test
    fun adsWithoutFillFinishTheirFlows() {
        appConfig {
            it.getJSONObject("app").put("reward_ac_placement_dt", "rw").put("banner_ac_placement_dt", "bn")
                .put("open_app_placement_dt", "op")
        }
        val connected = startConnected()
        // the switch ad on resume shows its progress until nothing fills
        assertTrue(connected.progressOpenApp.isShowing)
        assertTrue(Host.runUntil { !connected.progressOpenApp.isShowing })
        assertTrue(com.fyber.FairBid.hasStarted())
        connected.binding.bReward.performClick()
        assertTrue(connected.progress.isShowing)
        assertTrue(Host.runUntil { !connected.progress.isShowing })
        // A reward with no fill ends with the "try again" toast.
        assertEquals(connected.getString(R.string.reward_try), latestToast())
        // back within five minutes: no switch ad; later: again
        Host.activities.last().pause().resume()
        assertFalse(connected.progressOpenApp.isShowing)
        // 300001 ms is one millisecond past five minutes.
        tinyDB.putLong("user_slide_ad", System.currentTimeMillis() - 300001)
        Host.activities.last().pause()
        // Set again between pause and resume, so resume still sees a timestamp older than five
        // minutes whatever the pause stored.
        tinyDB.putLong("user_slide_ad", System.currentTimeMillis() - 300001)
        Host.activities.last().resume()
        assertTrue(connected.progressOpenApp.isShowing)
        assertTrue(Host.runUntil { !connected.progressOpenApp.isShowing })
    }
}
