/*
 * Contract for counting the samples of one batch and reading a device's batches as Batch values.
 */
package com.cymetor.shared.db.samples.mapper

import com.cymetor.shared.domain.model.DeviceId

interface SampleFetcher {
    fun fetchCount(deviceId: DeviceId, batchId: Long): Long
    fun fetch(deviceId: DeviceId, maxSamplesInBatch: Long): List<Batch>
}
