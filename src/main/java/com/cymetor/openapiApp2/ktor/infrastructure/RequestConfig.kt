package com.cymetor.openapiApp2.ktor.infrastructure

/**
 * What one API call needs for its request. A query value is one value or a list of them, so a name
 * can repeat.
 */
data class RequestConfig<T>(
    val method: RequestMethod,
    val path: String,
    val headers: MutableMap<String, String> = mutableMapOf(),
    val query: Map<String, Any> = mutableMapOf(),
    val requiresAuthentication: Boolean,
)

/**
 * The same config for calls that name no body type.
 */
fun RequestConfig(
    method: RequestMethod,
    path: String,
    headers: MutableMap<String, String> = mutableMapOf(),
    query: Map<String, Any> = mutableMapOf(),
    requiresAuthentication: Boolean,
): RequestConfig<Any?> = RequestConfig<Any?>(method, path, headers, query, requiresAuthentication)
