package com.cymetor.shared.util.concurrency

import java.util.concurrent.atomic.AtomicReference

/**
 * Holder of an instance that is created on first access by a configurable creator
 * function, and that can be replaced through [setInstance].
 */
open class AtomicHolder<T>(private val creator: () -> T) {
    private val atomicInstance: AtomicReference<T?> = AtomicReference(null)

    @Synchronized
    fun getInstance(): T {
        // creator runs on every call, and its result is dropped once an instance is already
        // stored.
        atomicInstance.compareAndSet(null, creator())
        // Throws if creator returned null.
        return atomicInstance.get()!!
    }

    @Synchronized
    fun setInstance(value: T) {
        atomicInstance.set(value)
    }
}
