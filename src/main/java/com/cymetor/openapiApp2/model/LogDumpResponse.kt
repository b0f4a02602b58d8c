/*
 * Serializable response pairing a url string with an expires string, both unparsed.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LogDumpResponse (

    @SerialName("expires")
    val expires: String,

    @SerialName("url")
    val url: String

)
