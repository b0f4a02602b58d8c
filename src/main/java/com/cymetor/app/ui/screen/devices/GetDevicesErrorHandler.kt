/*
 * Hands any error from the devices-for-homes flow to the view model's presentError.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.usecase.DevicesForHome
import kotlinx.coroutines.flow.FlowCollector

internal class GetDevicesErrorHandler(
    private val viewModel: DevicesViewModel
) : suspend (FlowCollector<List<DevicesForHome>>, Throwable) -> Unit {
    /**
     * Nothing is emitted to the collector, so no replacement list follows the error.
     */
    override suspend fun invoke(collector: FlowCollector<List<DevicesForHome>>, t: Throwable) {
        viewModel.presentError(t)
    }
}
