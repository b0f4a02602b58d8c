/*
 * Holds a MAC, segment name, location ID and serial number for serialization; checkCode,
 * setupNecessary and deviceToken default to null, so callers may omit them.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class PairDeviceRequest(
    val mac: String,
    val segmentName: String,
    val locationId: String,
    val serialNumber: String,
    val checkCode: String? = null,
    val setupNecessary: Boolean? = null,
    val deviceToken: String? = null
)
