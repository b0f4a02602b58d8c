package com.cymetor.shared.util.concurrency

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Class that provides exclusive execution of suspend functions.
 * Underlying implementation uses a mutex lock so that only one block runs at a time
 */
class SingleExecutor {
    private val mutex = Mutex()

    /**
     * block runs on Dispatchers.Default; Mutex isn't reentrant, so calling this again from inside
     * block waits forever.
     */
    suspend fun <T> executeExclusively(block: suspend () -> T): T =
        withContext(Dispatchers.Default) {
            mutex.withLock {
                block()
            }
        }
}
