/*
 * Returns a copy of the screen state with the sensor value map replaced as a whole.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceSensorValues

internal fun DevicesScreenState.withDeviceSensorValues(
    deviceSensorValues: Map<DeviceId, DeviceSensorValues>,
): DevicesScreenState =
    copy(devicesSensorValues = deviceSensorValues)
