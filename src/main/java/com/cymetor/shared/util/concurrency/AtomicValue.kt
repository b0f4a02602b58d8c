package com.cymetor.shared.util.concurrency

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Container for a single value that can be safely accessed from multiple coroutines
 */
internal class AtomicValue<T>(initialValue: T) {
    internal val mutex = Mutex()

    /**
     * Only read or written inside mutex.withLock, so get always sees the last completed set.
     */
    internal var _value = initialValue

    suspend fun get(): T = mutex.withLock { _value }

    suspend fun set(value: T): Unit = mutex.withLock { _value = value }
}
