/*
 * Caches one value, and get returns it only when the subclass's isForKey matches the requested
 * key; otherwise get returns null.
 */
package com.cymetor.shared.cache

abstract class InMemorySingleKeyCache<Key, Value> :
        InMemoryCache<Value>() {
    fun get(key: Key): Value? {
        val currentValue = value ?: return null
        return if (isForKey(key, currentValue)) {
            currentValue
        } else null
    }

    abstract fun isForKey(key: Key, currentValue: Value): Boolean
}
