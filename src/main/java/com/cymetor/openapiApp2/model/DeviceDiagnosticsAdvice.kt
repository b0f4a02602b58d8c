package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * Diagnostics about a device.
 */
@Serializable
    data class DeviceDiagnosticsAdvice(
        // Serial number of device
        val serialNumber: String,
        // Device nickname
        val deviceName: String,
        // The unique ID of the location where the device is located
        val locationId: String,
        // Name of the location, eg. &quot;Living room&quot;
        val locationName: String,
        // Number of days since the device was registered/created in the API
        val daysSinceCreated: Int,
        // If the last set of sensor values are valid or not
        val hasError: Boolean,
        // If the device produces values that are likely to be anomalies
        val anomaly: Boolean,
        val dataGaps: DiagnosticsAdviceDataGaps,
        // Number of days since the device produced values. &lt;code&gt;null&lt;/code&gt; if the device never had any valid sensor values.
        val daysSinceUpdated: Int? = null,
        val content: DiagnosticsAdviceContent? = null,
) {

}
