/*
 * Fetches a device's sample sync configuration from the samples API and turns it into a sync
 * result. The config is converted into a time range that runs from the server's start time to now,
 * and into a sync context carrying the device, account and batch size. If the range is empty, the
 * result is NoConfigToSync; otherwise it is ConfigToSync with both values. The clock is read once
 * for each conversion, so the two instants can differ slightly.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.Logger
import com.cymetor.openapiPegasusSamples.ktor.SamplesApi
import com.cymetor.openapiPegasusSamples.model.SamplesSyncConfigResponse
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId

import kotlinx.datetime.Clock

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class DeviceSyncConfigRepositoryImpl(
    private val accountId: AccountId,
    private val deviceId: DeviceId
) : DeviceSyncConfigRepository, KoinComponent {

    private val clock: Clock = get()
    private val api: SamplesApi = get()
    private val logger = Logger("DeviceSyncConfigRepositoryImpl")

    override suspend fun getConfig(): DeviceSyncConfigResult {
        logger.info("Fetching sync configuration.", mapOf(SERIAL_NUMBER to deviceId))
        val remoteConfig: SamplesSyncConfigResponse = api.getSamplesSyncConfig(
            accountId = accountId.toString(),
            serialNumber = deviceId.toString()
        ).body()

        val syncPointer = remoteConfig.asSyncPointer(clock.now())
        val syncContext = remoteConfig.asSyncContext(deviceId, accountId, clock.now())

        // A closed range is empty only when its start is after its end. For example, a server
        // start one hour ahead of the clock gives an empty range and no sync.
        return if (syncPointer.isEmpty()) {
            logger.info("Time-based sync configuration is invalid.", mapOf(SERIAL_NUMBER to deviceId))
            DeviceSyncConfigResult.NoConfigToSync
        } else {
            logger.info("Received a valid sync configuration.", mapOf(SERIAL_NUMBER to deviceId, "sync_configuration" to syncPointer))
            DeviceSyncConfigResult.ConfigToSync(syncContext, syncPointer)
        }
    }

    companion object {
        /**
         * Log key shared by every log call in getConfig.
         */
        private const val SERIAL_NUMBER = "serial_number"
    }
}
