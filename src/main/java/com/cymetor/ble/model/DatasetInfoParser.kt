/*
 * Builds a DatasetInfo from indexed BLE data and validates raw bytes.
 */
package com.cymetor.ble.model

interface DatasetInfoParser {
    fun parse(index: Int, bleData: BleData): DatasetInfo
    fun isValid(byteArray: ByteArray): Boolean
}
