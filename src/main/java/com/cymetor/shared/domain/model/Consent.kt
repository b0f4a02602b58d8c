/*
 * Lists the user consent types and resolves loose input values to a consent.
 */
package com.cymetor.shared.domain.model

enum class Consent(private val value: String) {
    IDENTIFIED_USER_TRACKING("IDENTIFIED_USER_TRACKING"),
    OFFERS_NEWS_TIPS("OFFERS_NEWS_TIPS"),
    CONNECT_PROFESSIONAL("CONNECT_PROFESSIONAL"),
    WEEKLY_AIR_REPORT("WEEKLY_AIR_REPORT");

    override fun toString(): String = value

    companion object {
        /**
         * Matching ignores case, so "weekly_air_report" gives WEEKLY_AIR_REPORT; an existing
         * Consent is returned unchanged, and unmatched text gives null.
         */
        fun fromOrNull(value: Any): Consent? = when (value) {
            is Consent -> value
            else -> value.toString().uppercase().let {
                values().firstOrNull { enum -> enum.toString() == it }
            }
        }

        /**
         * This works like fromOrNull but throws IllegalArgumentException, quoting the input, when
         * nothing matches.
         */
        fun from(value: Any): Consent =
            fromOrNull(value) ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
    }
}
