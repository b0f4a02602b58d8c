/*
 * Wraps the outcome of a sample fetch as either the fetched samples or a BLE error.
 */
package com.cymetor.shared.ble

import com.cymetor.shared.domain.model.BleError
import com.cymetor.shared.domain.model.BleSamples

sealed interface BleSampleProviderResult {
    data class Success(val samples: BleSamples) : BleSampleProviderResult

    data class Failure(val error: BleError) : BleSampleProviderResult
}
