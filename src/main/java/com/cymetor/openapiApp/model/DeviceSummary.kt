/*
 * Holds one device's summary, decoded with kotlinx.serialization: its sensor readings, the sensors
 * behind its air rating, its serial number and its setup state, with optional status fields that
 * default to null when missing.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceSummary(
    val sensorValues: List<AverageOrCurrentSensorValue>,

    val airRatingSensors: List<NgAppSensorType>,
    val serialNumber: String,
    val setupNecessary: Boolean,
    val segment: Segment,
    val airRating: IaqRating,

    @Deprecated("This property is deprecated.")
    val connectivityMode: ConnectivityMode? = null,
    val latestSample: String? = null,
    val actingAsAHub: Boolean? = null,
    val offline: Boolean? = null
) {
    @Serializable
    enum class ConnectivityMode(val value: String) {
        @SerialName("ble")
        BLE("ble"),

        @SerialName("wifi")
        WIFI("wifi"),

        @SerialName("smartlink")
        SMARTLINK("smartlink"),

        @SerialName("ethernet")
        ETHERNET("ethernet"),

        @SerialName("unsupported")
        UNSUPPORTED("unsupported")
    }
}
