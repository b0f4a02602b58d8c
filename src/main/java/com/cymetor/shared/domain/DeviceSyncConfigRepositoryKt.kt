/*
 * Converts a samples sync config response into the sync range and sync context that the sync
 * config repository uses.
 */
package com.cymetor.shared.domain

import com.cymetor.openapiPegasusSamples.model.SamplesSyncConfigResponse
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.SyncContext

import kotlinx.datetime.Instant

/**
 * The response start is in epoch seconds. If it is later than now, the resulting range is empty.
 */
internal fun SamplesSyncConfigResponse.asSyncPointer(now: Instant): ClosedRange<Instant> {
    val startTimepoint = Instant.fromEpochSeconds(start)
    val endTimepoint = now

    return startTimepoint..endTimepoint
}

internal fun SamplesSyncConfigResponse.asSyncContext(
    deviceId: DeviceId,
    accountId: AccountId,
    now: Instant
): SyncContext {
    // Passes the server's upload batch size through unchanged and stamps the context with the
    // given instant.
    return SyncContext(deviceId, accountId, uploadBatchSize, now)
}
