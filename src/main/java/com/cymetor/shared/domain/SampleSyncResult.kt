/*
 * Outcome of a sample sync: success, or failure holding its throwable.
 */
package com.cymetor.shared.domain

sealed interface SampleSyncResult {
    data object Success : SampleSyncResult
    data class Failure(val throwable: Throwable) : SampleSyncResult
}
