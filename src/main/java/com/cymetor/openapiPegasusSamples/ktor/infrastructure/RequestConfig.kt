/*
 * Describes one HTTP request: its verb, path, headers, path params, multi-valued query, optional
 * body and whether authentication is required.
 */
package com.cymetor.openapiPegasusSamples.ktor.infrastructure

/**
 * Query values are lists so one key can repeat, and requiresAuthentication has no default.
 */
data class RequestConfig<T : Any?>(
    val method: RequestMethod,
    val path: String,
    val headers: MutableMap<String, String> = mutableMapOf(),
    val params: MutableMap<String, Any?> = mutableMapOf(),
    val query: MutableMap<String, List<String>> = mutableMapOf(),
    val requiresAuthentication: Boolean,
    val body: T? = null
)

/**
 * The same config for calls that name no body type.
 */
fun RequestConfig(
    method: RequestMethod,
    path: String,
    headers: MutableMap<String, String> = mutableMapOf(),
    query: MutableMap<String, List<String>> = mutableMapOf(),
    requiresAuthentication: Boolean,
): RequestConfig<Any?> = RequestConfig<Any?>(method, path, headers, query = query, requiresAuthentication = requiresAuthentication)
