/*
 * Resolves inputs to one of three theme modes whose stored strings equal their names. A ThemeMode
 * argument comes back unchanged; other inputs go through toString and are matched
 * case-insensitively. fromOrNull returns null on a miss, and from throws instead.
 */
package com.cymetor.shared.domain.model

import java.util.Locale

enum class ThemeMode(private val value: String) {
    FORCED_LIGHT("FORCED_LIGHT"),
    FORCED_DARK("FORCED_DARK"),
    SYSTEM_DEFAULT("SYSTEM_DEFAULT");

    override fun toString(): String {
        return this.value
    }

    companion object {
        // Matches the upper-cased string form of the value against each entry's value.
        fun fromOrNull(value: Any): ThemeMode? {
            if (value is ThemeMode) {
                return value
            }
            // For example, "forced_dark" becomes "FORCED_DARK" and matches, while "dark" matches
            // nothing and gives null.
            val upper = value.toString().uppercase(Locale.ROOT)
            return entries.firstOrNull { it.toString() == upper }
        }

        fun from(value: Any): ThemeMode {
            return fromOrNull(value)
                ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
        }
    }
}
