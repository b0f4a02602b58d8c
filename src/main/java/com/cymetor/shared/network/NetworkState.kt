package com.cymetor.shared.network

/**
 * Sealed, so when-expressions over states stay exhaustive; adding a state forces each such when to
 * handle it.
 */
public sealed interface NetworkState {
    /**
     * The host device has a network connection.
     */
    public data class Connected(val type: NetworkType) : NetworkState {
        /**
         * Prints without the network type, yet equality still compares it: Connected(WIRED) !=
         * Connected(WIRELESS), though both print "connected".
         */
        override fun toString(): String = "connected"
    }

    /**
     * The host device has network access that is available - perhaps by disabling flight mode - but is
     * not currently connected.
     */
    public data object Disconnected : NetworkState {
        override fun toString(): String = "disconnected"
    }

    /**
     * The host device has network access, but flight mode is enabled, which disables that access.
     */
    public data object FlightMode : NetworkState {
        override fun toString(): String = "flight_mode"
    }

    /**
     * The host device has no network access available.
     */
    public data object Unavailable : NetworkState {
        override fun toString(): String = "unavailable"
    }

    /**
     * The connectivity state is not yet known.
     */
    public data object Unknown : NetworkState {
        override fun toString(): String = "unknown"
    }

    /**
     * `true` if and only if the host device is currently connected to the network.
     */
    public fun isConnected(): Boolean = this is Connected
}
