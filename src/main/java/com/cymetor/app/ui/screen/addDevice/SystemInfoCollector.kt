/*
 * Flow collector that stores each emitted SystemInfo on the view model, replacing the value held
 * before.
 */
package com.cymetor.app.ui.screen.addDevice

import com.cymetor.shared.domain.model.SystemInfo

import kotlinx.coroutines.flow.FlowCollector

class SystemInfoCollector(private val viewModel: AddDeviceViewModel): FlowCollector<SystemInfo> {

    override suspend fun emit(value: SystemInfo) {
        viewModel.systemInfo = value
    }
}
