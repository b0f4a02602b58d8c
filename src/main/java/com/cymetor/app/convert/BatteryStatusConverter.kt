package com.cymetor.app.convert

import com.cymetor.shared.domain.model.BatteryStatus

/**
 * Millivolts and percent are copied unchanged.
 */
fun com.cymetor.ble.model.BatteryStatus.asDomainModel(): BatteryStatus {
    return BatteryStatus(
        voltageMV = voltageMV,
        percent = percent
    )
}
