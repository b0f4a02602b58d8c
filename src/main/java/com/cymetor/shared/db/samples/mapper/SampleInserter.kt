/*
 * Contract for storing a device's BLE samples and returning the ids of the new rows.
 */
package com.cymetor.shared.db.samples.mapper

import com.cymetor.shared.domain.model.BleSamples
import com.cymetor.shared.domain.model.DeviceId

interface SampleInserter {
    fun insert(deviceId: DeviceId, samples: BleSamples): Collection<Long>
}
