/*
 * Sends log calls to Firebase Crashlytics. Each call first copies its non-null properties into
 * Crashlytics custom keys as strings. It then either adds the message to the Crashlytics log or
 * records the throwable as a non-fatal exception. The source and level arguments are not passed
 * on.
 */
package com.cymetor.app.logging

import com.cymetor.lib.logging.LogLevel
import com.cymetor.lib.logging.facility.PlatformFirebaseLoggerFacility
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.ktx.Firebase

class AndroidFirebaseLoggerFacility : PlatformFirebaseLoggerFacility {
    override fun log(
        source: String,
        level: LogLevel,
        message: String,
        properties: Map<String, Any?>,
    ) {
        val crashlytics = Firebase.crashlytics
        crashlytics.setCustomKeys {
            for (entry in properties) {
                // Null values are skipped, so a key whose value is now null keeps the last value
                // set for it, because custom keys persist across calls.
                entry.value?.let { key(entry.key, it.toString()) }
            }
        }
        crashlytics.log(message)
    }

    override fun log(
        source: String,
        level: LogLevel,
        error: Throwable,
        properties: Map<String, Any?>,
    ) {
        val crashlytics = Firebase.crashlytics
        crashlytics.setCustomKeys {
            for (entry in properties) {
                entry.value?.let { key(entry.key, it.toString()) }
            }
        }
        // The custom keys set just above are attached to this exception report.
        crashlytics.recordException(error)
    }

    override fun setUserId(userId: String) {
        Firebase.crashlytics.setUserId(userId)
    }

    override fun clearUserId() {
        // Clearing goes through setUserId with an empty string rather than a separate Crashlytics
        // call.
        setUserId("")
    }

    override fun toString(): String {
        return "Android"
    }
}
