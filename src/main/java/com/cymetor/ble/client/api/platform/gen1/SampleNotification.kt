package com.cymetor.ble.client.api.platform.gen1

import com.cymetor.ble.model.BleData
import kotlinx.datetime.Instant

/**
 * Download Samples Notification Response.
 */
data class SampleNotification(
    /**
     * Raw notification data as received.
     */
    val rawData: BleData,
    val sensorIndex: UInt,
    /**
     * Returns the number of bytes in a sensor sample.
     */
    val numSensorBytes: UInt,
    val recordSequenceNumber: UShort,
    // Meta data
    /**
     * Reference time for the sample times; set only on metadata notifications.
     */
    val baseTime: Instant? = null,
    val datasetIndex: UByte? = null,
    /**
     * Time offset from the previous sample.
     */
    val timeOffset: UInt? = null,
    // samples
    val sensorStatus: UShort? = null,
    val samples: BleData? = null
) {
    /**
     * Return if the notification is metadata.
     */
    fun isMetadataNotification(): Boolean {
        // Only baseTime decides this. A notification with datasetIndex or timeOffset set but no
        // baseTime is not treated as metadata.
        return this.baseTime != null
    }
}
