/*
 * Serializable log entry: a time string, LogLevel, message, argument list and optional error,
 * which defaults to null when missing.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LogSchema (

    @SerialName("time")
    val time: String,

    @SerialName("level")
    val level: LogLevel,

    @SerialName("message")
    val message: String,

    @SerialName("args")
    val args: List<LogArgumentSchema>,

    @SerialName("error")
    val error: String? = null

)
