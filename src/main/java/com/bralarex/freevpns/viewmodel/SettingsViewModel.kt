/*
 * Mirrors selected entries of the app's default SharedPreferences into a multi-process MMKV store
 * as they change, so values edited through the preference screens also end up in that store. The
 * store is opened lazily on the first mirrored change. Listening starts only when
 * startListenPreferenceChange is called and stops in onCleared. A change to the night-mode key
 * also reapplies the app's night mode.
 */
package com.bralarex.freevpns.viewmodel

import android.app.Application
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.preference.PreferenceManager

import com.tencent.mmkv.MMKV
import com.bralarex.freevpns.util.Utils

import libv2ray.Libv2ray

class SettingsViewModel(application: Application) : AndroidViewModel(application), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Opened on first use with the ID "SETTING" in multi-process mode; the third argument, the
     * native library's version string, fills MMKV's encryption-key parameter.
     */
    private val settingsStorage by lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE, Libv2ray.getLibraryVersion()) }

    /**
     * The owner must call this for any mirroring to happen; because the listener is registered on
     * the default preferences of the application context, edits to that file from anywhere reach
     * it.
     */
    fun startListenPreferenceChange() {
        PreferenceManager.getDefaultSharedPreferences(getApplication()).registerOnSharedPreferenceChangeListener(this)
    }

    override fun onCleared() {
        PreferenceManager.getDefaultSharedPreferences(getApplication()).unregisterOnSharedPreferenceChangeListener(this)
        super.onCleared()
    }

    /**
     * Each key is read with the getter for its type: the listed booleans default to false, the two
     * mux concurrency keys to "8", the other listed strings to "" and sniffing to true. A null or
     * unlisted key falls through both when blocks and writes nothing.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        when (key) {
            // Booleans
            "pref_allow_insecure",
            "pref_mux_enabled",
            "pref_local_dns_enabled",
            "pref_fake_dns_enabled",
            "pref_per_app_proxy",
            "pref_bypass_apps",
            "pref_prefer_ipv6",
            "pref_proxy_sharing_enabled",
            "pref_fragment_enabled",
            "pref_confirm_remove",
            "pref_speed_enabled",
            "pref_start_scan_immediate",
            "pref_auto_update_subscription" -> settingsStorage?.encode(key, sharedPreferences.getBoolean(key, false))
            // Strings
            "pref_mux_xudp_concurency",
            "pref_mux_concurency" -> settingsStorage?.encode(key, sharedPreferences.getString(key, "8"))
            "pref_socks_port",
            "pref_http_port",
            "pref_vpn_dns",
            "pref_routing_domain_strategy",
            "pref_routing_mode",
            "pref_fragment_packets",
            "pref_fragment_length",
            "pref_fragment_interval",
            "pref_v2ray_routing_direct",
            "pref_v2ray_routing_agent",
            "pref_v2ray_routing_blocked",
            "pref_remote_dns",
            "pref_domestic_dns",
            "pref_ui_mode_night",
            "pref_language",
            "pref_core_loglevel",
            "pref_local_dns_port",
            "pref_mode",
            "pref_mux_xudp_quic",
            "pref_auto_update_interval" -> settingsStorage?.encode(key, sharedPreferences.getString(key, ""))

            "pref_sniffing_enabled" -> settingsStorage?.encode(key, sharedPreferences.getBoolean(key, true))
        }

        // Runs after the value has been mirrored, so the night-mode update comes after the write
        // for that key.
        when (key) {
            "pref_ui_mode_night" -> Utils.setNightMode(getApplication())
        }
    }
}
