/*
 * Serializable record pairing a device serial number with a mode name.
 */
package com.cymetor.shared.domain

import kotlinx.serialization.Serializable

@Serializable
data class DevicePresentation(val serialNumber: String, val modeValueName: String)
