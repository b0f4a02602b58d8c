package com.cymetor.openapiApp2.ktor.infrastructure

/**
 * The HTTP verbs the API classes use.
 */
enum class RequestMethod {
    GET,
    DELETE,
    PATCH,
    POST,
    PUT,
}
