/*
 * Declares a batch lookup of sparkline sensor values for several devices, keyed by device id.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.SparklineSensorValues

interface GetSparklineSensorValuesUseCase {
    @Throws(MissingAccountIdError::class)
    suspend fun run(ids: List<DeviceId>): Map<DeviceId, List<SparklineSensorValues>>
}
