/*
 * Holds the device's network state in a single state flow that starts as unknown, and exposes it
 * read-only through the observer object. Callers push changes through setState, which logs the
 * transition and then stores the new value. Collectors of the notifier receive the current value
 * first and then each later distinct change, because a state flow drops a value equal to the one
 * it already holds.
 */
package com.cymetor.shared.network

import com.cymetor.lib.logging.Logger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

public class NetworkObserverHandlerImpl : NetworkObserverHandler {
    private val logger = Logger("NetworkObserverHandler")

    private val mutableStateFlow: MutableStateFlow<NetworkState> =
        MutableStateFlow(value = NetworkState.Unknown)

    override val networkObserver: NetworkObserver = object : NetworkObserver {
        override val currentState: NetworkState
            get() = mutableStateFlow.value
        override val stateNotifier: Flow<NetworkState> = mutableStateFlow
    }

    override fun setState(state: NetworkState) {
        val previousState: NetworkState = mutableStateFlow.value
        try {
            val logContext = mapOf("network_state" to state)
            if (previousState == state)
                logger.warning("Network state change request ignored; value hasn't changed.", args = logContext)
            else logger.info("Network state changed.", args = logContext + mapOf("previous_network_state" to previousState))
        }
        finally {
            // The assignment sits in finally, so the new state is stored even if logging throws.
            mutableStateFlow.value = state
        }
    }
}
