/*
 * Unwraps each BLE data wrapper into its raw byte array and widens the sample count to Long for
 * the domain batch.
 */
package com.cymetor.app.convert

import com.cymetor.ble.model.BleData
import com.cymetor.shared.domain.model.BleSampleBatch

fun com.cymetor.ble.client.model.BleSampleBatch.asDomainModel(): BleSampleBatch {
    return BleSampleBatch(
        dataSetInfo = datasetInfo.byteArray,
        samples = samples.map(BleData::byteArray),
        syncedAt = syncedAt,
        sampleCount = samplesCount.toLong()
    )
}
