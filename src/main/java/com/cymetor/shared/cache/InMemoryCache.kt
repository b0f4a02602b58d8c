/*
 * Holds one value in a state flow that starts unset and then becomes stored or cleared; value
 * reads null unless something is stored, while data skips the unset start and emits null after a
 * clear.
 */
package com.cymetor.shared.cache

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

open class InMemoryCache<T> {
    private val _state: MutableStateFlow<Value<T>?> = MutableStateFlow(null)
    protected val state: StateFlow<Value<T>?> = _state

    val data = state.filterNotNull().map {
        when (it) {
            is Value.Cleared -> null
            is Value.Stored -> it.data
        }
    }

    val value: T?
        get() {
            val state = state.value
            if (state is Value.Stored) {
                return state.data
            }
            return null
        }

    fun store(value: T): T {
        _state.value = Value.Stored(value)

        return value
    }

    fun clear() {
        // A fresh Cleared never equals the previous one, so every clear re-emits; storing an equal
        // value does not re-emit, because Stored is a data class.
        _state.value = Value.Cleared()
    }

    protected sealed interface Value<out T> {
        data class Stored<T>(val data: T) : Value<T>
        class Cleared<T> : Value<T>
    }
}
