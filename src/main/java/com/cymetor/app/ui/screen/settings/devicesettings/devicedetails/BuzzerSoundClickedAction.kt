/*
 * Handles a buzzer sound toggle. It builds a config delta that carries only the sound flag, tracks
 * it, shows it in the screen state, and then sends it to the device.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import com.cymetor.app.ui.screen.settings.devicesettings.devicedetails.DeviceSettingsDetailScreenState.DeviceSummary
import com.cymetor.shared.converter.enrich
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfigDelta
import com.cymetor.shared.util.analytics.trackAirPurifierConfigDelta

internal suspend fun DeviceSettingsDetailViewModel.buzzerSoundClickedAction(
    value: Boolean,
    summary: DeviceSummary,
) {
    val configDelta = AirPurifierConfigDelta(
        isSoundOn = value,
    ).also {
        eventTracker.trackAirPurifierConfigDelta(it)
    }

    screenState = summary.copy(
        airPurifierConfig = summary.airPurifierConfig?.enrich(configDelta),
        airPurifierConfigDelta = summary.enrich(configDelta),
    )

    // The state update comes before this suspend call, so the screen already shows the new value
    // while the send is still pending.
    airPurifierConfigRepository.send(deviceId, configDelta)
}
