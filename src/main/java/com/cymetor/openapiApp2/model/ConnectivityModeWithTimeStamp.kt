package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Connectivity mode together with the time it was updated. */
@Serializable

data class ConnectivityModeWithTimeStamp (

    @SerialName(value = "connectivity") val connectivity: ConnectivityMode,

    @SerialName(value = "updatedAt") val updatedAt: kotlin.String

)
