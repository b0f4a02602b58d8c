package com.cymetor.openapiAccounts.ktor.infrastructure

/**
 * The HTTP verbs the API classes use.
 */
enum class RequestMethod {
    GET,
    DELETE,
    POST,
    PUT,
}
