/*
 * Copies each emitted focus set into the screen state, but only while that state is a
 * DeviceSummary; other states ignore the emission.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import com.cymetor.shared.domain.model.Focus
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveFocusesCollector(
    private val model: DeviceSettingsDetailViewModel,
) : FlowCollector<Set<Focus>> {

    override suspend fun emit(value: Set<Focus>) {
        (model.screenState as? DeviceSettingsDetailScreenState.DeviceSummary)?.let {
            model.screenState = it.copy(focuses = value)
        }
    }
}
