/*
 * Maps each DeviceType to UI assets: an add-device icon, a product image drawable and a localized
 * label. The two drawable mappers are plain functions that return resource ids. The label mapper
 * is composable because it resolves its text through asString. Several types share one image, and
 * UNKNOWN falls back to a generic icon, a placeholder image and the unknownDevice text.
 */
package com.cymetor.app.convert

import androidx.compose.runtime.Composable
import com.cymetor.app.R
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.DeviceType

fun DeviceType.asAddDeviceIcon(): Int {
    return when (this) {
        DeviceType.HUB -> R.drawable.ic_device_hub

        // All three View variants share one add-device icon.
        DeviceType.VIEW_POLLUTION,
        DeviceType.VIEW_RADON,
        DeviceType.VIEW_PLUS,
        -> R.drawable.ic_device_view

        DeviceType.AIR_PURIFIER -> R.drawable.ic_device_air_purifier
        DeviceType.WAVE_ENHANCE -> R.drawable.ic_device_wave_enhance
        DeviceType.HOME_GEN2 -> R.drawable.ic_device_home_gen2
        DeviceType.WAVE_MINI -> R.drawable.ic_device_wave_mini

        // Wave, Wave Gen2, Wave Plus and Home have no dedicated add-device icon, so they share the
        // generic one with UNKNOWN.
        DeviceType.WAVE,
        DeviceType.WAVE_GEN2,
        DeviceType.WAVE_PLUS,
        DeviceType.HOME,
        DeviceType.UNKNOWN,
        -> R.drawable.ic_device_generic
    }
}

fun DeviceType.asDrawableResource(): Int {
    return when (this) {
        DeviceType.HUB -> R.drawable.hub
        DeviceType.VIEW_POLLUTION,
        DeviceType.VIEW_RADON,
        DeviceType.VIEW_PLUS,
        -> R.drawable.view_plus

        DeviceType.AIR_PURIFIER -> R.drawable.air_purifier
        DeviceType.WAVE_ENHANCE -> R.drawable.wave_enhance
        DeviceType.HOME_GEN2 -> R.drawable.home_gen2
        DeviceType.WAVE_MINI -> R.drawable.wave_mini
        // Unlike the icon mapper, these three Wave types share the Wave Plus image, while HOME
        // still falls to the placeholder.
        DeviceType.WAVE,
        DeviceType.WAVE_GEN2,
        DeviceType.WAVE_PLUS,
        -> R.drawable.wave_plus

        DeviceType.HOME,
        DeviceType.UNKNOWN,
        -> R.drawable.device_placeholder
    }
}

@Composable
fun DeviceType.asLabel(): String {
    // Each type, including every View and Wave variant, gets its own string, so labels stay
    // distinct even where images are shared.
    val resource = when (this) {
        DeviceType.HUB -> R.string.deviceTypeHub
        DeviceType.VIEW_RADON -> R.string.deviceTypeViewRadon
        DeviceType.VIEW_POLLUTION -> R.string.deviceTypeViewPollution
        DeviceType.VIEW_PLUS -> R.string.deviceTypeViewPlus
        DeviceType.AIR_PURIFIER -> R.string.deviceTypeAirPurifier
        DeviceType.WAVE_ENHANCE -> R.string.deviceTypeWaveEnhance
        DeviceType.HOME_GEN2 -> R.string.deviceTypeHomeGen2
        DeviceType.WAVE_MINI -> R.string.deviceTypeWaveMini
        DeviceType.WAVE -> R.string.deviceTypeWave
        DeviceType.WAVE_GEN2 -> R.string.deviceTypeWaveGen2
        DeviceType.WAVE_PLUS -> R.string.deviceTypeWavePlus
        DeviceType.HOME -> R.string.deviceTypeHome
        DeviceType.UNKNOWN -> R.string.unknownDevice
    }
    return asString(resource)
}
