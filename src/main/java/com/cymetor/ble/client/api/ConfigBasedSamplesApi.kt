/*
 * Declares getSamples without a date range, unlike the time-based variant, reporting Float
 * progress through onProgress.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.BleSamples

/**
 * Provides access to historical samples.
 */
public interface ConfigBasedSamplesApi : BleApi {
    public suspend fun getSamples(onProgress: (progress: Float) -> Unit): CommandResult<BleSamples>
}
