/*
 * Runs one background sync as a WorkManager job, with NetworkCheck, SyncRunner and
 * StatusRepository pulled from Koin when first used. A network check gates the attempt, and
 * failing it ends the work without a retry. Otherwise the worker waits for an active connection
 * and then runs the sync. It asks WorkManager to retry when no network appears or the sync returns
 * false, and records a NoNetwork status in the first case.
 */
package com.cymetor.devices.work

import android.content.Context
import android.net.ConnectivityManager
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.Logger
import unnamed.NetworkCheck
import unnamed.StatusRepository
import unnamed.SyncRunner
import unnamed.SyncStatus

class BackgroundSyncWorker(
    appContext: Context,
    workerParams: WorkerParameters
) :
    CoroutineWorker(appContext, workerParams), KoinComponent {

    private val context: Context = appContext
    private val logger = Logger("BackgroundSyncWorker", null)
    private val networkCheck: NetworkCheck by inject()
    private val syncRunner: SyncRunner by inject()
    private val statusRepository: StatusRepository by inject()

    override suspend fun doWork(): Result {
        logger.info("Background sync attempt.")
        if (!networkCheck.check()) return Result.failure()
        if (!waitForNetwork()) {
            return Result.retry()
        }
        return if (syncRunner.run()) {
            Result.success()
        } else {
            Result.retry()
        }
    }

    // Polls for an active network up to 12 times before giving up.
    private suspend fun waitForNetwork(): Boolean {
        // A null or non-ConnectivityManager service reads as no network, so every wait runs.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        var activeNetwork = connectivityManager?.activeNetwork != null
        var attemptCount = 0
        while (!activeNetwork && attemptCount < 12) {
            logger.info("No active network - wait 30 sec")
            // Twelve 30-second waits cap the delay at six minutes past the first check.
            delay(30.seconds)
            activeNetwork = connectivityManager?.activeNetwork != null
            attemptCount++
        }
        if (activeNetwork) {
            logger.info("Has active network")
            return true
        }
        logger.warn("No active network - skip")
        statusRepository.updateStatus(SyncStatus.NoNetwork)
        return false
    }

}
