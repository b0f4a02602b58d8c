/*
 * Names the two authentication modes and turns loose input, such as strings, into them, matching
 * letter case loosely against each entry's stored text.
 */
package com.cymetor.app.ui.screen.account

import java.util.Locale

enum class AuthenticationType(private val value: String) {
    LOGIN("LOGIN"),
    REGISTRATION("REGISTRATION");

    override fun toString(): String = value

    companion object {
        // Accepts an existing entry or any value whose upper-cased string matches an entry's value.
        fun fromOrNull(value: Any): AuthenticationType? {
            if (value is AuthenticationType) return value
            // Locale.ROOT keeps the casing the same on every device locale, so "login" always
            // becomes "LOGIN".
            val upper = value.toString().uppercase(Locale.ROOT)
            // For example, "Registration" upper-cases to "REGISTRATION" and returns REGISTRATION;
            // an unknown value gives null.
            return entries.firstOrNull { it.toString() == upper }
        }

        /**
         * Throws IllegalArgumentException in place of a null result.
         */
        fun from(value: Any): AuthenticationType =
            fromOrNull(value) ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
    }
}
