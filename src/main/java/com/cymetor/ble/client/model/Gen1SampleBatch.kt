/*
 * Groups a dataset header, one sample record and the sync time.
 */
package com.cymetor.ble.client.model

import com.cymetor.ble.model.BleData
import kotlinx.datetime.Instant

data class Gen1SampleBatch(
    val datasetInfo: BleData,
    val samples: BleData,
    val syncedAt: Instant
)
