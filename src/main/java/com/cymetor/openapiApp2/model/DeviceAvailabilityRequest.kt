/*
 * Serializable request identifying a device by mac and serial number; segmentStart may be omitted
 * and defaults to null.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceAvailabilityRequest (

    val mac: String,

    val serialNumber: String,

    val segmentStart: String? = null

)
