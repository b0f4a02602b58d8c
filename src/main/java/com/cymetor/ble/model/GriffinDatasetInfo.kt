/*
 * Interprets a response buffer of at least 14 bytes that describes one Griffin dataset. Validity,
 * base time, dataset number and available record count are read from fixed byte ranges and decoded
 * lazily. numberOfRecordsFetch is the only mutable state; callers set it to record how many
 * records to fetch.
 */
package com.cymetor.ble.model

import com.cymetor.ble.asHexString
import com.cymetor.ble.asUInt
import com.cymetor.ble.uInt16
import com.cymetor.ble.uInt8

import kotlinx.datetime.Instant

@OptIn(ExperimentalUnsignedTypes::class)
class GriffinDatasetInfo (
    val index: Int,
    val bleData: BleData
) {
    companion object {
        private const val SUCCESS_CODE: Byte = 0x00
        private const val VALID_SIZE: Int = 14

        /**
         * A buffer is valid only when it has at least 14 bytes, byte 0 is 2 and byte 1 is 0; the
         * getOrNull fallbacks cannot trigger after the size check.
         */
        fun isValid(byteArray: ByteArray): Boolean {
            if (byteArray.size < VALID_SIZE) {
                return false
            }

            val firstByte = byteArray.getOrNull(0) ?: return false
            val secondByte = byteArray.getOrNull(1) ?: return false

            if (firstByte != 2.toByte() || secondByte != SUCCESS_CODE) {
                return false
            }
            return true
        }
    }

    private val baseTimeRange: IntRange = 2..5
    private val availableRecordsCountRange: IntRange = 12..13
    private val datasetNumberRange = 6..6

    /**
     * Starts at 0; shouldFetchAll compares it with availableRecordsCount.
     */
    var numberOfRecordsFetch: UShort = 0U

    val byteArray: ByteArray by lazy {
        bleData.byteArray
    }

    private val baseTimeByteArray: ByteArray by lazy {
        byteArray.sliceArray(baseTimeRange)
    }

    private val baseTimeSeconds: UInt by lazy {
        baseTimeByteArray.asUInt()
    }

    val baseTime: Instant by lazy {
        Instant.fromEpochSeconds(baseTimeSeconds.toLong())
    }

    val datasetNumber: Int by lazy {
        if (isValid) {
            uInt8(byteArray.sliceArray(datasetNumberRange)[0])
        } else {
            0
        }
    }

    val availableRecordsCount: UShort by lazy {
        if (isValid) {
            val bytes = byteArray.sliceArray(availableRecordsCountRange)
            // uInt16 receives byte 13 first, then byte 12.
            uInt16(bytes[1], bytes[0]).toUShort()
        } else {
            0U
        }
    }

    /**
     * False only when all four base-time bytes, 2 to 5, are 0xFF.
     */
    val isBaseTimeValid: Boolean
        get() = !baseTimeByteArray.all { byte -> byte == (-1).toByte() }

    val isValid: Boolean
        get() = Companion.isValid(byteArray)

    /**
     * Checks bytes 2 to 13, the whole body after the two header bytes; an invalid buffer is never
     * reported as all 0xFF.
     */
    val isAll0xFFs: Boolean
        get() {
            if (!isValid) {
                return false
            }
            val array = byteArray.sliceArray(2..13)
            return array.all { it == (-1).toByte() }
        }

    fun shouldFetchAll(): Boolean {
        return (numberOfRecordsFetch >= availableRecordsCount)
    }

    /**
     * True when the dataset starts at or before the given time; false for invalid buffers.
     */
    fun isBaseTimeInRange(ofFromTime: Instant): Boolean {
        if (!isValid) {
            return false
        }
        return baseTime <= ofFromTime
    }

    fun hasRecords(): Boolean {
        return (availableRecordsCount.toUInt() > 0U)
    }

    /**
     * Base time plus one hour per record, e.g. 5 records give base time plus 18000 seconds.
     */
    val latestSampleHourTime: Instant by lazy {
        val timeDiffSec = (availableRecordsCount.toInt() * 3600)
        Instant.fromEpochSeconds(baseTimeSeconds.toLong() + timeDiffSec)
    }

    override fun toString(): String {
        // baseTime is printed only when the buffer reaches byte 5, so toString can still describe
        // short buffers.
        return "GriffinDatasetInfo{index=$index, baseTime=${if (byteArray.size > baseTimeRange.last) baseTime else null}, datasetNumber=$datasetNumber, numberOfRecords=${availableRecordsCount.toString()}, numberOfRecordsFetch=${numberOfRecordsFetch.toString()}, bleData=${bleData.byteArray.asHexString()} }"
    }
}
