/*
 * Serializable wrapper whose devices list of DeviceMetadata entries is required.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class LocationDevicesResponse(
    val devices: List<DeviceMetadata>
)
