package com.cymetor.ble.client.api.platform.gen1

import com.cymetor.ble.parse.gen1.RecordsDatasetInfo
import kotlinx.datetime.Instant
import kotlin.time.Duration.Companion.hours

class Gen1DatasetInfo(
    val recordsDatasetInfo: RecordsDatasetInfo,
    val baseTimeDatasetInfo: BaseTimeDatasetInfo
) {
    /**
     * Dataset index, or 0 if it is not set.
     */
    val index: Int = baseTimeDatasetInfo.datasetIndex?.toInt() ?: 0

    /**
     * baseTime is date and time of the first record of dataset, in UTC time.
     */
    val baseTime: Instant? = baseTimeDatasetInfo.baseTime

    /**
     * numRecords is number of records written to dataset (if full it would have total number of
     * records).
     */
    val availableNumberOfRecords = recordsDatasetInfo.numRecord

    /**
     * totalNumRec is total number of sample records for this dataset index.
     */
    val totalNumberOfRecords = recordsDatasetInfo.totalNumRec

    /**
     * This is the index of the oldest record still held. A total of 100 with 40 available gives
     * 60.
     */
    val minIndex = totalNumberOfRecords - availableNumberOfRecords

    val totalNumberOfDatasets = recordsDatasetInfo.totalNumDatasets

    fun isBaseTimeValid() = baseTime != null

    val latestSampleHourTime by lazy {
        baseTime?.let {
            // This is one hour past the last record, so 10 records give baseTime plus 10 hours. It
            // is null without a base time.
            baseTime.plus(recordsDatasetInfo.totalNumRec.hours)
        }
    }

    /**
     * @param range list of indexes, 0 based.
     */
    fun getTimeStamps(range: IntRange): List<Instant> = range.map {
        // Index i maps to baseTime plus i+1 hours. This throws when baseTime is null, so check
        // isBaseTimeValid first.
        instantForIndex(it + 1)!!
    }

    private fun instantForIndex(index: Int) = baseTime?.plus(index.hours)

    /**
     * @param [fromTime] tries to find the index of hour where this time stamp starts
     */
    fun findFirstIndexInTime(fromTime: Instant): Int? {
        baseTime ?: return null
        // Here index i maps to baseTime plus i hours. The scan returns null if fromTime is later
        // than every record hour.
        for (i in 0 until totalNumberOfRecords) {
            val thisIndexTime = instantForIndex(i)!!
            if (fromTime <= thisIndexTime) {
                return i
            }
        }
        return null
    }

    /**
     * @param [fromTime] checks if base time is on or before the supplied time
     */
    fun isBaseTimeInRange(fromTime: Instant): Boolean {
        return if (baseTime == null) {
            false
        } else {
            baseTime <= fromTime
        }
    }

    fun isAll0xFFs(): Boolean {
        return isAll0xFFs(recordsDatasetInfo.rawData.byteArray) && isAll0xFFs(
            baseTimeDatasetInfo.rawData.byteArray
        )
    }

    private fun isAll0xFFs(byteArray: ByteArray): Boolean {
        // The first two bytes are skipped. Arrays of two bytes or fewer count as all 0xFF.
        byteArray.sliceArray(2 until byteArray.size).forEach {
            if (it != (-1).toByte()) {
                return false
            }
        }
        return true
    }

    fun hasRecords() = recordsDatasetInfo.numRecord > 0

    fun isValid() = baseTime != null

    override fun toString(): String {
        return "DatasetInfo{" +
                "record=" + recordsDatasetInfo +
                ", baseTime=" + baseTimeDatasetInfo +
                " }"
    }
}
