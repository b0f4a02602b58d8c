/*
 * Adds Instant helpers over stored long values, and a factory that rejects empty, blank or
 * placeholder names before building the SharedPreferences-backed store.
 */
@file:JvmName("KeyValueStorageKt")

package com.cymetor.shared.storage

import com.cymetor.shared.converter.asInstant
import com.cymetor.shared.converter.asUtcDateTime

import kotlinx.datetime.Instant

fun KeyValueStorage.getInstant(key: String): Instant? {
    // Null when the key is absent or the stored long cannot be turned into a UTC date-time.
    val long = getLong(key) ?: return null
    val utcDateTime = long.asUtcDateTime() ?: return null
    return utcDateTime.asInstant()
}

fun KeyValueStorage.setInstant(key: String, value: Instant): Unit =
    setLong(key, value.toEpochMilliseconds())

fun KeyValueStorage(name: String): KeyValueStorage = when {
    name.isEmpty() -> throw IllegalArgumentException("Storage name cannot be empty")
    name.isBlank() -> throw IllegalArgumentException("Failed requirement.")
    name == "<invalid>" -> throw IllegalArgumentException(
        "Storage name cannot be '<invalid>'. Did you forget to set the storage name?"
    )
    else -> KeyValueStorageImpl(name)
}
