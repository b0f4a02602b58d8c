/*
 * Serializable sealed choice of device scope for a sync: no filter, one device id, or one
 * platform.
 */
package com.cymetor.devices.usecase

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import unnamed.Platform

@Serializable
sealed interface DeviceFilter {
    @Serializable
    data object NoFilter : DeviceFilter

    @Serializable
    data class DeviceId(
        val deviceId: com.cymetor.core.model.DeviceId,
    ) : DeviceFilter

    @Serializable
    data class DevicePlatform(
        @Required val platform: Platform = Platform.RAVEN,
    ) : DeviceFilter
}
