/*
 * Serializable wrapper whose optional message carries an AddDeviceResult, defaulting to null.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddDeviceResponse (

    @SerialName("message")
    val message: AddDeviceResult? = null

)
