/*
 * Commands for the sensor values graph. The two centering events carry an Instant, while the rest
 * are parameterless singletons.
 */
package com.cymetor.shared.ui.screen.deviceSensor

import kotlinx.datetime.Instant

sealed interface SensorValuesGraphEvent {
    data class CenterOn(val instant: Instant) : SensorValuesGraphEvent
    data class CenterAnimatedOn(val instant: Instant) : SensorValuesGraphEvent
    object MoveToEnd : SensorValuesGraphEvent
    object ClearSelectedValue : SensorValuesGraphEvent
    object TimeSpanChanged : SensorValuesGraphEvent
}
