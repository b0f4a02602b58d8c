package com.cymetor.shared.cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.coroutineContext

class CacheUpdateRunner {

    // Maintain Deferred instance so that callers can await updates themselves in the background
    private val runningUpdateJob = MutableStateFlow<Deferred<Unit>?>(null)

    private val mutex = Mutex()

    // Returns the running update if there is one; otherwise starts a new one and awaits it
    // while holding the lock
    suspend fun awaitUpdate(
        control: suspend () -> Unit
    ): Job {
        return mutex.withLock {
            // The update runs in the caller's context, so cancelling the caller also cancels the
            // update.
            runningUpdateJob.value ?: CoroutineScope(coroutineContext).async {
                try {
                    control()
                } finally {
                    // Clearing in finally resets the slot even after failure or cancellation, so
                    // isRunning drops to false and the next call starts fresh.
                    runningUpdateJob.value = null
                }
            }.also {
                runningUpdateJob.value = it
                it.await()
            }
        }
    }

    val isRunning: StateFlow<Boolean> = runningUpdateJob.map {
        it != null
    }.stateIn(CoroutineScope(Dispatchers.Default + SupervisorJob()), started = SharingStarted.Lazily, false)
}
