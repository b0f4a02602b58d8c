/*
 * Holds a device's serial number and mode value name as strings that kotlinx.serialization can
 * encode and decode.
 */
package com.cymetor.devices.domain

import kotlinx.serialization.Serializable

@Serializable
data class DevicePresentation(
    val serialNumber: String,
    val modeValueName: String
)
