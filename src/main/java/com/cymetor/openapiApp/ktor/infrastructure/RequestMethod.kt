package com.cymetor.openapiApp.ktor.infrastructure

/**
 * The HTTP verbs the API classes use.
 */
enum class RequestMethod {
    GET,
    POST,
    PUT,
}
