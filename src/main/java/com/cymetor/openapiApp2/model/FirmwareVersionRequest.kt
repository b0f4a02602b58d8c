/*
 * Request payload: a list of ChipAndVersion entries plus an optional bundleId.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A bundleId missing from the input decodes as null.
 */
@Serializable
data class FirmwareVersionRequest(
    @SerialName(value = "chips")
    val chips: List<ChipAndVersion>,
    @SerialName(value = "bundleId")
    val bundleId: String? = null
)
