/*
 * Feeds each emitted SyncState to the view model as an ApplySyncState transform through
 * updateState.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.usecase.SyncState
import kotlinx.coroutines.flow.FlowCollector

internal class SyncStateCollector(
    private val viewModel: DevicesViewModel
) : FlowCollector<SyncState> {
    override suspend fun emit(value: SyncState) {
        viewModel.updateState(ApplySyncState(value))
    }
}
