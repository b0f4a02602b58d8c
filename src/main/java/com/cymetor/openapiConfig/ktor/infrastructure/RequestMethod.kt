package com.cymetor.openapiConfig.ktor.infrastructure

/**
 * The HTTP verbs the API classes use.
 */
enum class RequestMethod {
    GET,
    PUT,
}
