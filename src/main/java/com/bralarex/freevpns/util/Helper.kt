package com.bralarex.freevpns.util

import com.bralarex.freevpns.model.Connection

/**
 * Connections handed over by the bootstrap answer, imported when the user connects.
 */
object Helper {
    private var connections: List<Connection>? = null

    fun set(list: List<Connection>?) {
        connections = list
    }

    fun connections(): List<Connection>? = connections

    fun importByList() {
        connections?.forEach { AngConfigManager.importBatchConfig(it.link, "", true) }
    }
}
