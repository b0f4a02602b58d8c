/*
 * Writes each log entry to the platform printer as one formatted line made of the level's
 * emoticon, the level, and either the message or the full stack trace. A call with both a message
 * and an error becomes two separate prints, message first.
 */
package com.cymetor.lib.logging.facility

import com.cymetor.lib.logging.LogLevel
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.LoggerFacility
import com.cymetor.lib.logging.platform.PlatformPrinterLoggerFacilityImpl

/**
 * Print log entries to the platform's log output.
 */
class PrinterLoggerFacility : LoggerFacility {
    /**
     * Created here rather than passed in, so every instance prints through the Android
     * implementation.
     */
    private val facility: PlatformPrinterLoggerFacility = PlatformPrinterLoggerFacilityImpl()

    override fun log(source: String, level: LogLevel, message: LogMessage) {
        facility.print(source, level, format(level, message))
    }

    override fun log(source: String, level: LogLevel, error: Throwable) {
        facility.print(source, level, format(level, error))
    }

    /**
     * Two print calls, so the message and the stack trace show as separate entries with the same
     * source and level.
     */
    override fun log(source: String, level: LogLevel, message: LogMessage, error: Throwable) {
        log(source, level, message)
        log(source, level, error)
    }

    override fun toString(): String = "PrinterLoggerFacility($facility)"

    // Always enabled
    override val isEnabled: Boolean
        get() = true

    companion object {
        fun format(level: LogLevel, message: LogMessage): String =
            "${level.emoticon} $level: $message"

        fun format(level: LogLevel, error: Throwable): String =
            "${level.emoticon} $level: ${error.stackTraceToString()}"
    }
}
