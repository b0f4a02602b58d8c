package com.cymetor.app.convert

import com.cymetor.shared.domain.model.BatteryStatus

/**
 * Millivolts and percent are copied unchanged. Only the field name changes to percentage.
 */
fun com.cymetor.ble.model.BatteryStatus.asDomainModel(): BatteryStatus {
    return BatteryStatus(
        voltageMV = voltageMV,
        percentage = percent
    )
}
