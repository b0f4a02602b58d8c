/*
 * Holds the values for adding a device (location, room, MAC, serial number and optional extras) as
 * a kotlinx.serialization type.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * The first five fields are required; the last four default to null, so input may omit them.
 */
@Serializable
data class AddDeviceRequest(
    val isSetupNecessary: Boolean,
    val locationId: String,
    val mac: String,
    val roomName: String,
    val serialNumber: String,
    val checkCode: String? = null,
    val connectivityMode: ConnectivityMode? = null,
    val segmentStart: String? = null,
    val deviceToken: String? = null,
)
