/*
 * Maps sync settings to the generated queries, keyed by device id and account id together. Writes
 * go through one upsert query, and reads come either as one-shot lookups or as flows that re-run
 * the query whenever the table changes.
 */
package com.cymetor.shared.db.samples.dao

import com.cymetor.shared.db.samples.SamplesDatabase
import com.cymetor.shared.db.samples.Sync_configuration
import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.squareup.sqldelight.runtime.coroutines.asFlow
import com.squareup.sqldelight.runtime.coroutines.mapToList
import com.squareup.sqldelight.runtime.coroutines.mapToOne
import kotlinx.coroutines.flow.Flow

internal class SyncConfigurationDaoImpl(private val database: SamplesDatabase) :
    SyncConfigurationDao {
    override fun upsert(
        deviceId: DeviceId,
        accountId: AccountId,
        type: SyncConfigurationTypeEntity,
        start: Long,
        uploadBatchSize: Long,
        savedAt: Long
    ) {
        // Parameter names differ from columns: start becomes last_synced_sample, savedAt becomes
        // last_sync_attempt_epoch and uploadBatchSize becomes last_file_upload_size, so callers
        // must pass values in these meanings.
        database.sync_configurationQueries.upsert(
            last_synced_sample = start,
            sync_type = type,
            last_sync_attempt_epoch = savedAt,
            device_id = deviceId,
            account_id = accountId,
            last_file_upload_size = uploadBatchSize
        )
    }

    override fun observeAll(): Flow<List<Sync_configuration>> {
        return database.sync_configurationQueries.selectAll().asFlow().mapToList()
    }

    override fun observeByCompositeKey(
        deviceId: DeviceId,
        accountId: AccountId
    ): Flow<Sync_configuration> {
        // mapToOne reads exactly one row per emission, so the flow fails while the pair has no
        // row.
        return database.sync_configurationQueries
            .selectByCompositeKey(deviceId, accountId).asFlow().mapToOne()
    }

    override fun findByCompositeKey(
        deviceId: DeviceId,
        accountId: AccountId
    ): Sync_configuration? {
        // Reads once without observing; null when the pair has no row.
        return database.sync_configurationQueries
            .selectByCompositeKey(deviceId, accountId).executeAsOneOrNull()
    }

    override fun delete(deviceId: DeviceId, accountId: AccountId) {
        database.sync_configurationQueries.delete(
            device_id = deviceId,
            account_id = accountId
        )
    }
}
