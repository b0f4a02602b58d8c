/*
 * Clears the calibration-done value to null, leaving the rest of the screen state as it was.
 */
package com.cymetor.app.ui.screen.devices

internal class DismissCalibrationSnackbar : suspend (DevicesScreenState) -> DevicesScreenState {
    override suspend fun invoke(state: DevicesScreenState): DevicesScreenState =
        state.copy(
            sensorCalibrationDone = null,
        )
}
