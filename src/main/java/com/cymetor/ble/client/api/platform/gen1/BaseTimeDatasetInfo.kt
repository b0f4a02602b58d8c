/*
 * Holds one parsed notification's raw bytes and sensor fields; the optional fields default to
 * null.
 */
package com.cymetor.ble.client.api.platform.gen1

import com.cymetor.ble.model.BleData
import kotlinx.datetime.Instant

data class BaseTimeDatasetInfo(
    val rawData: BleData,
    val sensorIndex: UInt,
    val numSensorBytes: UInt,
    val recordSequenceNumber: UShort,
    val baseTime: Instant? = null,
    val datasetIndex: UByte? = null,
    val timeOffset: UInt? = null,
    val sensorStatus: UShort? = null,
    val samples: BleData? = null
) {
    /**
     * Decided by baseTime alone; the other optional fields are ignored.
     */
    fun isMetadataNotification(): Boolean {
        return baseTime != null
    }
}
