/*
 * Suspend wrapper that only calls connectionHandler with 0.
 */
package com.bralarex.freevpns.ui

suspend fun CoreActivity.connectionHandlerSimpleSuspend() {
    connectionHandler(0)
}
