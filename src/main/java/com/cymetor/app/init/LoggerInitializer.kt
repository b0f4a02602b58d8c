/*
 * Registers two logger facilities at startup under LoggerName keys: a file logger that keeps INFO
 * and above in the app's logs folder using the background scope, and a Firebase logger.
 */
package com.cymetor.app.init

import android.content.Context
import androidx.startup.Initializer
import com.cymetor.app.logging.AndroidFirebaseLoggerFacility
import com.cymetor.lib.logging.LogLevel
import com.cymetor.lib.logging.LoggerFacility
import com.cymetor.lib.logging.facility.FileLoggerFacility
import com.cymetor.lib.logging.facility.FirebaseLoggerFacility
import com.cymetor.shared.LoggerName

internal class LoggerInitializer : Initializer<Unit> {
    /**
     * It has no dependencies, so it can run first; KoinInitializer depends on it.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    override fun create(context: Context) {
        LoggerFacility.register(
            name = LoggerName.FILE.toString(),
            loggerFacility = FileLoggerFacility(
                minimalLogPriority = LogLevel.INFO,
                folder = context.logsFolder(),
                scope = backgroundScope
            )
        )

        LoggerFacility.register(
            name = LoggerName.FIREBASE.toString(),
            loggerFacility = FirebaseLoggerFacility(
                firebaseLoggerFacility = AndroidFirebaseLoggerFacility()
            )
        )
    }
}
