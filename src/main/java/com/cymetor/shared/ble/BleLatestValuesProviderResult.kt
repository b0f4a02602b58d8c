package com.cymetor.shared.ble

import com.cymetor.shared.domain.model.SensorType

/**
 * Result of the [BleLatestValuesProvider.get] call.
 */
sealed interface BleLatestValuesProviderResult {
    /**
     * The call was successful.
     */
    data class Success(val latestValues: Map<SensorType, Float>) : BleLatestValuesProviderResult

    /**
     * The call failed.
     */
    data class BleError(val error: com.cymetor.shared.domain.model.BleError) : BleLatestValuesProviderResult

    /**
     * This method is not implemented.
     */
    data class NotImplemented(val info: String) : BleLatestValuesProviderResult
}
