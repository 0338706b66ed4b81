/*
 * Holds an update prompt parsed by Gson. Each SerializedName maps a JSON key, including the
 * lowercase islink, onto a read-only property.
 */
package com.bralarex.freevpns.model

import com.google.gson.annotations.SerializedName

data class Update(
    @SerializedName("action") val action: String,
    @SerializedName("canSkip") val canSkip: Boolean,
    @SerializedName("content") val content: String,
    @SerializedName("islink") val islink: Boolean,
    @SerializedName("link") val link: String,
    @SerializedName("skipText") val skipText: String,
    @SerializedName("title") val title: String,
    @SerializedName("updateText") val updateText: String,
    @SerializedName("version") val version: String
)
