package com.cymetor.openapiApp.ktor.infrastructure

/**
 * What one API call needs for its request; query maps a name to its values so a name can repeat,
 * and null values are left out.
 */
data class RequestConfig<T>(
    val method: RequestMethod,
    val path: String,
    val headers: MutableMap<String, String> = mutableMapOf(),
    val query: Map<String, List<String?>>? = mutableMapOf(),
    val requiresAuthentication: Boolean,
)

/**
 * The same config for calls that name no body type.
 */
fun RequestConfig(
    method: RequestMethod,
    path: String,
    headers: MutableMap<String, String> = mutableMapOf(),
    query: Map<String, List<String?>>? = mutableMapOf(),
    requiresAuthentication: Boolean,
): RequestConfig<Any?> = RequestConfig<Any?>(method, path, headers, query, requiresAuthentication)
