package com.cymetor.shared.network

/**
 * The exterior module of the framework.
 */
public interface NetworkObserverHandler {
    /**
     * Use this handlers [setState] method to fire changes to [networkObserver] instances,
     * which may be sent to the application code that needs to know about changes in network state.
     */
    public val networkObserver: NetworkObserver

    /**
     * Sets the current state of the network for the host device.
     */
    public fun setState(state: NetworkState)
}
