/*
 * Keeps an immutable map inside a MutableStateFlow and swaps in a new map on every write, so
 * readers always see a whole snapshot and collectors of state are told of each change. The read
 * members all look at the current snapshot, and every write goes through transform, which applies
 * a mapper in an atomic compare-and-set loop.
 */
package com.cymetor.shared.util.concurrency

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Concurrent map that can safely be updated and read from multiple threads, roughly interface-compatible with a HashMap
 */
open class ConcurrentMap<K, V> : Map<K, V> {
    private val _state = MutableStateFlow(mapOf<K, V>())
    val state: StateFlow<Map<K, V>> = _state

    override val entries: Set<Map.Entry<K, V>>
        get() = _state.value.entries
    override val keys: Set<K>
        get() = _state.value.keys
    override val size: Int
        get() = _state.value.size
    override val values: Collection<V>
        get() = _state.value.values

    override fun isEmpty(): Boolean {
        return _state.value.isEmpty()
    }

    override fun containsKey(key: K): Boolean {
        return _state.value.containsKey(key)
    }

    override fun containsValue(value: V): Boolean {
        return _state.value.containsValue(value)
    }

    override fun get(key: K): V? {
        return _state.value[key]
    }

    operator fun set(
        key: K,
        value: V,
    ) = put(key, value)

    /**
     * Unlike the standard Map minus, this removes the key in place and returns nothing.
     */
    operator fun minus(key: K) {
        remove(key)
    }

    fun remove(key: K): V? {
        val existingValue = _state.value[key]
        transform { this - key }

        return existingValue
    }

    fun put(
        key: K,
        value: V,
    ) {
        transform { this + (key to value) }
    }

    fun putAll(map: Map<out K, V>) {
        transform { this + map }
    }

    fun clear() {
        transform { emptyMap() }
    }

    fun getLatest(): Map<K, V> {
        return _state.value
    }

    /**
     * StateFlow.update may run mapper more than once under contention, so mapper should have no
     * side effects and should return a new map.
     */
    fun transform(mapper: Map<K, V>.() -> Map<K, V>) {
        _state.update { it.mapper() }
    }
}
