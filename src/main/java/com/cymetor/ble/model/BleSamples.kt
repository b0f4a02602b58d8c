/*
 * Models synced sample data in three shapes: a flat list of raw records with its sync time,
 * batches over a time range, and first-generation batches that also carry battery status.
 * Consumers can branch on the sealed interface with an exhaustive when.
 */
package com.cymetor.ble.model

import com.cymetor.ble.client.model.BleSampleBatch
import com.cymetor.ble.client.model.Gen1SampleBatch
import kotlinx.datetime.Instant
import kotlin.ranges.ClosedRange

sealed interface BleSamples {
    /**
     * Holds the raw records as received, with the time they were synced.
     */
    data class BinaryList(val metaData: SamplesMetaData,
                          val data: List<BleData>,
                          val syncedAt: Instant
    ) : BleSamples
    {
        // Prints only the number of records, keeping the bytes out of logs.
        override fun toString(): String = "BleSamples::BinaryList{" +
                "metaData=" + metaData +
                "totalSamples=" + data.size +
                ", }"
    }


    /**
     * Covers an inclusive time range split into batches.
     */
    data class BatchBinary(val metaData: SamplesMetaData, val timeRange: ClosedRange<Instant>, val batches: List<BleSampleBatch>): BleSamples {
        /**
         * Computed once at construction by summing each batch's samplesCount; an empty batch list
         * gives 0.
         */
        val totalSamplesCount = batches.sumOf { it.samplesCount }
        override fun toString(): String = "BleSamples::BatchBinary{" +
                "metaData=" + metaData +
                "from=" + timeRange.start +
                ", to=" + timeRange.endInclusive +
                ", totalSamples=" + totalSamplesCount +
                ", batches=" + batches.size +
                "}"
    }

    /**
     * Same shape as BatchBinary but with first-generation batches, plus battery status.
     */
    data class Gen1BatchBinary(val metaData: SamplesMetaData, val batteryStatus: BatteryStatus, val timeRange: ClosedRange<Instant>, val batches: List<Gen1SampleBatch>): BleSamples {
        override fun toString(): String = "BleSamples::BatchBinary{" +
                "metaData=" + metaData +
                "batteryStatus=" + batteryStatus +
                "from=" + timeRange.start +
                ", to=" + timeRange.endInclusive +
                ", batches=" + batches.size +
                "}"
    }
}
