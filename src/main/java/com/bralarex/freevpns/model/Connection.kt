package com.bralarex.freevpns.model

/**
 * One server as a share link.
 */
data class Connection(val link: String)
