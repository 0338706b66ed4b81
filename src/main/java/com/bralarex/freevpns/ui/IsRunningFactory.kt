/*
 * Each call supplies a new Boolean LiveData with no value set.
 */
package com.bralarex.freevpns.ui

import androidx.lifecycle.MutableLiveData

internal val isRunningFactory: () -> MutableLiveData<Boolean> = { MutableLiveData<Boolean>() }
