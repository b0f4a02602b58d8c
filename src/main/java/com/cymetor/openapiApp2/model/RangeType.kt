package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * Which threshold range a sensor value falls in.
 */
@Serializable
enum class RangeType(val value: kotlin.String) {
    LOWEST("LOWEST"),
    LOW("LOW"),
    NORMAL("NORMAL"),
    HIGH("HIGH"),
    HIGHEST("HIGHEST"),
    UNKNOWN("UNKNOWN")
}
