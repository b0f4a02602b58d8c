package com.cymetor.openapiOutdoorSamples.ktor.infrastructure

/**
 * The HTTP verbs the API classes use.
 */
enum class RequestMethod {
    GET,
}
