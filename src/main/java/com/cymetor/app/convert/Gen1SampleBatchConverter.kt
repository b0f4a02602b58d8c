/*
 * Copies a BLE Gen1 sample batch into the domain model, unwrapping the dataset info and the
 * samples into raw byte arrays.
 */
package com.cymetor.app.convert

import com.cymetor.ble.client.model.Gen1SampleBatch
import com.cymetor.shared.domain.model.BleGen1SampleBatch

fun Gen1SampleBatch.asDomainModel() =
    BleGen1SampleBatch(
        dataSetInfo = datasetInfo.byteArray,
        samples = samples.byteArray,
        syncedAt = syncedAt,
    )
