package com.cymetor.shared.network.api

/**
 * Server responded to the request being unauthorized.
 */
internal object Unauthorized : HttpError()
