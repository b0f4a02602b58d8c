/*
 * Serializable pair of desired and reported connectivity modes, each left null when absent from
 * input.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class ConnectivityMetaData(
    val desiredConnectivityMode: ConnectivityModeWithTimeStamp? = null,
    val reportedConnectivityMode: ConnectivityModeWithTimeStamp? = null
)
