package com.cymetor.shared.network

import kotlinx.coroutines.flow.Flow

/**
 * The interior module of the framework.
 *
 * An instance of this type must be received from a [NetworkObserverHandler] instance.
 */
public interface NetworkObserver {
    /**
     * The most recent state.
     */
    public val currentState: NetworkState

    /**
     * Emits subsequent changes to this value.
     */
    public val stateNotifier: Flow<NetworkState>
}
