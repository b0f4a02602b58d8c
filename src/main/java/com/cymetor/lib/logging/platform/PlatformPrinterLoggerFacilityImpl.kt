/*
 * Routes printed messages to android.util.Log, choosing info, warning, error or wtf by level and
 * using the source as the tag.
 */
package com.cymetor.lib.logging.platform

import android.util.Log
import com.cymetor.lib.logging.LogLevel
import com.cymetor.lib.logging.facility.PlatformPrinterLoggerFacility

internal class PlatformPrinterLoggerFacilityImpl : PlatformPrinterLoggerFacility {
    override fun print(source: String, level: LogLevel, message: String) {
        when (level) {
            LogLevel.INFO -> Log.i(source, message)
            LogLevel.WARNING -> Log.w(source, message)
            LogLevel.ERROR -> Log.e(source, message)
            LogLevel.CRASH -> Log.wtf(source, message)
        }
    }

    /**
     * Reports the platform name, which then shows inside PrinterLoggerFacility's own toString.
     */
    override fun toString() = "Android"
}
