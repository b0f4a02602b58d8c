package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * The time period a diagnostics trend covers.
 */
@Serializable
enum class DiagnosticsTrendPeriod(val value: kotlin.String) {
    WEEK("WEEK"),
    TWO_WEEKS("TWO_WEEKS"),
    MONTH("MONTH")
}
