package com.cymetor.shared.ui

/**
 * Used for populating states of asynchronous one-time operations.
 */
sealed interface AsyncOperationState<out T> {

    object InProgress : AsyncOperationState<Nothing>

    /**
     * Data must be non-null, so failure is signalled by Error rather than null.
     */
    data class Success<T : Any>(val data: T) : AsyncOperationState<T>

    object Error : AsyncOperationState<Nothing>

}
