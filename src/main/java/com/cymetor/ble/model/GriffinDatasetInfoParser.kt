/*
 * Turns a raw dataset-info response into a DatasetInfo. isValid accepts an array only if it has at
 * least VALID_SIZE bytes, byte 0 equals 2 and byte 1 equals SUCCESS_CODE. parse reuses that
 * verdict, then reads a base time and two 16-bit counts at the ranges declared alongside this
 * parser. The values are lazy and fall back to an empty array or zero.
 */
package com.cymetor.ble.model

import com.cymetor.ble.asUInt
import com.cymetor.ble.uInt16

internal class GriffinDatasetInfoParser : DatasetInfoParser {
    override fun isValid(byteArray: ByteArray): Boolean {
        if (byteArray.size >= VALID_SIZE) {
            val status = byteArray.getOrNull(1)
            val model = byteArray.getOrNull(0)

            if (status != null &&
                model != null
            ) {
                val isSuccess = status == SUCCESS_CODE
                val isGriffin = model == 2.toByte()

                return isSuccess && isGriffin
            }
        }
        return false
    }

    override fun parse(
        index: Int,
        bleData: BleData,
    ): DatasetInfo {
        val byteArray = bleData.byteArray
        val isValid = isValid(bleData.byteArray)
        // The base time depends only on length, not on validity, so an invalid response of six or
        // more bytes still yields its bytes 2..5. A shorter array gives an empty array, and
        // baseTimeUInt then becomes 0.
        val baseTime by lazy { if (byteArray.size > baseTimeRange.last) byteArray.sliceArray(baseTimeRange) else ByteArray(0) }
        val baseTimeUInt by lazy { if (baseTime.isEmpty()) 0U else baseTime.asUInt() }
        // Counts are stored little endian: low byte first
        val recordsCount: UShort by lazy { if (isValid) byteArray.sliceArray(recordsCountRange).let { uInt16(it[1], it[0]) }.toUShort() else 0U }
        // Decoded like recordsCount, from bytes 12..13; for example 0x10, 0x01 read low byte first
        // give 272. Any invalid response gives 0.
        val availableRecords: UShort by lazy {
            if (isValid) {
                byteArray
                    .sliceArray(availableRecordsCountRange)
                    .let { uInt16(it[1], it[0]) }
                    .toUShort()
            } else {
                0U
            }
        }

        return DatasetInfo(
            index = index,
            bleData = bleData,
            baseTimeByteArray = baseTime,
            baseTimeSeconds = baseTimeUInt,
            hoursCount = recordsCount,
            availableHoursCount = availableRecords,
            isValid = isValid,
            13,
        )
    }
}
