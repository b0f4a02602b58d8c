/*
 * Runs doUpdate repeatedly while the calling scope stays active. Each wait lasts one period,
 * measured from the end of the previous run or failure. A thrown error is logged and restarts the
 * wait.
 */
package com.cymetor.shared.util

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.util.dateTime.now
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.datetime.Instant

suspend fun CoroutineScope.schedule(
    operationName: String,
    logger: Logger,
    period: Duration,
    initialDelay: Instant = Instant.DISTANT_PAST,
    doUpdate: () -> Unit,
) {
    // With the DISTANT_PAST default, timeLeft is negative, so the first run starts at once; e.g. a
    // 10 min period with lastRun 4 min ago waits 6 min.
    var lastRun = initialDelay
    while (isActive) {
        try {
            // Wait for the rest of the period since the last run (or failure).
            val timeLeft = period - (now() - lastRun)
            logger.info("$operationName will happen ${if (timeLeft.isNegative()) "now" else "in $timeLeft"}.")
            delay(timeLeft.inWholeMilliseconds)
            logger.info("Running $operationName.")
            doUpdate()
            lastRun = now()
            logger.info("$operationName is done.")
        } catch (e: CancellationException) {
            // Cancellation is not rethrown and lastRun stays unchanged; the loop ends once
            // isActive turns false.
            logger.info("$operationName job is cancelled.")
        } catch (ex: Throwable) {
            logger.error(LogMessage("An error occurred while running $operationName."), ex)
            lastRun = now()
        }
    }
}
