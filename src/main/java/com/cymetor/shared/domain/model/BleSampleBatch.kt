/*
 * Holds a synced batch as a header byte array plus a list of sample byte arrays, with sync time
 * and sample count, and overrides equality for the arrays.
 */
package com.cymetor.shared.domain.model

import kotlinx.datetime.Instant

@Suppress("ArrayInDataClass")
public data class BleSampleBatch(
    val dataSetInfo: ByteArray,
    val samples: List<ByteArray>,
    val syncedAt: Instant,
    val sampleCount: Long
) {
    // Equality ignores syncedAt and sampleCount.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as BleSampleBatch
        // The header is compared by content, since plain array equality would compare references.
        if (!dataSetInfo.contentEquals(other.dataSetInfo)) return false
        // The sample list is compared with List equality, so order and length matter.
        if (samples != other.samples) return false
        return true
    }

    override fun hashCode(): Int {
        return dataSetInfo.contentHashCode() * 31 + samples.hashCode()
    }
}
