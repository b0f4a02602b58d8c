package com.cymetor.shared.network.api

/**
 * Base class for [Throwable] which indicates error originating from network calls.
 * */
public sealed class NetworkError : Exception()
