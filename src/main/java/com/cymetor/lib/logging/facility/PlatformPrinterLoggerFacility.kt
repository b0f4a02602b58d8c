/*
 * Platform hook that prints an already formatted message under a source and level.
 */
package com.cymetor.lib.logging.facility

import com.cymetor.lib.logging.LogLevel

interface PlatformPrinterLoggerFacility {
    fun print(source: String, level: LogLevel, message: String)
}
