/*
 * Selects devices: all of them, a single device by ID, or those of one platform.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.Platform

public sealed interface DeviceFilter {
    public data object All : DeviceFilter
    public data class DeviceId(val deviceId: com.cymetor.shared.domain.model.DeviceId) :
        DeviceFilter

    public data class DevicePlatform(val platform: Platform) : DeviceFilter
}
