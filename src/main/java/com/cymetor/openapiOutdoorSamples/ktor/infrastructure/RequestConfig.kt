package com.cymetor.openapiOutdoorSamples.ktor.infrastructure

/**
 * What one API call needs for its request; query maps a name to its values so a name can repeat.
 */
data class RequestConfig<T>(
    val method: RequestMethod,
    val path: String,
    val headers: MutableMap<String, String> = mutableMapOf(),
    val query: MutableMap<String, List<String>> = mutableMapOf(),
    val requiresAuthentication: Boolean,
)
