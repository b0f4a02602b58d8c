/*
 * Converts each of the three BLE sample shapes into its domain counterpart. Metadata goes through
 * its own asDomainModel, raw data and batches are unwrapped to byte arrays by the batch converter,
 * and time ranges and sync times pass through unchanged. Only the Gen1 batch shape also converts a
 * battery status.
 */
package com.cymetor.app.convert

import com.cymetor.ble.model.BleData
import com.cymetor.ble.model.BleSamples

fun BleSamples.asDomainModel(): com.cymetor.shared.domain.model.BleSamples {
    return when (this) {
        is BleSamples.BinaryList -> com.cymetor.shared.domain.model.BleSamples.BinaryList(
            metaData = this.metaData.asDomainModel(),
            data = this.data.map(BleData::byteArray),
            syncedAt = this.syncedAt
        )

        is BleSamples.BatchBinary -> com.cymetor.shared.domain.model.BleSamples.BatchBinary(
            metaData = this.metaData.asDomainModel(),
            timeRange = this.timeRange,
            batches = this.batches.map { it.asDomainModel() }
        )

        is BleSamples.Gen1BatchBinary -> com.cymetor.shared.domain.model.BleSamples.Gen1BatchBinary(
            metaData = this.metaData.asDomainModel(),
            timeRange = this.timeRange,
            batches = this.batches.map { it.asDomainModel() },
            batteryStatus = this.batteryStatus.asDomainModel()
        )
    }
}
