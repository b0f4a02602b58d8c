/*
 * Holds one connection's state as a StateFlow for observers, plus an optional updateStateJob slot
 * that callers assign.
 */
package com.cymetor.ble

import com.cymetor.ble.model.ConnectionState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class ManagedConnection(
    var updateStateJob: Job? = null,
    initialState: ConnectionState = ConnectionState.Disconnected,
) {
    private val _state = MutableStateFlow(initialState)
    val state: StateFlow<ConnectionState> = _state

    /**
     * MutableStateFlow.tryEmit never suspends and always returns true, and emitting a state equal
     * to the current one notifies no collector.
     */
    fun updateState(connectionState: ConnectionState): Boolean = _state.tryEmit(connectionState)
}
