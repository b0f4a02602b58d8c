/*
 * Keeps a per-serial-number in-memory cache of display preview configs loaded from the remote
 * config API, and exposes each cached entry as a flow. The flow getter fetches only when no entry
 * exists for the serial number yet, then returns that entry's data with nulls dropped. The fetch
 * method always calls the API and stores the converted result in the entry. The update method
 * rewrites the insights of screen 0, posts them, and on success fetches again so the entry holds
 * the new config.
 */
package com.cymetor.shared.domain

import co.touchlab.stately.isolate.IsolateState

import com.cymetor.openapiApp2.ktor.ConfigApi
import com.cymetor.openapiApp2.model.InsightConfigResponse
import com.cymetor.openapiApp2.model.InsightConfigUpdateRequest
import com.cymetor.openapiApp2.model.ResponseCode
import com.cymetor.openapiApp2.model.UpdateInsightConfigResponse
import com.cymetor.shared.cache.DisplayPreviewConfigCache
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DisplayPreviewConfig
import com.cymetor.shared.domain.model.DisplayPreviewOption
import com.cymetor.shared.network.api.converter.asDomainModel
import com.cymetor.shared.network.api.converter.asInsightApiModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class DeviceScreenConfigRepositoryImpl : DeviceScreenConfigRepository, KoinComponent {

    private val configApi: ConfigApi = get()
    /**
     * Keyed only by serial number, so the account id plays no part in which entry is used; every
     * read and write of the map goes through access.
     */
    private val displayPreviewConfigsCache = IsolateState { mutableMapOf<String, DisplayPreviewConfigCache>() }

    override suspend fun getDeviceScreenConfigurationFlow(
        accountId: AccountId,
        serialNumber: String
    ): Flow<DisplayPreviewConfig> = withContext(Dispatchers.Default) {
        // Only a serial number with no entry triggers a network fetch here; later calls reuse the
        // existing entry without calling the API.
        if (!displayPreviewConfigsCache.access { it.containsKey(serialNumber) }) {
            fetchDeviceScreenConfiguration(accountId, serialNumber)
        }

        // getOrPut creates an empty entry if none exists yet, so a flow can be returned for any
        // serial number; the null filter keeps observers from seeing an unset value.
        displayPreviewConfigsCache.access {
            it.getOrPut(serialNumber) { DisplayPreviewConfigCache() }
        }.data.filterNotNull()
    }

    override suspend fun fetchDeviceScreenConfiguration(
        accountId: AccountId,
        serialNumber: String
    ): DisplayPreviewConfig = withContext(Dispatchers.Default) {
        val response = configApi.getInsightConfig(accountId = accountId.toString(), serialNumber = serialNumber)
        val displayPreviewConfig = response.body<InsightConfigResponse>().asDomainModel()
        displayPreviewConfigsCache.access {
            it.getOrPut(serialNumber) { DisplayPreviewConfigCache() }
        }.store(displayPreviewConfig)
        displayPreviewConfig
    }

    override suspend fun updateDeviceScreenConfiguration(
        accountId: AccountId,
        serialNumber: String,
        selectedOptions: List<DisplayPreviewOption>
    ): UpdateInsightConfigResponse = withContext(Dispatchers.Default) {
        // Reads the current config from the API rather than from the cache, so screens other than
        // 0 are sent back exactly as the server holds them.
        val currentConfig =
            configApi.getInsightConfig(accountId = accountId.toString(), serialNumber = serialNumber)
                .body<InsightConfigResponse>()
        // When the server reports no selected insights, the request carries null and no screen is
        // changed.
        val updateConfigRequest =
            InsightConfigUpdateRequest(currentConfig.selectedInsights?.let { currentInsights ->
                val insightsPriority = selectedOptions.mapNotNull { it.sensorType.asInsightApiModel() }
                currentInsights.map { selectedInsights ->
                    // Only the first screen gets the newly selected insights
                    if (selectedInsights.screenIndex == 0) {
                        selectedInsights.copy(insights = insightsPriority)
                    } else {
                        selectedInsights
                    }
                }
            })
        configApi.updateInsightConfig(
            accountId = accountId.toString(),
            serialNumber = serialNumber,
            insightConfigUpdateRequest = updateConfigRequest
        )
            .body<UpdateInsightConfigResponse>().let {
                // A FAILURE result throws and leaves the cache unchanged. Any other result
                // refetches so the cached entry is refreshed, then returns the server's response.
                if (it.result == ResponseCode.FAILURE) {
                    throw UpdateDeviceScreenConfigurationException()
                } else {
                    fetchDeviceScreenConfiguration(accountId, serialNumber)
                    it
                }
            }
    }

    class UpdateDeviceScreenConfigurationException : Exception()
}
