/*
 * Drives the launch path from SplashActivity against the stub API. It checks the bootstrap fetch,
 * which stores the user id, the app config and the API address and hands connections to Helper. It
 * also covers the retry after a failed fetch, the locale-specific update dialog and the terms
 * dialog with its notification permission request. Helper and the settings storage are
 * process-wide objects, so tests reset them where a leftover value would change the outcome.
 */
package com.bralarex.freevpns

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bralarex.freevpns.service.DataFetcher
import com.bralarex.freevpns.ui.CoreActivity
import com.bralarex.freevpns.ui.SplashActivity
import com.bralarex.freevpns.util.AppENV
import com.bralarex.freevpns.util.Helper
import com.bralarex.freevpns.util.SettingsStorage
import com.bralarex.freevpns.util.TinyDB
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DialogUpdate

class AppStartTest : AppTestBase() {
    private val tinyDB get() = TinyDB(RuntimeEnvironment.getApplication())

    @Test
    fun launcherFetchesTheConfigAndReachesTheMainScreen() {
        val core = startToMain(acceptTerms = false)
        assertEquals(core.getString(R.string.connect), core.binding.mainInclude.statusTv.text.toString())
        assertEquals(View.VISIBLE, core.binding.mainInclude.bConnect.visibility)
        // The stored user id must be exactly 64 lowercase hex characters.
        assertTrue(tinyDB.getString("user_id").matches(Regex("[0-9a-f]{64}")))
        assertTrue(tinyDB.getString("app_config").contains("\"appo_timeout\""))
        // the dynamic bootstrap answer sets the API address and hands its connections over
        assertEquals(server.url(), AppENV.api)
        assertEquals(4, Helper.connections()!!.size)
        assertEquals(3600000, tinyDB.getInt("wsasxz"))
    }

    @Test
    fun staticBootstrapPicksOneOfItsAddresses() {
        server.put("conf", data("conf_static.json"))
        // Helper is a shared object, so it is cleared to make the null check below reflect only
        // this static fetch.
        Helper.set(null)
        DataFetcher(RuntimeEnvironment.getApplication()).getBackgroundData()
        // The fetch runs in the background, so the test waits until the API address has been
        // written.
        assertTrue(Host.runUntil { SettingsStorage().decodeString("api") != null })
        assertEquals(server.url(), AppENV.api)
        assertEquals(null, Helper.connections())
    }

    @Test
    fun anEmptyAddressListLeavesTheApiAddressAlone() {
        for (conf in listOf("conf.json", "conf_static.json")) {
            // Both bootstrap variants get an empty "ips" array.
            server.put("conf", data(conf).replace(Regex("\"ips\": \\[.*]"), "\"ips\": []"))
            // The count this fetch will reach, so the wait below is for this round's request and
            // not an earlier one.
            val answered = server.requests("conf") + 1
            DataFetcher(RuntimeEnvironment.getApplication()).getBackgroundData()
            assertTrue(Host.runUntil { server.requests("conf") == answered })
            // The condition never holds, so the call only spends its one-second budget, giving any
            // late write a chance to land before the check.
            Host.runUntil(1000) { false }
            assertEquals(null, SettingsStorage().decodeString("api"))
        }
        // the dynamic answer still handed its connections over
        assertEquals(4, Helper.connections()!!.size)
    }

    @Test
    fun failedFetchShowsRetryAndRetryGoesOn() {
        server.setDown(true)
        val splash = Host.launch(SplashActivity::class.java)
        val retry = splash.findViewById<Button>(R.id.reFetch)
        // After the fetch fails the retry button appears and the progress text is hidden.
        assertTrue(Host.runUntil { retry.visibility == View.VISIBLE })
        assertEquals(View.GONE, splash.findViewById<TextView>(R.id.progress_tv).visibility)
        server.setDown(false)
        retry.performClick()
        waitFor<CoreActivity>()
    }

    @Test
    fun updateOfferFollowsTheLocaleAndSkipGoesOn() {
        // Each language is paired with its own update block in the app config: fa reads "update",
        // ar reads "updateAr" and en reads "updateEn".
        for ((language, key) in listOf("fa" to "update", "ar" to "updateAr", "en" to "updateEn")) {
            // Changing the version in that language's block is what makes the splash offer the
            // update.
            appConfig { it.getJSONObject(key).put("version", "4000022") }
            SettingsStorage().encode("pref_language", language)
            Host.launch(SplashActivity::class.java)
            val dialog = shown<DialogUpdate>()
            // The expected title comes from the unmodified stub file, proving the dialog read the
            // block for the current language.
            val title = JSONObject(data("app-config.json")).getJSONObject(key).getString("title")
            assertEquals(title, dialog.findViewById<TextView>(R.id.update_title).text.toString())
            dialog.findViewById<Button>(R.id.update_button).performClick()
            Host.pump()
            // The update button opens an ACTION_VIEW intent outside the app whose data contains
            // the app's package name.
            val opened = Host.foreignIntents.last()
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertTrue(opened.dataString!!.contains("com.bralarex.freevpns"))
            dialog.findViewById<Button>(R.id.cancel_button).performClick()
            waitFor<CoreActivity>()
        }
    }

    @Test
    fun updateWithoutSkipHasNoSkipButton() {
        appConfig { it.getJSONObject("updateEn").put("version", "4000022").put("canSkip", false) }
        Host.launch(SplashActivity::class.java)
        assertEquals(View.GONE, shown<DialogUpdate>().findViewById<Button>(R.id.cancel_button).visibility)
        // Without a skip button the splash must still be on top two seconds later.
        Host.runUntil(2000) { false }
        assertTrue(Host.top() is SplashActivity)
    }

    @Test
    fun termsShowUntilAcceptedAndAskForNotifications() {
        val core = startToMain(acceptTerms = false)
        val terms = core.dialogTerms!!
        assertTrue(Host.runUntil { terms.isShowing })
        terms.findViewById<Button>(R.id.update_button).performClick()
        // Accepting the terms stores the flag that keeps them from showing again.
        assertTrue(tinyDB.getBoolean("accept_button_dialog_netro"))
        assertFalse(terms.isShowing)
        assertTrue(shadowOf(core).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))
        // After accepting, a pause and resume of the top activity must not bring the terms back.
        Host.activities.last().pause().resume()
        Host.pump()
        assertFalse(terms.isShowing)
        assertNotNull(core.binding)
    }
}
