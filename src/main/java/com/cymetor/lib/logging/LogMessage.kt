package com.cymetor.lib.logging

/**
 * A log entry's text with its arguments, rendered as "text [key=value, key=value]".
 */
open class LogMessage(val message: String, val args: List<LogArgument>) {
    constructor(message: String, args: Map<String, Any?>) :
        this(message, args.map { LogArg(it.key, it.value) })

    constructor(message: String, vararg args: Pair<String, Any?>) :
        this(message, args.map { LogArg(it.first, it.second) })

    override fun toString(): String =
        if (args.isEmpty()) message else args.joinToString(", ", "$message [", "]")
}
