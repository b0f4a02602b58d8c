/*
 * Names five time spans from LATEST to YEAR, each storing a string equal to its name. fromOrNull
 * matches inputs case-insensitively and returns null on a miss; from throws on a miss instead.
 */
package com.cymetor.shared.domain.model

import java.util.Locale

enum class TimeSpan(private val value: String) {
    LATEST("LATEST"),
    DAY("DAY"),
    WEEK("WEEK"),
    MONTH("MONTH"),
    YEAR("YEAR");

    override fun toString(): String {
        return this.value
    }

    companion object {
        // Matches the upper-cased string form of the value against each entry's value.
        fun fromOrNull(value: Any): TimeSpan? {
            if (value is TimeSpan) {
                return value
            }
            // For example, "week" becomes "WEEK" and returns WEEK, while "hour" finds no entry and
            // gives null.
            val upper = value.toString().uppercase(Locale.ROOT)
            return entries.firstOrNull { it.toString() == upper }
        }

        fun from(value: Any): TimeSpan {
            return fromOrNull(value)
                ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
        }
    }
}
