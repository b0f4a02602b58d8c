/*
 * Translates each domain DeviceType into the analytics TrackingDeviceType that has the same name,
 * for attaching to tracked events.
 */
package com.cymetor.shared.converter.analytics

import com.cymetor.analytics.TrackingDeviceType
import com.cymetor.shared.domain.model.DeviceType

/**
 * An exhaustive mapping with no else branch, so any new DeviceType stops compilation until a
 * tracking counterpart is added. UNKNOWN is passed through rather than dropped.
 */
fun DeviceType.asTrackingDeviceType(): TrackingDeviceType {
    return when(this) {
        DeviceType.WAVE -> TrackingDeviceType.WAVE
        DeviceType.WAVE_GEN2 -> TrackingDeviceType.WAVE_GEN2
        DeviceType.WAVE_MINI -> TrackingDeviceType.WAVE_MINI
        DeviceType.WAVE_PLUS -> TrackingDeviceType.WAVE_PLUS
        DeviceType.HUB -> TrackingDeviceType.HUB
        DeviceType.VIEW_PLUS -> TrackingDeviceType.VIEW_PLUS
        DeviceType.VIEW_POLLUTION -> TrackingDeviceType.VIEW_POLLUTION
        DeviceType.VIEW_RADON -> TrackingDeviceType.VIEW_RADON
        DeviceType.WAVE_ENHANCE -> TrackingDeviceType.WAVE_ENHANCE
        DeviceType.HOME -> TrackingDeviceType.HOME
        DeviceType.HOME_GEN2 -> TrackingDeviceType.HOME_GEN2
        DeviceType.AIR_PURIFIER -> TrackingDeviceType.AIR_PURIFIER
        DeviceType.UNKNOWN -> TrackingDeviceType.UNKNOWN
    }
}
