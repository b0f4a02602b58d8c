/*
 * Socket timeout in milliseconds for the HTTP client: 20,000, that is, 20 seconds.
 */
package com.cymetor.shared.network.api

internal const val SOCKET_TIMEOUT = 20_000L
