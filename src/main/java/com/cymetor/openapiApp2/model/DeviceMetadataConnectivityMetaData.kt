package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * Reported mode reuses the desired-mode type; absent keys decode as null.
 */
@Serializable
data class DeviceMetadataConnectivityMetaData(
    /**
     * Optional desired connectivity mode
     * @default null
     */
    val desiredConnectivityMode: ConnectivityMetaDataDesiredConnectivityMode? = null,
    /**
     * Optional reported connectivity mode
     * @default null
     */
    val reportedConnectivityMode: ConnectivityMetaDataDesiredConnectivityMode? = null,
)
