/*
 * Adapts LoggerFacility to the platform bridge. The text of a message goes across on its own, and
 * its arguments go as a properties map. Errors are passed as the Throwable itself.
 */
package com.cymetor.lib.logging.facility

import com.cymetor.lib.logging.LogLevel
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.LoggerFacility

/**
 * Hands log entries to Firebase through the platform bridge; a message's arguments become its
 * properties.
 */
class FirebaseLoggerFacility(private val firebaseLoggerFacility: PlatformFirebaseLoggerFacility) : LoggerFacility {
    override val isEnabled: Boolean
        get() = true

    override fun log(source: String, level: LogLevel, message: LogMessage) {
        firebaseLoggerFacility.log(source, level, message.message, properties(message))
    }

    /**
     * An error logged alone carries no properties.
     */
    override fun log(source: String, level: LogLevel, error: Throwable) {
        firebaseLoggerFacility.log(source, level, error, emptyMap())
    }

    override fun log(source: String, level: LogLevel, message: LogMessage, error: Throwable) {
        // Two bridge calls are made: the message first, then the error with the same message's
        // properties.
        log(source, level, message)
        firebaseLoggerFacility.log(source, level, error, properties(message))
    }

    /**
     * A null user id clears the one set before.
     */
    fun setUserId(userId: String?) {
        if (userId == null) {
            firebaseLoggerFacility.clearUserId()
        } else {
            firebaseLoggerFacility.setUserId(userId)
        }
    }

    override fun toString(): String = "FirebaseLoggerFacility($firebaseLoggerFacility)"

    /**
     * associate keeps the last value when two arguments share a key.
     */
    private fun properties(message: LogMessage): Map<String, Any?> =
        message.args.associate { it.key to it.value }
}
