/*
 * Reads joined Gen1 batch rows for a device and turns each complete row into a Gen1Batch through
 * the row's from extension. Counting is not supported.
 */
package com.cymetor.shared.db.samples.mapper

import com.cymetor.shared.db.samples.dao.BatchDao
import com.cymetor.shared.domain.model.DeviceId

internal class Gen1SampleFetcherImpl(
    private val batchDao: BatchDao,
) : Gen1SampleFetcher {
    /**
     * maxSamplesInBatch is not used; every stored Gen1 batch of the device is returned.
     */
    override fun fetch(deviceId: DeviceId, maxSamplesInBatch: Long): List<Batch> {
        return batchDao.selectGen1BatchesByDeviceId(deviceId)
            .filter {
                it.gen1_batch_data_set_info != null && it.gen1_batch_sample_data != null && it.gen1_battery_status != null
            }.map {
                val samples = Sample(it.batch_id, it.gen1_batch_sample_data!!)
                it.from(it.gen1_batch_data_set_info!!, samples, it.gen1_battery_status!!)
            }
    }

    /**
     * Always throws an IllegalStateException through error.
     */
    override fun fetchCount(deviceId: DeviceId, batchId: Long): Long =
        error("We don't know the count.")
}
