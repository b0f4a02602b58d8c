/*
 * Declares the store for per device and account sync settings, keyed by the pair, with write,
 * one-shot read, observe and delete operations.
 */
package com.cymetor.shared.db.samples.dao

import com.cymetor.shared.db.samples.Sync_configuration
import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import kotlinx.coroutines.flow.Flow

interface SyncConfigurationDao {
    fun upsert(
        deviceId: DeviceId,
        accountId: AccountId,
        type: SyncConfigurationTypeEntity,
        start: Long,
        uploadBatchSize: Long,
        savedAt: Long
    )

    fun observeAll(): Flow<List<Sync_configuration>>
    /**
     * Emits the row for the pair each time it changes; findByCompositeKey reads it once and may
     * return null.
     */
    fun observeByCompositeKey(
        deviceId: DeviceId,
        accountId: AccountId
    ): Flow<Sync_configuration>

    fun findByCompositeKey(
        deviceId: DeviceId,
        accountId: AccountId
    ): Sync_configuration?

    fun delete(
        deviceId: DeviceId,
        accountId: AccountId
    )
}
