package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * The [DeviceConnectivityChangeRequest] object describes a connectivity change
 * request to provide to a device.
 */
@Serializable
data class DeviceConnectivityChangeRequest(
    val desiredConnectivity: ConnectivityMode
)
