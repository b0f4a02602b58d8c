/*
 * Maps trend periods to and from strings; each entry's string equals its name, so encode and
 * decode round-trip.
 */
package com.cymetor.shared.domain.advice.model

enum class DiagnosticsAdviceTrendPeriod(private val value: String) {
    WEEK("WEEK"),
    TWO_WEEKS("TWO_WEEKS"),
    MONTH("MONTH");

    override fun toString(): String {
        return value
    }

    companion object {
        fun encode(data: Any?): String? {
            return (data as? DiagnosticsAdviceTrendPeriod)?.toString()
        }

        fun decode(data: Any?): DiagnosticsAdviceTrendPeriod? {
            val uppercaseDataString = data?.toString()?.uppercase()
            return DiagnosticsAdviceTrendPeriod.entries.firstOrNull {
                // Accepts an entry itself or any casing of its string, e.g. "week" gives WEEK;
                // null or unknown input gives null.
                data == it ||
                        uppercaseDataString == it.toString().uppercase()
            }
        }
    }
}
