/*
 * Carries device and account ids, an upload batch size and a saved instant.
 */
package com.cymetor.shared.domain.model

import kotlinx.datetime.Instant

data class SyncContext(
    val deviceId: DeviceId,
    val accountId: AccountId,
    val uploadBatchSize: Long,
    val savedAt: Instant
)
