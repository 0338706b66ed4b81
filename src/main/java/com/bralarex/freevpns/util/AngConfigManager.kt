package com.bralarex.freevpns.util

import com.bralarex.freevpns.model.ServerConfig
import java.net.URI
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

object AngConfigManager {

    /**
     * Imports share links, one a line, in the form scheme://id@host:port?query#remark. Returns
     * how many were imported; with append false the servers of subid are replaced.
     */
    fun importBatchConfig(server: String?, subid: String, append: Boolean): Int {
        if (server.isNullOrBlank()) {
            return 0
        }
        val configs = server.lines().mapNotNull { parseShareLink(it.trim(), subid) }
        if (configs.isEmpty()) {
            return 0
        }
        if (!append) {
            MmkvManager.removeServerViaSubid(subid)
        }
        configs.forEach { store(it) }
        return configs.size
    }

    /**
     * Stores a whole JSON config as one server, named by its "remarks".
     */
    fun appendCustomConfigServer(server: String?, subid: String): Int {
        if (server.isNullOrBlank()) {
            return 0
        }
        return try {
            val json = JSONObject(server)
            store(ServerConfig("custom", json.optString("remarks"), subid, fullConfig = server))
            1
        } catch (e: Exception) {
            0
        }
    }

    /**
     * The JSON config the core runs for a stored server: a custom server's own config, or one
     * proxy outbound built from the share link's parts.
     */
    fun getV2rayConfig(guid: String): String? {
        val config = MmkvManager.decodeServerConfig(guid) ?: return null
        if (config.fullConfig != null) {
            return config.fullConfig
        }
        val user = JSONObject().put("id", config.id)
        val server = JSONObject().put("address", config.address).put("port", config.port)
            .put("users", JSONArray().put(user))
        val outbound = JSONObject().put("tag", "proxy").put("protocol", config.configType)
            .put("settings", JSONObject().put("vnext", JSONArray().put(server)))
            .put("streamSettings", JSONObject(config.query))
        return JSONObject().put("remarks", config.remarks)
            .put("outbounds", JSONArray().put(outbound)).toString()
    }

    private fun store(config: ServerConfig) {
        val guid = MmkvManager.encodeServerConfig(config)
        if (MainStorage().decodeString(MmkvManager.KEY_SELECTED_SERVER).isNullOrEmpty()) {
            MainStorage().encode(MmkvManager.KEY_SELECTED_SERVER, guid)
        }
    }

    private fun parseShareLink(link: String, subid: String): ServerConfig? {
        return try {
            val uri = URI(link)
            if (uri.scheme.isNullOrEmpty() || uri.userInfo.isNullOrEmpty() || uri.host.isNullOrEmpty() || uri.port <= 0) {
                return null
            }
            val query = uri.rawQuery.orEmpty().split("&").filter { it.contains("=") }.associate {
                it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
            }
            ServerConfig(uri.scheme, uri.fragment.orEmpty(), subid, uri.host, uri.port, uri.userInfo, query)
        } catch (e: Exception) {
            null
        }
    }
}
