/*
 * Names whether an account is being created or updated, and parses loose input such as strings
 * into one of these two values, whatever its letter case.
 */
package com.cymetor.app.ui.screen.account.setcountry

import java.util.Locale

enum class AccountState(private val value: String) {
    CREATE_ACCOUNT("CREATE_ACCOUNT"),
    UPDATE_ACCOUNT("UPDATE_ACCOUNT");

    override fun toString(): String = value

    companion object {
        // Accepts an existing entry or any value whose upper-cased string matches an entry's value.
        fun fromOrNull(value: Any): AccountState? {
            if (value is AccountState) return value
            val upper = value.toString().uppercase(Locale.ROOT)
            // For example, "update_account" upper-cases to "UPDATE_ACCOUNT" and returns
            // UPDATE_ACCOUNT; anything unmatched yields null.
            return entries.firstOrNull { it.toString() == upper }
        }

        /**
         * Uses the same lookup, but an unmatched value throws IllegalArgumentException naming that
         * value.
         */
        fun from(value: Any): AccountState =
            fromOrNull(value) ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
    }
}
