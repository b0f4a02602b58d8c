/*
 * Internal sealed branch of NetworkError, so its subclasses must share this package and module.
 */
package com.cymetor.shared.network.api

internal sealed class HttpError : NetworkError()
