/*
 * Keeps only entries whose key and value are both non-null.
 */
package com.cymetor.shared.converter

inline fun <K, V> Map<out K?, V?>.filterNotNull(): Map<K, V> = filter { (key, value) ->
    key != null && value != null
} as Map<K, V>
