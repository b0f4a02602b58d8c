/*
 * Bundles raw BLE data with a record number, the current sensor and dataset indexes, and the
 * totals of records, sensors and datasets.
 */
package com.cymetor.ble.parse.gen1

import com.cymetor.ble.model.BleData

data class CountMeasurementsRecords(
    val rawData: BleData,
    val numRecord: Int,
    val currentSensorIndex: Int,
    val currentDatasetIndex: Int,
    val totalNumRec: Int,
    val totalNumSensors: Int,
    val totalNumDatasets: Int,
)
