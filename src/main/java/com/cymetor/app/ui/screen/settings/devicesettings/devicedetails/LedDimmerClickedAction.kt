/*
 * Handles the LED dimmer toggle. It maps the switch to an LED mode delta, tracks it, applies it to
 * the screen state, and then sends it to the device repository.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import com.cymetor.app.ui.screen.settings.devicesettings.devicedetails.DeviceSettingsDetailScreenState.DeviceSummary
import com.cymetor.shared.converter.enrich
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfigDelta
import com.cymetor.shared.domain.model.airPurifier.AirPurifierLedMode
import com.cymetor.shared.util.analytics.trackAirPurifierConfigDelta

internal suspend fun DeviceSettingsDetailViewModel.ledDimmerClickedAction(
    value: Boolean,
    summary: DeviceSummary,
) {
    val configDelta = AirPurifierConfigDelta(
        ledMode = if (value) {
            AirPurifierLedMode.DIMMED
        } else {
            AirPurifierLedMode.ON
        },
    ).also {
        eventTracker.trackAirPurifierConfigDelta(it)
    }
    // If airPurifierConfig is null it stays null, while airPurifierConfigDelta on the summary
    // still records the change.
    screenState = summary.copy(
        airPurifierConfig = summary.airPurifierConfig?.enrich(configDelta),
        airPurifierConfigDelta = summary.enrich(configDelta),
    )

    airPurifierConfigRepository.send(deviceId, configDelta)
}
