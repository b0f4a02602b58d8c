/*
 * Fits the block shape of launch and, when run, asks the view model's sensor values updater to
 * update.
 */
package com.cymetor.app.ui.screen.devices

import kotlinx.coroutines.CoroutineScope

internal class UpdateSensorValues(
    private val viewModel: DevicesViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.deviceSensorValuesUpdater.update()
    }
}
