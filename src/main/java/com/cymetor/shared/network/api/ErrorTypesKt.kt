package com.cymetor.shared.network.api

import com.cymetor.lib.logging.Logger
import java.io.IOException
import java.nio.channels.UnresolvedAddressException

/**
 * Logs errors. See [Logger]
 * */

private fun <T> handleUnexpectedError(logger: Logger, e: Throwable, call: String, unexpectedError: T): T =
    unexpectedError.also {
        // Only unexpected errors reach here. IOExceptions return networkError unlogged, and an
        // AppApiError whose handler returns non-null is not logged. A null from the handler means
        // unexpectedError plus this log.
        logger.error(
            "Error occurred during an API call.",
            "message" to e.message,
            "api_call" to call,
            throwable = e
        )
    }

/**
 * Checks if error is most generic [IOException] exceptions and returns corresponding result
 * otherwise executes the handler. Handler function could return null indicating unhandled exception.
 * */

internal fun <T> Throwable.asAppApiResult(
    logger: Logger,
    call: String,
    networkError: T,
    unexpectedError: T,
    onAppApiError: (AppApiError) -> T? = { null }
): T = when (this) {
    is UnresolvedAddressException,
    is IOException -> networkError
    is AppApiError -> onAppApiError(this) ?: handleUnexpectedError(logger, this, call, unexpectedError)
    else -> handleUnexpectedError(logger, this, call, unexpectedError)
}
