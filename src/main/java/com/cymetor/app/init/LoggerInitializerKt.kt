/*
 * Startup helpers: a background coroutine scope in which one failing child job doesn't cancel the
 * others, and the logs folder path.
 */
@file:JvmName("LoggerInitializerKt")

package com.cymetor.app.init

import android.content.Context
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal val backgroundScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

internal fun Context.logsFolder(): String {
    // Only resolves the path under filesDir; nothing here creates the directory.
    return File(filesDir, "logs").canonicalPath
}
