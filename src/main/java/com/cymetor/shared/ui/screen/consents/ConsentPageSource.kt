/*
 * Where a consent page was opened from; each entry's string value equals its name.
 */
package com.cymetor.shared.ui.screen.consents

import java.util.Locale

enum class ConsentPageSource(private val value: String) {
    REMINDER("REMINDER"), SETTINGS("SETTINGS"), ONBOARDING("ONBOARDING");

    override fun toString() = value
    companion object {
        /**
         * Matching ignores case by uppercasing first, so "settings" gives SETTINGS. Unmatched
         * input yields null here, while from throws IllegalArgumentException.
         */
        fun fromOrNull(value: Any): ConsentPageSource? {
            if (value is ConsentPageSource) {
                return value
            }
            val name = value.toString().uppercase(Locale.ROOT)
            return entries.firstOrNull { it.toString() == name }
        }

        fun from(value: Any): ConsentPageSource =
            fromOrNull(value) ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
    }
}
