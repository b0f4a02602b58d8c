/*
 * Turns a battery level response into BatteryData with the level converted by toInt, or returns
 * null when no level is present.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp.model.BatteryLevelResponse
import com.cymetor.shared.domain.model.BatteryData

internal fun BatteryLevelResponse.asDomainModel(): BatteryData? {
    this.batteryLevel?.let { batteryLevel ->
        return BatteryData(batteryLevel = batteryLevel.toInt())
    }
    return null
}
