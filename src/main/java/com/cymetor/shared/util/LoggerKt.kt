/*
 * Logs a warning when an optional Int or Long lies outside an inclusive range; null values are
 * skipped silently.
 */
package com.cymetor.shared.util

import com.cymetor.lib.logging.Logger

internal fun Logger.warnIfOutOfBounds(
    value: Int?,
    min: Int,
    max: Int
) {
    if (value != null && value !in min..max) {
        warning("Value $value is out-of-bounds of $min..$max")
    }
}

internal fun Logger.warnIfOutOfBounds(
    value: Long?,
    min: Long,
    max: Long
) {
    if (value != null && value !in min..max) {
        warning("Value $value is out-of-bounds of $min..$max")
    }
}
