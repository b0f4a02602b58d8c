/*
 * Models three shapes of synced sample data, each carrying SamplesMetaData: a flat byte-array list
 * with one sync time, batches over a time range, and Gen1 batches with battery status. Being
 * sealed, a `when` over it can be exhaustive.
 */
package com.cymetor.shared.domain.model

import kotlin.ranges.ClosedRange
import kotlinx.datetime.Instant

public sealed interface BleSamples {
    public data class BinaryList(
        val metaData: SamplesMetaData,
        val data: List<ByteArray>,
        val syncedAt: Instant
    ) : BleSamples

    public data class BatchBinary(
        val metaData: SamplesMetaData,
        val timeRange: ClosedRange<Instant>,
        val batches: List<BleSampleBatch>
    ) : BleSamples

    public data class Gen1BatchBinary(
        val metaData: SamplesMetaData,
        val batteryStatus: BatteryStatus,
        val timeRange: ClosedRange<Instant>,
        val batches: List<BleGen1SampleBatch>
    ) : BleSamples
}
