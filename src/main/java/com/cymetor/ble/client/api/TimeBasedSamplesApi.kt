package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.BleSamples
import kotlin.ranges.ClosedRange
import kotlinx.datetime.Instant

/**
 * Provides access to historical samples within a given range.
 */
public interface TimeBasedSamplesApi : BleApi {
    /**
     * dateRange is a closed range, so both endpoints are inclusive; onProgress receives progress
     * as a Float.
     */
    public suspend fun getSamples(
        dateRange: ClosedRange<Instant>,
        onProgress: (progress: Float) -> Unit
    ): CommandResult<BleSamples>
}
