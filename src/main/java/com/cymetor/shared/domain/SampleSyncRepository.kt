/*
 * Declares one suspending call that fetches samples as a SampleSyncResult.
 */
package com.cymetor.shared.domain

interface SampleSyncRepository {
    suspend fun getBleSamples(): SampleSyncResult
}
