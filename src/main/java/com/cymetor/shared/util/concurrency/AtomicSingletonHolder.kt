package com.cymetor.shared.util.concurrency

import java.util.concurrent.atomic.AtomicReference

/**
 * Holds a thread-safe singleton instance of [T] created using the provided [creator] function.
 *
 * This class is used to ensure that only a single instance of [T] is kept and returned,
 * even when accessed from multiple threads sequentially with the same arguments. The instance is created lazily
 * when the first call to [getInstance] is made.
 */
internal open class AtomicSingletonHolder<T, A>(
    private val creator: (A) -> T,
) {
    private val atomicInstance = AtomicReference<T?>(null)

    @Synchronized
    fun getInstance(arg: A): T {
        // creator(arg) is evaluated on every call, but only the first result is stored, so later
        // arguments never change the returned instance.
        atomicInstance.compareAndSet(null, creator(arg))
        return atomicInstance.get()!!
    }
}
