/*
 * Delegates every MutableSharedFlow operation to the flow passed in, so an open subclass can
 * override single members while emission, replay and subscriber counting stay in that one wrapped
 * flow.
 */
package com.cymetor.shared.util

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Open wrapper around a MutableSharedFlow; every member is passed unchanged to the wrapped flow.
 */
open class ConcreteMutableSharedFlow<T>(
    private val internalFlow: MutableSharedFlow<T>,
) : MutableSharedFlow<T> {
    override val replayCache: List<T>
        get() = internalFlow.replayCache
    override val subscriptionCount: StateFlow<Int>
        get() = internalFlow.subscriptionCount

    /**
     * Returns Nothing because collecting a shared flow never completes normally; it ends only by
     * cancellation or an exception.
     */
    override suspend fun collect(collector: FlowCollector<T>): Nothing = internalFlow.collect(collector)

    override suspend fun emit(value: T) = internalFlow.emit(value)

    override fun tryEmit(value: T): Boolean = internalFlow.tryEmit(value)

    @ExperimentalCoroutinesApi
    override fun resetReplayCache() = internalFlow.resetReplayCache()
}
