/*
 * Robolectric tests that drive the app's main screen through the Host helper: per-app proxy
 * choices, the language picker, drawer items, the share button, the reminder alarm and the
 * mirroring of default preferences into SettingsStorage. Clicks are followed by Host.pump or
 * Host.runUntil, which start the activities and services that were asked for and record intents
 * aimed at other apps in Host.foreignIntents. Host.foreignIntents and the ShadowVpnBuilder lists
 * persist across steps, so each test clears or resets them before the step it measures.
 */
package com.bralarex.freevpns

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.bralarex.freevpns.ui.AppProxyActivity
import com.bralarex.freevpns.ui.CoreActivity
import com.bralarex.freevpns.ui.SplashActivity
import com.bralarex.freevpns.ui.Test as TestActivity
import com.bralarex.freevpns.util.SettingsStorage
import com.bralarex.freevpns.util.TinyDB
import com.bralarex.freevpns.util.Utils
import com.bralarex.freevpns.service.V2RayVpnService
import com.bralarex.freevpns.viewmodel.SettingsViewModel
import host.Host
import host.ShadowVpnBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MainExtrasTest : AppTestBase() {
    /**
     * A getter, so each use reads the application Robolectric currently holds rather than one
     * captured when the test instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Host.services is keyed by the class name from each service intent's component, so this name
     * is the key used to check whether the VPN service runs.
     */
    private val vpn = V2RayVpnService::class.java.name

    /**
     * Rows exist only once the RecyclerView has bound them, so this pumps until there is a child,
     * then clicks the checkbox of the first row showing packageName; first throws if no bound row
     * matches.
     */
    private fun chooseApp(activity: AppProxyActivity, packageName: String) {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(Host.runUntil { list.childCount > 0 })
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.package_name).text == packageName }
        row.findViewById<CheckBox>(R.id.check_box).performClick()
    }

    /**
     * Restarts the VPN service so it rebuilds its tunnel from the stored settings. The builder
     * records are reset after the stop and before the launch; otherwise a second start would
     * append, leaving allowed as [browser, browser].
     */
    private fun startServiceAgain() {
        Utils.stopVService(app)
        assertTrue(Host.runUntil { !Host.services.containsKey(vpn) })
        ShadowVpnBuilder.reset()
        Host.launch(TestActivity::class.java)
        assertTrue(Host.runUntil { Host.services.containsKey(vpn) })
    }

    @Test
    fun perAppProxyChoicesAreStoredAndApplied() {
        val browser = "org.example.browser"
        // Installs a package with a known name so the app list has a row this test can pick.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = browser
            applicationInfo = ApplicationInfo().apply { packageName = browser }
        })
        val core = startToMain()
        core.binding.mainInclude.appToolbar.bOpenAllowedApps.performClick()
        val apps = waitFor<AppProxyActivity>()
        apps.findViewById<SwitchCompat>(R.id.switch_per_app_proxy).performClick()
        // the switch goes through the default preferences, mirrored into SETTING for the service
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_per_app_proxy", false))
        assertTrue(SettingsStorage().decodeBool("pref_per_app_proxy"))
        chooseApp(apps, browser)
        assertEquals(setOf(browser), SettingsStorage().decodeStringSet("pref_per_app_proxy_set"))
        // finish alone leaves the activity in Host.activities; the pump destroys it, so the next
        // launch builds a fresh screen that must read its state from storage.
        apps.finish()
        Host.pump()
        val again = Host.launch(AppProxyActivity::class.java)
        assertTrue(again.findViewById<SwitchCompat>(R.id.switch_per_app_proxy).isChecked)
        val list = again.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(Host.runUntil { list.childCount > 0 })
        val checked = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<CheckBox>(R.id.check_box).isChecked }
            .map { it.findViewById<TextView>(R.id.package_name).text.toString() }
        assertEquals(listOf(browser), checked)

        // With per-app proxy on and bypass off, the chosen package must reach
        // addAllowedApplication.
        startServiceAgain()
        assertEquals(listOf(browser), ShadowVpnBuilder.allowed)
        // Bypass turns the same stored set into a disallowed list on the next start, and nothing
        // is allowed.
        again.findViewById<SwitchCompat>(R.id.switch_bypass_apps).performClick()
        startServiceAgain()
        assertEquals(listOf(browser), ShadowVpnBuilder.disallowed)
        assertTrue(ShadowVpnBuilder.allowed.isEmpty())
    }

    @Test
    fun languageChoiceIsStoredAndTheScreenComesBackInIt() {
        // Terms are left unaccepted so the relaunched screen still shows its terms dialog, whose
        // text shows the language change.
        val core = startToMain(acceptTerms = false)
        core.binding.mainInclude.appToolbar.bChangeLanguage.performClick()
        val dialog = latestDialog() as AlertDialog
        // The item at position 1 is expected to store the code "fa".
        dialog.listView.performItemClick(null, 1, 1)
        Host.pump()
        assertEquals("fa", SettingsStorage().decodeString("pref_language"))
        val again = Host.launch(CoreActivity::class.java)
        // A new CoreActivity must come up in the stored language, with right-to-left layout.
        assertEquals("fa", again.resources.configuration.locales[0].language)
        assertEquals(View.LAYOUT_DIRECTION_RTL, again.resources.configuration.layoutDirection)
        val terms = again.dialogTerms!!.findViewById<TextView>(R.id.update_description).text.toString()
        assertTrue(terms.contains("شرایط استفاده"))
    }

    @Test
    fun drawerItemsDoTheirJobAndCloseTheDrawer() {
        val core = startToMain()
        // The drawer is taken as the parent of the share item; its visibility shows whether it is
        // open.
        val drawer = core.findViewById<View>(R.id.bShare).parent as View
        // Each item maps to the action of the first intent it sends to another app; null for rate
        // means no such intent is recorded, or the first one has no action.
        val expected = mapOf(R.id.bShare to Intent.ACTION_CHOOSER, R.id.bPrivacy to Intent.ACTION_VIEW,
            R.id.bTerms to Intent.ACTION_VIEW, R.id.bRate to null)
        for ((item, action) in expected) {
            // Cleared on each pass so an item is judged only by its own intents.
            Host.foreignIntents.clear()
            core.binding.mainInclude.appToolbar.menu.performClick()
            assertEquals(View.VISIBLE, drawer.visibility)
            core.findViewById<View>(item).performClick()
            Host.pump()
            assertEquals(action, Host.foreignIntents.firstOrNull()?.action)
            assertEquals(View.GONE, drawer.visibility)
        }
        // Settings opens an activity of this app, which Host launches instead of recording, so
        // waitFor finds it.
        core.binding.mainInclude.appToolbar.menu.performClick()
        core.findViewById<View>(R.id.bSetting).performClick()
        waitFor<AppProxyActivity>()
        assertEquals(View.GONE, drawer.visibility)
    }

    @Test
    fun shareButtonSendsTheStoreLink() {
        val core = startToMain()
        Host.foreignIntents.clear()
        core.binding.mainInclude.bShareApp.performClick()
        Host.pump()
        // single requires exactly one intent to another app.
        val chooser = Host.foreignIntents.single()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent in EXTRA_INTENT; the link is in that inner intent's
        // text.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.bralarex.freevpns"))
    }

    @Test
    fun reminderNotifiesOnlyAfterRemindTime() {
        val core = startToMain()
        // The main screen must have scheduled an alarm that repeats every 60000 ms.
        val alarm = shadowOf(core.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        assertEquals(60000L, alarm.interval)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val tinyDB = TinyDB(app)
        tinyDB.putLong("user_open_app", System.currentTimeMillis())
        // Sending the alarm's PendingIntent runs its target at once instead of waiting for the
        // interval.
        alarm.operation!!.send()
        Host.pump()
        assertTrue(notifications.allNotifications.isEmpty())
        // remind_time is 60 minutes in the stub's config
        tinyDB.putLong("user_open_app", System.currentTimeMillis() - 61 * 60 * 1000)
        alarm.operation!!.send()
        Host.pump()
        // The single notification must open SplashActivity.
        val opens = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opens.component!!.className)
    }

    @Test
    fun listedPreferencesAreMirroredWithTheirDefaults() {
        // Starts the listener that copies listed keys from the default preferences into
        // SettingsStorage.
        SettingsViewModel(app).startListenPreferenceChange()
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        val settings = SettingsStorage()
        // commit, not apply, so the change listener has run before the next lines read
        // SettingsStorage.
        preferences.edit().putString("pref_mux_concurency", "4").putBoolean("pref_sniffing_enabled", false)
            .putString("pref_unlisted", "x").commit()
        assertEquals("4", settings.decodeString("pref_mux_concurency"))
        assertNull(settings.decodeString("pref_unlisted"))
        assertFalse(settings.decodeBool("pref_sniffing_enabled", true))
        // Removing a listed key stores its default in SettingsStorage: "8" for mux concurrency and
        // true for sniffing.
        preferences.edit().remove("pref_mux_concurency").remove("pref_sniffing_enabled").commit()
        assertEquals("8", settings.decodeString("pref_mux_concurency"))
        assertTrue(settings.decodeBool("pref_sniffing_enabled"))
        // The night mode value "1" must switch AppCompat to MODE_NIGHT_YES.
        preferences.edit().putString("pref_ui_mode_night", "1").commit()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
