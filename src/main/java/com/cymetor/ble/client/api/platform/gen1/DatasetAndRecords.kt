package com.cymetor.ble.client.api.platform.gen1

import com.cymetor.ble.model.BleData
import kotlinx.datetime.Instant

/**
 * Represents a dataset with its related metadata and records.
 *
 * @property datasetInfoRawData The raw BLE dataset information.
 * @property records The list of raw sensor records in the dataset.
 * @property recordRange The range of indices for the records.
 * @property cycles The number of cycles in the dataset.
 * @property timestamps The list of timestamps for the records.
 */
data class DatasetAndRecords(
    val datasetInfoRawData: BleData,
    val records: List<RawSensorRecords>,
    val recordRange: IntRange,
    val cycles: UShort,
    val timestamps: List<Instant>
)
