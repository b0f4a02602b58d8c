/*
 * Wraps any Flow in an open class, passing each collect call straight to it.
 */
package com.cymetor.shared.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

open class ConcreteFlow<T>(private val internalFlow: Flow<T>) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) = internalFlow.collect(collector)
}
