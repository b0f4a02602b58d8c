/*
 * Enumerates gap levels for trend data and converts them to and from strings matching their names.
 */
package com.cymetor.shared.domain.advice.model

enum class DiagnosticsTrendDataGaps(private val value: String) {
    NO_GAPS("NO_GAPS"),
    PARTIAL_GAPS("PARTIAL_GAPS"),
    SIGNIFICANT_GAPS("SIGNIFICANT_GAPS");

    override fun toString(): String {
        return value
    }

    companion object {
        fun encode(data: Any?): String? {
            return (data as? DiagnosticsTrendDataGaps)?.toString()
        }

        fun decode(data: Any?): DiagnosticsTrendDataGaps? {
            val uppercaseDataString = data?.toString()?.uppercase()
            return DiagnosticsTrendDataGaps.entries.firstOrNull {
                // An entry passes through unchanged; other values match by uppercased string, so
                // "partial_gaps" gives PARTIAL_GAPS and null gives null.
                data == it ||
                        uppercaseDataString == it.toString().uppercase()
            }
        }
    }

}
