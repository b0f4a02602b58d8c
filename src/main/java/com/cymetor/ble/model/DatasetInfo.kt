/*
 * Wraps one parsed dataset header: a base time in epoch seconds plus hourly slot counts. Slot i
 * falls at the base time plus i hours, and the available slots are the last availableHoursCount of
 * hoursCount. The raw bytes, the base time and the latest slot time are each computed once, on
 * first access.
 */
package com.cymetor.ble.model

import com.cymetor.ble.asHexString
import kotlinx.datetime.Instant
import kotlin.math.max

class DatasetInfo internal constructor(
    val index: Int,
    val bleData: BleData,
    val baseTimeByteArray: ByteArray,
    val baseTimeSeconds: UInt,
    val hoursCount: UShort,
    val availableHoursCount: UShort,
    val isValid: Boolean,
    val validSize: Int
) {
    private val byteArrayLazy = lazy {
        bleData.byteArray
    }
    val byteArray: ByteArray
        get() = byteArrayLazy.value
    private val baseTimeLazy = lazy {
        Instant.fromEpochSeconds(baseTimeSeconds.toLong())
    }

    val baseTime: Instant
        get() = baseTimeLazy.value

    private val latestSampleHourTimeLazy = lazy {
        // Clamped at 0, so with hoursCount 0 the latest time equals baseTime rather than one hour
        // before it.
        val latestIndex = max(hoursCount.toInt()-1, 0)
        instantForIndex(latestIndex)
    }

    val latestSampleHourTime: Instant
        get() = latestSampleHourTimeLazy.value

    fun isBaseTimeValid(): Boolean {
        // A base time made entirely of 0xFF bytes counts as invalid; an empty array does too,
        // since all returns true on it.
        return !baseTimeByteArray.all { it == 0xFF.toByte() }
    }

    /**
     * Checks only the available slots, from hoursCount minus availableHoursCount up to hoursCount
     * exclusive, and returns the first slot at or after fromTime. For example, 10 hours with 3
     * available checks slots 7, 8 and 9. Returns null when no slot qualifies or none are
     * available.
     */
    fun findFirstIndexInTime(fromTime: Instant): Int? {
        val firstIndex = hoursCount.toInt() - availableHoursCount.toInt()
        val lastIndex = hoursCount.toInt()
        for(index in firstIndex ..< lastIndex) {
            if(fromTime <= instantForIndex(index)) { return index }
        }
        return null
    }

    private fun instantForIndex(index: Int): Instant {
        // Each index adds 3,600 seconds, one hour, to the base time.
        return Instant.fromEpochSeconds(baseTimeSeconds.toLong() + index * 3_600)
    }

    fun isBaseTimeInRange(ofFromTime: Instant): Boolean {
        if(!isValid) {return false}
        return baseTime <= ofFromTime
    }

    fun isAll0xFFs(): Boolean {
        if(!isValid) {return false}
        val data = byteArray
        val numDataBytes = validSize
        // Skips the first four bytes and checks up to validSize; if validSize is 4 or less the
        // slice is empty and the method returns true.
        val dataArray = data.sliceArray(4..<numDataBytes)
        return !dataArray.any { it != 0xFF.toByte() }
    }

    fun hasRecords(): Boolean {
        return availableHoursCount.toUInt() > 0u
    }

    override fun toString(): String {
        return "DatasetInfo{" +
                "index=$index" +
                ", baseTime=$baseTime" +
                ", latestSampleHourTime=$latestSampleHourTime" +
                ", numberOfHours=$hoursCount" +
                ", availableHoursCount=$availableHoursCount" +
                ", bleData=${bleData.byteArray.asHexString()} }"
    }
}
