@file:JvmName("PlatformFileInputOutputKt")

package com.cymetor.lib.logging.platform

/**
 * If this position represents a negative value,
 * [size] is added to it making it relative to
 * the end of the file, instead of its beginning.
 *
 * The result is constrained to `0..size`.
 */
fun Long.relativeToSize(size: Long): Long =
    plus(if (this < 0) size else 0).coerceIn(0, size)
