package com.cymetor.shared.network.api

/**
 * A [Throwable] which indicates missing data from API
 * */
public class MissingDataError(message: String) : ApiError(message)
