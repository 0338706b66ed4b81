package com.bralarex.freevpns.model

/**
 * Answer of getConnection: servers is a "smess://", "custom://" or share-link text.
 */
data class ConnectionResponse(
    val servers: String?,
    val connections: List<Connection>?
)
