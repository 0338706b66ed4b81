/*
 * Holds one record of settings read from JSON with Gson. The fields cover ad unit and placement
 * strings, network names, and integer and long timing values for connecting, disconnecting, splash
 * and reminder steps. Each @SerializedName annotation ties a Kotlin property to its JSON key, so
 * renaming a property leaves parsing intact. Changing an annotation string breaks the mapping for
 * that field.
 */
package com.bralarex.freevpns.model

import com.google.gson.annotations.SerializedName

/**
 * Some keys do not match their property names: "app_unit" fills adUnit and "add_connected_to"
 * fills addConnectedTo, so edit the annotation and not the name when the JSON changes. This class
 * has no no-argument constructor, so Gson can build it without running the Kotlin constructor. A
 * key missing from the JSON then leaves the field at null, 0 or false, even where the Kotlin type
 * is non-null. appoTimeout is the only var, so it can be changed after parsing. All other fields
 * stay as parsed.
 */
data class App (
    @SerializedName("ad_banner")
    val adBanner: String,
    @SerializedName("app_unit")
    val adUnit: String,
    @SerializedName("ad_connect")
    val adConnect: String,
    @SerializedName("ad_connect_to")
    val adConnectTo: Int,
    @SerializedName("ad_connected")
    val adConnected: String,
    @SerializedName("ad_disconnect")
    val adDisconnect: String,
    @SerializedName("ad_disconnect_to")
    val adDisconnectTo: Int,
    @SerializedName("ad_splash")
    val adSplash: String,
    @SerializedName("ad_splash_to")
    val adSplashTo: Int,
    @SerializedName("add_connected_to")
    val addConnectedTo: Int,
    @SerializedName("api_to")
    val apiTo: Int,
    @SerializedName("check_count")
    val checkCount: Int,
    @SerializedName("connecting_full_time")
    val connectingFullTime: Int,
    @SerializedName("connecting_tick")
    val connectingTick: Int,
    @SerializedName("disconnecting_full_time")
    val disconnectingFullTime: Int,
    @SerializedName("disconnecting_tick")
    val disconnectingTick: Int,
    @SerializedName("ad_open_app")
    val adOpenApp: String,
    @SerializedName("auto_disconnect_time")
    val autoDisconnectTime: Int,
    @SerializedName("appo_timeout")
    var appoTimeout: Long,
    @SerializedName("full_dc_placement")
    val fullDcPlacement: String,
    @SerializedName("full_ac_placement")
    val fullAcPlacement: String,
    @SerializedName("open_app_placement")
    val openAppPlacement: String,
    @SerializedName("banner_ac_placement")
    val bannerAcPlacement: String,
    @SerializedName("reward_ac_placement")
    val rewardAcPlacement: String,
    @SerializedName("remind_time")
    val remindTime: Long,
    @SerializedName("is_dc_admob")
    val isDcAdmob: Boolean,
    @SerializedName("appo_key")
    val appoKey: String,
    @SerializedName("full_dc_placement_dt")
    val fullDcPlacementDt: String,
    @SerializedName("full_ac_placement_dt")
    val fullAcPlacementDt: String,
    @SerializedName("open_app_placement_dt")
    val openAppPlacementDt: String,
    @SerializedName("banner_ac_placement_dt")
    val bannerAcPlacementDt: String,
    @SerializedName("reward_ac_placement_dt")
    val rewardAcPlacementDt: String,
    @SerializedName("fair_app_id")
    val fairAppId: String,
    @SerializedName("appodeal_fail_delay")
    val appodealFailDelay: Long,
    @SerializedName("source_id")
    val sourceId: String,
    @SerializedName("price_floor")
    val priceFloor: String,
    @SerializedName("price_floor_rewarded")
    val priceFloorRewarded: String,
    @SerializedName("disconnect_time_visibility")
    val disconnectTimeVisibility: Boolean,
    @SerializedName("bg_request_time")
    val bgRequestTime: Int,
    @SerializedName("timeout_text")
    val timeoutText: String,
    @SerializedName("full_dc_network")
    val fullDcNetwork: String,
    @SerializedName("full_ac_network")
    val fullAcNetwork: String
)
