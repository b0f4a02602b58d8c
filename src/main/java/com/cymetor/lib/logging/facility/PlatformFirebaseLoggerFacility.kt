/*
 * Platform hook that sends a message or an error, with its property map, at a level, and sets or
 * clears the user id.
 */
package com.cymetor.lib.logging.facility

import com.cymetor.lib.logging.LogLevel

interface PlatformFirebaseLoggerFacility {
    fun log(source: String, level: LogLevel, message: String, properties: Map<String, Any?>)
    fun log(source: String, level: LogLevel, error: Throwable, properties: Map<String, Any?>)
    fun setUserId(userId: String)
    fun clearUserId()
}
