/*
 * A function object that stops the activity's connection when invoked.
 */
package com.bralarex.freevpns.ui

private class CustomDialogStop internal constructor(
    private val activity: CoreActivity,
) : () -> Unit {
    override fun invoke() {
        activity.stopConnection()
    }
}
