/*
 * Runs a suspending transform on an InMemoryCache's current value and stores the result when it is
 * not null. Each call re-reads the cache first; a null value or null result leaves the cache
 * unchanged and yields null. onUpdated runs only on success, and failures are thrown rather than
 * returned.
 */
package com.cymetor.shared.cache

import com.cymetor.shared.util.concurrency.AtomicValue
import com.cymetor.shared.util.concurrency.update

class InMemoryCacheChangeApplier<T>(private val cache: InMemoryCache<T>) {
    private val currentCacheValue: AtomicValue<T?> = AtomicValue(cache.value)

    suspend fun update(
        action: suspend (T) -> T?,
        onUpdated: suspend () -> Unit = {}
    ): Result<T?> {
        val result = runCatching {
            currentCacheValue.set(cache.value)
            currentCacheValue.update {
                it?.let { action(it) }
            }

            currentCacheValue.get()?.let {
                cache.store(it)
            }
        }
            .onSuccess { onUpdated() }

        // Failures are rethrown rather than returned
        result.getOrThrow()

        return result
    }
}
