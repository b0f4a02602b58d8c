package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * When a device configuration update fails, a failure response MAY be returned
 * to indicate the reason.
 */
@Serializable
data class DeviceConfigurationFailureResponse(
    val reason: DeviceConfigurationFailureReason? = null
)
