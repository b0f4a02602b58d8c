/*
 * Steps a sync run goes through, including how many devices a search found.
 */
package com.cymetor.shared.usecase

sealed interface SyncStep {
    data object Idle : SyncStep
    data object Searching : SyncStep
    data class SearchEnded(val devicesInReach: Int) : SyncStep
    data object Syncing : SyncStep
}
