/*
 * Formats a pair as a "key=value" string without escaping, so ("a","b") becomes "a=b".
 */
package com.bralarex.freevpns.util

internal object ShareConfigQueryFormatter1 : (Pair<String, String>) -> CharSequence {
    override fun invoke(it: Pair<String, String>): CharSequence = "${it.first}=${it.second}"
}
