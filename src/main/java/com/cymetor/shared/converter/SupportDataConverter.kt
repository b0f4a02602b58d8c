/*
 * Builds the flat attribute map sent with support data. It holds each device type's count under a
 * "product_" key, the locale under "locale", and then the custom support attributes.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.SupportData
import com.cymetor.shared.util.support.customSupportAttributes

private const val LOCALE_KEY = "locale"

/**
 * Later additions win on equal keys, so a supportAttributes entry named locale or product_…
 * replaces the value set before it. For example, WAVE_PLUS with its count becomes
 * "product_waveplus" mapped to that count.
 */
fun SupportData.asCustomUserAttributes(
    supportAttributes: Map<String, String> = customSupportAttributes()
): Map<String, Any> = deviceCount.mapKeys { it.key.asCustomDeviceName() }
    .plus(LOCALE_KEY to locale)
    .plus(supportAttributes)

private fun DeviceType.asCustomDeviceName() =
    "product_" + when (this) {
        DeviceType.WAVE -> "wave1"
        DeviceType.WAVE_GEN2 -> "wave2"
        DeviceType.WAVE_MINI -> "wavemini"
        DeviceType.WAVE_PLUS -> "waveplus"
        DeviceType.VIEW_PLUS -> "viewplus"
        DeviceType.HUB -> "hub"
        DeviceType.HOME -> "home"
        DeviceType.UNKNOWN -> "unknown"
        DeviceType.VIEW_POLLUTION -> "viewpollution"
        DeviceType.VIEW_RADON -> "viewradon"
        DeviceType.WAVE_ENHANCE -> "waveenhance"
        DeviceType.AIR_PURIFIER -> "airpurifier"
        DeviceType.HOME_GEN2 -> "home2"
    }
