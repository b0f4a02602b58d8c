package com.cymetor.shared.util

/**
 * Eight bytes, little-endian: low byte first.
 */
internal fun Long.toBytes(): ByteArray = ByteArray(Long.SIZE_BYTES) { index -> (this shr (8 * index)).toByte() }

/**
 * Four bytes, little-endian: low byte first.
 */
internal fun Int.toBytes(): ByteArray = ByteArray(Int.SIZE_BYTES) { index -> (this shr (8 * index)).toByte() }
