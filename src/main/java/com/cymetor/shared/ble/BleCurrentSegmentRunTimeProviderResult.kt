package com.cymetor.shared.ble

import com.cymetor.shared.domain.model.BleError

/**
 * Result of the [BleCurrentSegmentRunTimeProvider.getCurrentSegmentRunTime] call.
 */
sealed interface BleCurrentSegmentRunTimeProviderResult {
    /**
     * The call was successful.
     */
    data class Success(val time: Int) : BleCurrentSegmentRunTimeProviderResult

    /**
     * The call failed.
     */
    data class Failure(val error: BleError) : BleCurrentSegmentRunTimeProviderResult
}
