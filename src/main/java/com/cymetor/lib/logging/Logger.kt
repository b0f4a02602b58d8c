/*
 * Every public overload turns its arguments into a LogMessage and reaches one of the three
 * LogMessage methods. Those pin the level and call dispatch, which fans the entry out to the
 * registered facilities. Logger keeps no state besides its tag and decoration, so the set of
 * facilities is read again on each call.
 */
package com.cymetor.lib.logging

/**
 * Logs under [tag] to every enabled facility registered in [LoggerFacility].
 *
 * Arguments are given as a map, a list of [LogArgument]s or `key to value` pairs.
 */
class Logger(private val tag: String, private val decoration: LogDecoration? = null) {
    /**
     * The other INFO overloads end here; WARNING and ERROR below follow the same shape with their
     * own level.
     */
    fun info(message: LogMessage, throwable: Throwable? = null) = dispatch(LogLevel.INFO, message, throwable)
    /**
     * LogMessage(message) matches the vararg constructor with no pairs, so the entry renders as
     * the bare text without brackets.
     */
    fun info(message: String, throwable: Throwable?) = info(LogMessage(message), throwable)
    fun info(message: String, vararg args: Pair<String, Any?>, throwable: Throwable? = null) =
        info(LogMessage(message, *args), throwable)
    fun info(message: String, args: Map<String, Any?>, throwable: Throwable? = null) = info(LogMessage(message, args), throwable)
    fun info(message: String, args: List<LogArgument>, throwable: Throwable? = null) = info(LogMessage(message, args), throwable)

    fun warning(message: LogMessage, throwable: Throwable? = null) = dispatch(LogLevel.WARNING, message, throwable)
    fun warning(message: String, throwable: Throwable?) = warning(LogMessage(message), throwable)
    fun warning(message: String, vararg args: Pair<String, Any?>, throwable: Throwable? = null) =
        warning(LogMessage(message, *args), throwable)
    fun warning(message: String, args: Map<String, Any?>, throwable: Throwable? = null) = warning(LogMessage(message, args), throwable)
    fun warning(message: String, args: List<LogArgument>, throwable: Throwable? = null) = warning(LogMessage(message, args), throwable)

    fun error(message: LogMessage, throwable: Throwable? = null) = dispatch(LogLevel.ERROR, message, throwable)
    fun error(message: String, throwable: Throwable?) = error(LogMessage(message), throwable)
    fun error(message: String, vararg args: Pair<String, Any?>, throwable: Throwable? = null) =
        error(LogMessage(message, *args), throwable)
    /**
     * The single pair goes to the vararg LogMessage constructor, so it renders as "message
     * [key=value]".
     */
    fun error(message: String, args: Pair<String, Any?>, throwable: Throwable?) = error(LogMessage(message, args), throwable)
    fun error(message: String, args: Map<String, Any?>, throwable: Throwable? = null) = error(LogMessage(message, args), throwable)
    fun error(message: String, args: List<LogArgument>, throwable: Throwable? = null) = error(LogMessage(message, args), throwable)

    /**
     * Logs a lifecycle change at INFO, inside this logger's decoration when it has one.
     */
    fun log(lifecycle: LogLifecycle) = info(decoration?.decorate("$lifecycle") ?: "$lifecycle")

    /**
     * The tag becomes the facility's source, and the level is fixed by which public method was
     * called.
     */
    private fun dispatch(level: LogLevel, message: LogMessage, throwable: Throwable?) {
        // all() returns a copy taken under the registry's lock, so a facility registered or
        // removed during this loop only affects later calls; facilities run in registration order.
        for (facility in LoggerFacility.all()) {
            if (!facility.isEnabled) {
                continue
            }
            // Without a throwable the message-only log is used; the throwable-only facility method
            // is never reached from here.
            if (throwable == null) {
                facility.log(tag, level, message)
            } else {
                facility.log(tag, level, message, throwable)
            }
        }
    }
}
