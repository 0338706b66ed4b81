/*
 * Holds the current list of connections in LiveData, which observers read through the read-only
 * connectionsLiveData property.
 */
package com.bralarex.freevpns.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralarex.freevpns.model.Connection

class ConnectionViewModel : ViewModel() {

    private val _connectionsLiveData = MutableLiveData<List<Connection>>()
    val connectionsLiveData: LiveData<List<Connection>> get() = _connectionsLiveData

    fun updateConnections(newConnections: List<Connection>) {
        // LiveData.setValue must be called on the main thread, and each call replaces the whole
        // list.
        _connectionsLiveData.value = newConnections
    }
}
