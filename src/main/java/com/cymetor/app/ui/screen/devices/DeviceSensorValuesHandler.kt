/*
 * Stores one emission of sensor values in the screen state, starts loading optional device data
 * for those values, and restarts the sparkline load for the home.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.usecase.DevicesForHome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("FunctionName")
internal suspend fun DevicesViewModel.onDeviceSensorValues(
    scope: CoroutineScope,
    home: DevicesForHome,
    deviceSensorValues: Map<DeviceId, DeviceSensorValues>?,
) {
    // A null emission clears the stored values instead of keeping the old ones.
    val values = deviceSensorValues.orEmpty()
    updateState {
        it.withDeviceSensorValues(values)
    }
    loadOptionalDevicesData(scope, values.values.toList())
    // Cancelling first means each emission restarts the sparkline load, so only one runs at a
    // time.
    sparLineDataJob?.cancel()
    sparLineDataJob = scope.launch {
        loadSparklineData(home)
    }
}
