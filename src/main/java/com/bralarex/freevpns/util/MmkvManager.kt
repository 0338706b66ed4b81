/*
 * Keeps the server catalogue in two stores. MAIN holds a JSON array of guids, the selected guid
 * and per-guid delays, and SERVER_RAW holds each server's JSON config under its guid. Writers that
 * change the guid list are synchronized on this object, so one writer's read-modify-write of the
 * array cannot drop another's append. Stored configs are only reachable through the guids in that
 * list.
 */
package com.bralarex.freevpns.util

import com.google.gson.Gson
import com.bralarex.freevpns.model.ServerConfig
import java.util.UUID

/**
 * Stored servers: the guid list and the selection live in MAIN, each server's config in
 * SERVER_RAW under its guid.
 */
object MmkvManager {
    const val KEY_SELECTED_SERVER = "SELECTED_SERVER"
    private const val KEY_ANG_CONFIGS = "ANG_CONFIGS"
    private const val KEY_DELAY_PREFIX = "DELAY_"
    private val gson = Gson()

    @Synchronized
    fun decodeServerList(): MutableList<String> {
        val json = MainStorage().decodeString(KEY_ANG_CONFIGS)
        // A missing or blank list reads as empty, so the first encodeServerConfig starts from []
        // and writes ["guid"].
        if (json.isNullOrBlank()) {
            return mutableListOf()
        }
        return gson.fromJson(json, Array<String>::class.java).toMutableList()
    }

    fun decodeServerConfig(guid: String): ServerConfig? {
        val json = ServerRawStorage().decodeString(guid)
        if (json.isNullOrBlank()) {
            return null
        }
        return gson.fromJson(json, ServerConfig::class.java)
    }

    /**
     * Stores the config under a new guid, appends it to the list and returns the guid.
     */
    @Synchronized
    fun encodeServerConfig(config: ServerConfig): String {
        // A random UUID with its dashes stripped, 32 hex characters, so two configs never share a
        // key.
        val guid = UUID.randomUUID().toString().replace("-", "")
        // The config is written before its guid joins the list, so a listed guid already has its
        // config.
        ServerRawStorage().encode(guid, gson.toJson(config))
        val serverList = decodeServerList()
        serverList.add(guid)
        MainStorage().encode(KEY_ANG_CONFIGS, gson.toJson(serverList))
        return guid
    }

    @Synchronized
    fun removeServerViaSubid(subid: String) {
        val serverList = decodeServerList()
        // filter builds a separate list first, so removing from serverList does not disturb that
        // iteration. A guid whose config cannot be decoded gives null, which never equals subid,
        // so it is kept.
        serverList.filter { decodeServerConfig(it)?.subscriptionId == subid }.forEach {
            serverList.remove(it)
            ServerRawStorage().remove(it)
        }
        MainStorage().encode(KEY_ANG_CONFIGS, gson.toJson(serverList))
    }

    @Synchronized
    fun removeAllServer() {
        // The selection is cleared along with the list, so no selected guid points at a wiped
        // config.
        MainStorage().remove(KEY_ANG_CONFIGS)
        MainStorage().remove(KEY_SELECTED_SERVER)
        ServerRawStorage().clearAll()
    }

    fun encodeServerTestDelayMillis(guid: String, delay: Long) {
        MainStorage().encode(KEY_DELAY_PREFIX + guid, delay)
    }

    fun clearAllTestDelayResults() {
        // Only guids still in the list are cleared; delays stored for guids removed earlier are
        // left as they are.
        decodeServerList().forEach { MainStorage().removeValueForKey(KEY_DELAY_PREFIX + it) }
    }
}
