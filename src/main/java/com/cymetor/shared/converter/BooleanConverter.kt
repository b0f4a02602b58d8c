/*
 * Maps a Boolean to the ON or OFF state of the sensor-toggle analytics event.
 */
package com.cymetor.shared.converter

import com.cymetor.analytics.DeviceSensorToggleEvent

fun Boolean.asDeviceSensorToggleEventState() = when (this) {
    true -> DeviceSensorToggleEvent.State.ON
    false -> DeviceSensorToggleEvent.State.OFF
}
