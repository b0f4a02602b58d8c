/*
 * Holds one decoded count record: record number, current indices and totals, plus its raw bytes.
 */
package com.cymetor.ble.parse.gen1

import com.cymetor.ble.model.BleData

data class RecordsDatasetInfo(
    val rawData: BleData,
    val numRecord: Int,
    val currentSensorIndex: Int,
    val currentDatasetIndex: Int,
    val totalNumRec: Int,
    val totalNumSensors: Int,
    val totalNumDatasets: Int,
)
