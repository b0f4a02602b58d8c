package com.cymetor.shared.util.concurrency

/**
 * Replaces the value with the result of [function] applied to the current value
 */
internal suspend fun <T> AtomicValue<T>.update(function: suspend (T) -> T) {
    set(function(get()))
}
