/*
 * Switches the operation state to Loading, dropping whatever list or other operation it held.
 */
package com.cymetor.app.ui.screen.devices

internal class ShowLoading : suspend (DevicesScreenState) -> DevicesScreenState {
    override suspend fun invoke(state: DevicesScreenState): DevicesScreenState =
        state.copy(operationState = OperationState.Loading)
}
