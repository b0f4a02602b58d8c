/*
 * Holds one synced Gen1 batch as two raw byte arrays plus its sync time, and replaces the
 * data-class equality with a content-based one for the arrays.
 */
package com.cymetor.shared.domain.model

import kotlinx.datetime.Instant

@Suppress("ArrayInDataClass")
public data class BleGen1SampleBatch(
    val dataSetInfo: ByteArray,
    val samples: ByteArray,
    val syncedAt: Instant
) {
    // Equality compares array contents only; syncedAt is ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact-class check means a subclass instance never equals this one, even with
        // identical bytes.
        if (other == null || javaClass != other.javaClass) return false
        other as BleGen1SampleBatch
        if (!dataSetInfo.contentEquals(other.dataSetInfo)) return false
        if (!samples.contentEquals(other.samples)) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the two content hashes so batches that are equal under equals also hash alike.
        return dataSetInfo.contentHashCode() * 31 + samples.contentHashCode()
    }
}
