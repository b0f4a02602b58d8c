/*
 * Singleton NetworkError with no message or data, so every reference shares one instance.
 */
package com.cymetor.shared.network.api

public object MissingRefreshToken : NetworkError()
