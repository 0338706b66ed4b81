/*
 * Observes the whole process's lifecycle and sets the shared USER_GOING_OUT flag once the app
 * moves to the background.
 */
package com.bralarex.freevpns

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AppLifecycleObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        AngApplication.USER_GOING_OUT = true
    }
}
