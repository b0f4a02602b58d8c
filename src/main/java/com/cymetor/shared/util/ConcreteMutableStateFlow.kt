/*
 * Wraps a MutableStateFlow in a concrete class that passes value reads, writes and compare-and-set
 * through to it, while its ConcreteMutableSharedFlow base gets the same flow.
 */
package com.cymetor.shared.util

import kotlinx.coroutines.flow.MutableStateFlow

class ConcreteMutableStateFlow<T>(
    private val internalFlow: MutableStateFlow<T>,
) : ConcreteMutableSharedFlow<T>(internalFlow), MutableStateFlow<T> {
    override var value: T
        get() = internalFlow.value
        set(value) { internalFlow.value = value }

    /**
     * Returns true only when the current value equals expect and has been replaced by update.
     */
    override fun compareAndSet(expect: T, update: T): Boolean {
        return internalFlow.compareAndSet(expect, update)
    }
}
