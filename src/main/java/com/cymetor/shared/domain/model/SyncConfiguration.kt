package com.cymetor.shared.domain.model

import kotlinx.datetime.Instant

/**
 * Represents the configuration for a device that we must use before attempting to retrieve information from
 * it (i.e. samples).
 *
 * @param deviceId The id of the device, which holds its serial number.
 * @param accountId The id of the account under which the device should be associated.
 * @param type The type of configuration, based on the information the device stores.
 * @param state The synchronization state for this configuration.
 * @param uploadBatchSize The number of samples to upload per batch.
 */
data class SyncConfiguration(
    val deviceId: DeviceId,
    val accountId: AccountId,
    val type: SyncConfigurationType,
    val state: SynchronizationState = SynchronizationState.Pending,
    val uploadBatchSize: Long,
    val savedAt: Instant,
) {
    /**
     * Prints only the device serial number and leaves out accountId.
     */
    override fun toString(): String =
        "SyncConfiguration={deviceId=${deviceId.serialNumber}, type=$type, state=$state, uploadBatchSize=$uploadBatchSize savedAt=$savedAt}"
}
