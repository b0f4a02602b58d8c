/*
 * Bundles a dataset header, several sample records and the sync time, and derives a total sample
 * count.
 */
package com.cymetor.ble.client.model

import com.cymetor.ble.model.BleData
import kotlinx.datetime.Instant

data class BleSampleBatch(
    val datasetInfo: BleData,
    val samples: List<BleData>,
    val syncedAt: Instant
) {
    /**
     * Each list entry counts as 12 samples, so 3 entries give 36.
     */
    val samplesCount = samples.size * NUMBER_OF_SAMPLES_IN_HOUR

    companion object {
        const val NUMBER_OF_SAMPLES_IN_HOUR: Int = 12
    }
}
