/*
 * Serializable pairing of a connectivity mode with its update time, kept as an unparsed string.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class ConnectivityMetaDataDesiredConnectivityMode(
    val connectivity: ConnectivityMode,
    val updatedAt: String,
)
