/*
 * Declares a suspending source that fetches a device's samples for a time range and reports
 * progress through a callback while it runs.
 */
package com.cymetor.shared.ble

import com.cymetor.shared.domain.model.DeviceId
import kotlin.ranges.ClosedRange
import kotlinx.datetime.Instant

interface BleTimeBasedSampleProvider {
    /**
     * onProgress receives progress as a Float.
     */
    suspend fun getSamples(
        deviceId: DeviceId,
        syncPointer: ClosedRange<Instant>,
        onProgress: (Float) -> Unit,
    ): BleSampleProviderResult
}
