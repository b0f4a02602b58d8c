package com.cymetor.shared.util.concurrency

import kotlinx.coroutines.sync.withLock

/**
 * Replaces the value with the result of [function] applied to the current value. The lock is held
 * from the read to the write, so concurrent updates do not overwrite each other; [function] must
 * not call get, set or update on the same value.
 */
internal suspend fun <T> AtomicValue<T>.update(function: suspend (T) -> T) {
    mutex.withLock { _value = function(_value) }
}
