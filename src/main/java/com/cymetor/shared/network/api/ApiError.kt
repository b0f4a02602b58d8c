/*
 * Sealed base for API failures, carrying a message as an Exception.
 */
package com.cymetor.shared.network.api

public sealed class ApiError(message: String) : Exception(message)
