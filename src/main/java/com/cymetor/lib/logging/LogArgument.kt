package com.cymetor.lib.logging

/**
 * A named value attached to a log message.
 */
interface LogArgument {
    val key: String
    val value: Any?
}

class LogArg(override val key: String, override val value: Any?) : LogArgument {
    override fun toString(): String = "$key=$value"
}
