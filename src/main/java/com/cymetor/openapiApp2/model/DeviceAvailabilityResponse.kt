/*
 * Serializable reply with an optional DeviceAvailability result and a nullable
 * segmentStartAccepted flag, both null when absent.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceAvailabilityResponse (

    val result: DeviceAvailability? = null,

    val segmentStartAccepted: Boolean? = null

)
