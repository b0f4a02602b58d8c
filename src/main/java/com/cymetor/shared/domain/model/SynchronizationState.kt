package com.cymetor.shared.domain.model

/**
 * Represents the synchronization state for a [SyncConfiguration].
 */
enum class SynchronizationState {

    /**
     * Samples are not synchronized yet.
     */
    Pending,

    /**
     * All samples have been synchronized.
     */
    Completed
}
