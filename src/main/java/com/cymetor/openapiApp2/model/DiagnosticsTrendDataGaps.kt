package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * How much data is missing in a trend period.
 */
@Serializable
enum class DiagnosticsTrendDataGaps(val value: kotlin.String) {
    NO_GAPS("NO_GAPS"),
    PARTIAL_GAPS("PARTIAL_GAPS"),
    SIGNIFICANT_GAPS("SIGNIFICANT_GAPS")
}
