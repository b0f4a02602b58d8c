/*
 * Turns one air purifier settings change into analytics events. Each field of the delta is checked
 * on its own, so one delta can emit several events, in the order mode, fan, child lock, manual
 * speed, LED, sound. Null fields, and modes or LED states with no matching event, send nothing.
 */
package com.cymetor.shared.util.analytics

import com.cymetor.analytics.AutoModePressedEvent
import com.cymetor.analytics.BoostModePressedEvent
import com.cymetor.analytics.BuzzerPressedEvent
import com.cymetor.analytics.ChildLockPressedEvent
import com.cymetor.analytics.DimLedPressedEvent
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.FanPressedEvent
import com.cymetor.analytics.ManualFanSpeedPressedEvent
import com.cymetor.analytics.SilentModePressedEvent
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfigDelta
import com.cymetor.shared.domain.model.airPurifier.AirPurifierLedMode
import com.cymetor.shared.domain.model.airPurifier.AirPurifierOperationalMode
import com.cymetor.shared.domain.model.airPurifier.AirPurifierSpeed

/**
 * Analytics event mapping from [AirPurifierConfigDelta] changes
 */
fun EventTracker.trackAirPurifierConfigDelta(delta: AirPurifierConfigDelta) {
    // Only AUTO, SLEEP and BOOST send an event, always reported as turned on; SLEEP maps to the
    // silent mode event.
    when (delta.mode) {
        AirPurifierOperationalMode.AUTO ->
            track(
                AutoModePressedEvent(
                    isAutoMode = true,
                ),
            )

        AirPurifierOperationalMode.SLEEP ->
            track(
                SilentModePressedEvent(
                    isSilentOn = true,
                ),
            )

        AirPurifierOperationalMode.BOOST ->
            track(
                BoostModePressedEvent(
                    isBoostOn = true,
                ),
            )

        else -> {}
    }
    // A non-null value is passed through as is, so turning the fan off is tracked too.
    if (delta.isFanOn != null) {
        track(
            FanPressedEvent(isFanOn = delta.isFanOn),
        )
    }
    if (delta.isLocked != null) {
        track(
            ChildLockPressedEvent(isLocked = delta.isLocked),
        )
    }
    // The speed is converted by asTrackingType below before sending.
    delta.manualSpeed?.let { manualSpeed ->
        track(
            ManualFanSpeedPressedEvent(manualSpeed = manualSpeed.asTrackingType()),
        )
    }
    // The LED event tracks dimming, so ON is sent as isDimLedOn = false and DIMMED as true; other
    // states send nothing.
    when (delta.ledMode) {
        AirPurifierLedMode.ON ->
            track(
                DimLedPressedEvent(
                    isDimLedOn = false,
                ),
            )

        AirPurifierLedMode.DIMMED ->
            track(
                DimLedPressedEvent(
                    isDimLedOn = true,
                ),
            )

        else -> {}
    }
    if (delta.isSoundOn != null) {
        track(
            BuzzerPressedEvent(isBuzzerOn = delta.isSoundOn),
        )
    }
}

/**
 * Mapping of [AirPurifierSpeed] to [ManualFanSpeedPressedEvent.FanSpeed] for tracking purposes
 */
fun AirPurifierSpeed.asTrackingType(): ManualFanSpeedPressedEvent.FanSpeed = when (this) {
    // The when has no else branch, so a new AirPurifierSpeed value fails to compile until it is
    // mapped here.
    AirPurifierSpeed.LEVEL_1 -> ManualFanSpeedPressedEvent.FanSpeed.LEVEL_1
    AirPurifierSpeed.LEVEL_2 -> ManualFanSpeedPressedEvent.FanSpeed.LEVEL_2
    AirPurifierSpeed.LEVEL_3 -> ManualFanSpeedPressedEvent.FanSpeed.LEVEL_3
    AirPurifierSpeed.LEVEL_4 -> ManualFanSpeedPressedEvent.FanSpeed.LEVEL_4
    AirPurifierSpeed.LEVEL_5 -> ManualFanSpeedPressedEvent.FanSpeed.LEVEL_5
}
