package com.bralarex.freevpns.model

/**
 * A stored server: either a share link's parts, or a whole JSON config (fullConfig) for custom
 * servers.
 */
data class ServerConfig(
    val configType: String,
    val remarks: String,
    val subscriptionId: String = "",
    val address: String = "",
    val port: Int = 0,
    val id: String = "",
    val query: Map<String, String> = emptyMap(),
    val fullConfig: String? = null
)
