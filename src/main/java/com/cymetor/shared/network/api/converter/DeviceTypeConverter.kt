/*
 * Maps the openapiApp2 device type enum onto the domain DeviceType, and most constants keep their
 * names. The when has no else branch, so every API constant must be listed here or compilation
 * fails.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.shared.domain.model.DeviceType

internal fun com.cymetor.openapiApp2.model.DeviceType.asDomainModel(): DeviceType {
    return when (this) {
        com.cymetor.openapiApp2.model.DeviceType.WAVE -> DeviceType.WAVE
        com.cymetor.openapiApp2.model.DeviceType.WAVE_GEN2 -> DeviceType.WAVE_GEN2
        com.cymetor.openapiApp2.model.DeviceType.WAVE_MINI -> DeviceType.WAVE_MINI
        com.cymetor.openapiApp2.model.DeviceType.WAVE_PLUS -> DeviceType.WAVE_PLUS
        com.cymetor.openapiApp2.model.DeviceType.VIEW_PLUS -> DeviceType.VIEW_PLUS
        com.cymetor.openapiApp2.model.DeviceType.HUB -> DeviceType.HUB
        com.cymetor.openapiApp2.model.DeviceType.HOME -> DeviceType.HOME
        com.cymetor.openapiApp2.model.DeviceType.VIEW_POLLUTION -> DeviceType.VIEW_POLLUTION
        com.cymetor.openapiApp2.model.DeviceType.VIEW_RADON -> DeviceType.VIEW_RADON
        com.cymetor.openapiApp2.model.DeviceType.WAVE_ENHANCE -> DeviceType.WAVE_ENHANCE
        // Two constants are renamed rather than copied, and this is one of them: AP_1 becomes
        // AIR_PURIFIER.
        com.cymetor.openapiApp2.model.DeviceType.AP_1 -> DeviceType.AIR_PURIFIER
        // RAVEN_RADON is the other renamed constant; it is exposed to the domain as HOME_GEN2.
        com.cymetor.openapiApp2.model.DeviceType.RAVEN_RADON -> DeviceType.HOME_GEN2
        com.cymetor.openapiApp2.model.DeviceType.UNKNOWN -> DeviceType.UNKNOWN
    }
}
