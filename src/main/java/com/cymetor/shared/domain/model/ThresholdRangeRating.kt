/*
 * Rates a threshold range as good, fair or poor; toTrackingRadonLTALevel maps each rating to the
 * RadonLTALevel of the same name.
 */
package com.cymetor.shared.domain.model

import com.cymetor.analytics.data.RadonLTALevel

enum class ThresholdRangeRating(private val value: String) {
    GOOD("GOOD"),
    FAIR("FAIR"),
    POOR("POOR");

    override fun toString(): String {
        return this.value
    }

    fun toTrackingRadonLTALevel(): RadonLTALevel {
        // This when is exhaustive, so any new entry must be mapped here before the code compiles.
        return when(this) {
            GOOD -> RadonLTALevel.GOOD
            FAIR -> RadonLTALevel.FAIR
            POOR -> RadonLTALevel.POOR
        }
    }
}
