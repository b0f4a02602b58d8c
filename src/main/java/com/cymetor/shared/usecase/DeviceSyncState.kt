/*
 * Lists the closed set of states a device sync can be in, each printing a fixed short label
 * instead of the default data-object name.
 */
package com.cymetor.shared.usecase

sealed interface DeviceSyncState {
    data object Preparing : DeviceSyncState {
        override fun toString() = "preparing"
    }
    data object Done : DeviceSyncState {
        override fun toString() = "done"
    }
    data object Failed : DeviceSyncState {
        override fun toString() = "failed"
    }

    data object Searching : DeviceSyncState {
        override fun toString() = "searching"
    }

    data object UpToDate : DeviceSyncState {
        override fun toString() = "upToDate"
    }
    data object NotFound : DeviceSyncState {
        override fun toString() = "not_found"
    }
    /**
     * The label leaves out progress, so every Syncing value prints as syncing.
     */
    data class Syncing(val progress: Float) : DeviceSyncState {
        override fun toString() = "syncing"
    }
}
