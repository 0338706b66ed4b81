/*
 * Joins a pair into "first=second" with no escaping, so ("x","1") becomes "x=1".
 */
package com.bralarex.freevpns.util

internal object ShareConfigQueryFormatter2 : (Pair<String, String>) -> CharSequence {
    override fun invoke(it: Pair<String, String>): CharSequence = "${it.first}=${it.second}"
}
