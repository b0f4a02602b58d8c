/*
 * Test logger that prints to standard output. Each entry shows the level's emoticon, the source in
 * brackets and the message and/or stack trace, all wrapped in double quotes. install and uninstall
 * add and remove this object under one shared name.
 */
package com.cymetor.ble

import com.cymetor.lib.logging.LogLevel
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.LoggerFacility

object TestLoggerFacility : LoggerFacility {

    /**
     * Always reports enabled, so its output is never switched off.
     */
    override val isEnabled = true

    override fun log(source: String, level: LogLevel, message: LogMessage) {
        println("\"${level.emoticon} [$source] $message\"")
    }

    override fun log(source: String, level: LogLevel, message: LogMessage, error: Throwable) {
        println(
            "\"${level.emoticon} [$source] $message\n${error.stackTraceToString()}\"",
            )
    }

    override fun log(source: String, level: LogLevel, error: Throwable) {
        println("\"${level.emoticon} [$source] ${error.stackTraceToString()}\"")
    }

    fun install() = LoggerFacility.register(LOGGER_FACILITY_NAME, this)

    fun uninstall() = LoggerFacility.deregister(LOGGER_FACILITY_NAME)
}
