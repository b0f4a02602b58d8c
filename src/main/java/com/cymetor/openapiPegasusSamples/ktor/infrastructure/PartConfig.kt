/*
 * Holds a part's mutable headers and optional body, which default to empty and null.
 */
package com.cymetor.openapiPegasusSamples.ktor.infrastructure

data class PartConfig<T : Any>(
    val headers: MutableMap<String, String> = mutableMapOf(),
    val body: T? = null
)
