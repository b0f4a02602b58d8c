/*
 * Collects sensor values for one home's devices over the screen's current time span. Each emitted
 * map is handed to onDeviceSensorValues together with the caller's scope.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.usecase.DevicesForHome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch

@Suppress("FunctionName")
internal suspend fun DevicesViewModel.collectDeviceSensorValues(
    scope: CoroutineScope,
    home: DevicesForHome,
) {
    // The time span is read once, when the flow is built. After an upstream error, catch ends
    // collection and this function returns normally.
    getDevicesSensorValuesUseCase.flow(
        home.devices,
        latestScreenState.timeSpan,
        home.home,
    ).catch { e -> catchDeviceSensorErrors(e) }.collect { values ->
        onDeviceSensorValues(
            scope = scope,
            home = home,
            deviceSensorValues = values,
        )
    }
}
