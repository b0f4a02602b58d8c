/*
 * Response payload with the same JSON shape as FirmwareVersionRequest.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only chips is required; bundleId defaults to null when absent.
 */
@Serializable
data class FirmwareVersionResponse(
    @SerialName(value = "chips")
    val chips: List<ChipAndVersion>,
    @SerialName(value = "bundleId")
    val bundleId: String? = null
)
