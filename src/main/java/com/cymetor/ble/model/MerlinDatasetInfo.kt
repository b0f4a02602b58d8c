/*
 * Interprets a response buffer of at least 34 bytes describing one Merlin dataset slot, as read by
 * MerlinBleSamplesApi.getDatasetInfo. Fields come from fixed byte ranges and are decoded lazily.
 * numberOfHoursFetch is the only mutable state; the scanner writes it to record how many hours to
 * take from this slot.
 */
package com.cymetor.ble.model

import com.cymetor.ble.asHexString
import com.cymetor.ble.asUInt
import com.cymetor.ble.uInt16
import com.cymetor.ble.uInt8

import kotlinx.datetime.Instant

@OptIn(ExperimentalUnsignedTypes::class)
class MerlinDatasetInfo(
    val index: Int,
    val bleData: BleData
) {
    companion object {
        private const val SUCCESS_CODE: Byte = 0x00
        const val VALID_SIZE: Int = 34

        /**
         * Valid means at least 34 bytes, with byte 0 equal to 3 and byte 1 equal to 0; the
         * getOrNull fallbacks cannot trigger after the size check.
         */
        fun isValid(byteArray: ByteArray): Boolean {
            if (byteArray.size < VALID_SIZE) {
                return false
            }
            val firstByte = byteArray.getOrNull(0) ?: return false
            val secondByte = byteArray.getOrNull(1) ?: return false

            if (firstByte != 3.toByte() || secondByte != SUCCESS_CODE) {
                return false
            }
            return true
        }
    }

    private val baseTimeRange: IntRange = 10..13
    private val availableRecordsCountRange: IntRange = 4..5
    /**
     * The range spans two bytes, but datasetNumber reads only byte 2.
     */
    private val datasetNumberRange = 2..3
    val startAddressRange = 6..9

    var numberOfHoursFetch: UShort = 0U

    val byteArray: ByteArray by lazy {
        bleData.byteArray
    }

    private val baseTimeByteArray: ByteArray by lazy {
        byteArray.sliceArray(baseTimeRange)
    }

    private val baseTimeSeconds: UInt by lazy {
        baseTimeByteArray.asUInt()
    }

    /**
     * Invalid buffers yield 0 instead of decoding bytes 6 to 9.
     */
    val startAddress: UInt by lazy {
        if (isValid) {
            byteArray.sliceArray(startAddressRange).asUInt()
        } else {
            0U
        }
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

    val availableHoursCount: UShort by lazy {
        if (isValid) {
            val bytes = byteArray.sliceArray(availableRecordsCountRange)
            // uInt16 receives byte 5 first, then byte 4.
            uInt16(bytes[1], bytes[0]).toUShort()
        } else {
            0U
        }
    }

    /**
     * Base time plus one hour per available hour, e.g. 24 hours give base time plus 86400 seconds.
     */
    val latestSampleHourTime: Instant by lazy {
        val timeDiffSec = (availableHoursCount.toInt() * 3600)
        Instant.fromEpochSeconds(baseTimeSeconds.toLong() + timeDiffSec)
    }

    val isBaseTimeValid: Boolean
        get() = !baseTimeByteArray.all { it == (-1).toByte() }

    val isValid: Boolean
        get() = Companion.isValid(byteArray)

    /**
     * Covers bytes 2 to 33, every byte after the header; the scanner treats such a slot as the end
     * of the datasets.
     */
    val isAll0xFFs: Boolean
        get() {
            if (!isValid) return false

            val array = byteArray.sliceArray(2..VALID_SIZE - 1)
            return array.all { it == (-1).toByte() }
        }

    /**
     * True once the assigned hours reach the available count, e.g. 30 of 30.
     */
    fun shouldFetchAll(): Boolean {
        return (numberOfHoursFetch >= availableHoursCount)
    }

    /**
     * The scanner uses this as its stop test: true when this slot starts at or before the
     * requested start time.
     */
    fun isBaseTimeInRange(ofFromTime: Instant): Boolean {
        if (!isValid) {
            return false
        }
        return baseTime <= ofFromTime
    }

    fun hasRecords(): Boolean {
        return (availableHoursCount.toUInt() > 0U)
    }

    override fun toString(): String {
        return "MerlinDatasetInfo{index=$index, startAddress=${startAddress.toString()}, baseTime=${baseTime}, datasetNumber=${datasetNumber}, numberOfHours=${availableHoursCount.toString()}, numberOfHoursFetch=${numberOfHoursFetch.toString()}, bleData=${bleData.byteArray.asHexString()} }"
    }
}
