/*
 * Logging only enqueues; one coroutine on the given scope writes to disk. write drops entries
 * below the minimum level and stamps the rest with the current UTC instant and its date. It queues
 * them on an unbounded channel, which the coroutine drains in order, appending each line to
 * "<folder><separator><date>.log".
 */
package com.cymetor.lib.logging.facility

import com.cymetor.lib.logging.LogDate
import com.cymetor.lib.logging.LogLevel
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.LoggerFacility
import com.cymetor.lib.logging.platform.PlatformFileInputOutput
import com.cymetor.lib.logging.platform.PlatformFileInputOutputImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Appends entries of [minimalLogPriority] and above to one file a day (UTC), named after its date,
 * in [folder]. Lines are written in order on [scope].
 */
class FileLoggerFacility(
    private val minimalLogPriority: LogLevel,
    folder: String,
    scope: CoroutineScope,
) : LoggerFacility {
    private val io: PlatformFileInputOutput = PlatformFileInputOutputImpl()
    /**
     * The date travels with the line, so the file is chosen when the entry is logged, not when it
     * is written.
     */
    private val lines = Channel<Pair<LogDate, String>>(Channel.UNLIMITED)

    val baseFolder: String = folder

    init {
        // A single consumer keeps lines in send order, and the folder is created before the first
        // append; the loop only ends if the scope is cancelled.
        scope.launch {
            io.mkdirs(baseFolder)
            for ((date, line) in lines) {
                io.append("$baseFolder${io.pathSeparator}$date.log", line)
            }
        }
    }

    override val isEnabled: Boolean
        get() = true

    override fun log(source: String, level: LogLevel, message: LogMessage) {
        write(source, level, PrinterLoggerFacility.format(level, message))
    }

    override fun log(source: String, level: LogLevel, error: Throwable) {
        write(source, level, PrinterLoggerFacility.format(level, error))
    }

    /**
     * The message and the error become two separate lines, each with its own timestamp.
     */
    override fun log(source: String, level: LogLevel, message: LogMessage, error: Throwable) {
        log(source, level, message)
        log(source, level, error)
    }

    /**
     * Canonical paths of all log files in [baseFolder].
     */
    suspend fun files(): Collection<String> = io.of(baseFolder)

    suspend fun deleteAbsolute(path: String) = io.delete(path)

    override fun toString(): String = "FileLoggerFacility($baseFolder)"

    private fun write(source: String, level: LogLevel, text: String) {
        // Levels compare by declaration order, so with WARNING as the minimum, INFO is dropped and
        // ERROR and CRASH pass.
        if (level < minimalLogPriority) {
            return
        }
        val now = Clock.System.now()
        // The channel is unlimited and never closed here, so trySend does not fail for lack of
        // room.
        lines.trySend(LogDate(now.toLocalDateTime(TimeZone.UTC)) to "$now [$source] $text\n")
    }
}
