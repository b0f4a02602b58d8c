/*
 * Picks the default UI settings for a device's platform.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.converter.asDeviceType
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceUiSettings
import com.cymetor.shared.domain.model.Platform
import com.cymetor.shared.domain.model.gen1DefaultUiSettings
import com.cymetor.shared.domain.model.griffinDefaultUiSettings
import com.cymetor.shared.domain.model.merlinDefaultUiSettings

/**
 * The device type is derived from the id. For example, a Griffin device gets
 * griffinDefaultUiSettings(), while any platform not listed here gets null, which callers read as
 * "not supported".
 */
internal fun getDeviceUiSettings(deviceId: DeviceId): DeviceUiSettings? {
    return when (deviceId.asDeviceType().platform) {
        Platform.GEN_1_PLATFORM -> gen1DefaultUiSettings()
        Platform.GRIFFIN -> griffinDefaultUiSettings()
        Platform.MERLIN -> merlinDefaultUiSettings()
        else -> null
    }
}
