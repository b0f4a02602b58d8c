/*
 * Builds a log message whose arguments start with the upper-cased method and the path, followed by
 * the caller's arguments; for example, "get" is stored as "GET".
 */
package com.cymetor.lib.logging.message

import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogArgument
import com.cymetor.lib.logging.LogMessage

/**
 * Log message containing information related to an outgoing network request.
 */
class NetworkLogMessage(
    method: String,
    path: String,
    message: String,
    args: List<LogArgument>
): LogMessage(
    message,
    listOf(
        LogArg("method", method.uppercase()),
        LogArg("path", path),
    ) + args,
) {
    constructor(method: String, path: String, message: String) : this(method, path, message, emptyList())
}
