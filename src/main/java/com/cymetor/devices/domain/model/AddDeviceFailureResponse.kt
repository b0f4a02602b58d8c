/*
 * Holds an optional failure reason, which decodes to null when the field is missing from the
 * input.
 */
package com.cymetor.devices.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class AddDeviceFailureResponse(
    val reason: String? = null,
)
