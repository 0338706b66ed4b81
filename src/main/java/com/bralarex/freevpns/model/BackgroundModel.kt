package com.bralarex.freevpns.model

/**
 * The bootstrap answer: a dynamic one may carry connections; ips are API addresses.
 */
data class BackgroundModel(
    val isDynamic: Boolean,
    val connections: List<Connection>?,
    val ips: List<String>?
)
