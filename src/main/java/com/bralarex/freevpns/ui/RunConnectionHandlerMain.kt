/*
 * Calls connectionHandler on the given CoreActivity with the argument 0.
 */
package com.bralarex.freevpns.ui

internal fun runConnectionHandlerMain(activity: CoreActivity) {
    activity.connectionHandler(0)
}
