package com.cymetor.openapiPegasusSamples.ktor.infrastructure

/**
 * Provides enumerated HTTP verbs
 */
enum class RequestMethod {
    GET,
    DELETE,
    HEAD,
    OPTIONS,
    PATCH,
    POST,
    PUT
}
