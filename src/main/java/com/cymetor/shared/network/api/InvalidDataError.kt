package com.cymetor.shared.network.api

/**
 * A [Throwable] which indicates problem with data from API
 * */
public class InvalidDataError(message: String) : ApiError(message)
