/*
 * Serves both configuration lookups from the config API, which is resolved through Koin. Each
 * method fetches the account's config and converts its rfConfig section. A present section is
 * wrapped in a success result, and a missing one becomes a fallback outcome. Any thrown error goes
 * to asAppApiResult, which gets network and unexpected fallbacks plus a mapper for API-specific
 * errors.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.Logger
import com.cymetor.openapiApp2.ktor.ConfigApi
import com.cymetor.shared.converter.asDomainModel
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.RfConfiguration
import com.cymetor.shared.domain.model.RfConfigurationResult
import com.cymetor.shared.domain.model.WifiConfiguration
import com.cymetor.shared.domain.model.WifiConfigurationResult
import com.cymetor.shared.domain.model.asRfConfigurationResult
import com.cymetor.shared.domain.model.asWifiConfigurationResult
import com.cymetor.shared.network.api.asAppApiResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AccountConfigurationRepositoryImpl : AccountConfigurationRepository, KoinComponent {
    private val logger = Logger("AccountConfigurationRepositoryImpl")
    /**
     * This is resolved when the instance is constructed, so a ConfigApi binding must already be
     * registered in Koin.
     */
    private val configApi: ConfigApi = get()

    override suspend fun getWifi(accountId: AccountId): WifiConfigurationResult {
        return try {
            // On success this copies txPower, rfRegion and wifiRegion from the converted rfConfig.
            // A null rfConfig yields NotSupported.
            configApi.getConfig(accountId.toString()).body().rfConfig?.asDomainModel()
                ?.let { WifiConfigurationResult.Success(WifiConfiguration(txPower = it.txPower, rfRegion = it.rfRegion, wifiRegion = it.wifiRegion)) }
                ?: WifiConfigurationResult.NotSupported
        } catch (e: Throwable) {
            // The trailing lambda converts an API-error value into this method's own result type.
            // The two results passed before it are the fallbacks asAppApiResult may choose.
            e.asAppApiResult(
                logger,
                "getWifi",
                WifiConfigurationResult.NetworkError,
                WifiConfigurationResult.UnexpectedError
            ) { it.asWifiConfigurationResult() }
        }
    }

    override suspend fun getRf(accountId: AccountId): RfConfigurationResult {
        return try {
            // This keeps only rfRegion. A null rfConfig here yields SupportRequired rather than
            // NotSupported.
            configApi.getConfig(accountId.toString()).body().rfConfig?.asDomainModel()
                ?.let { RfConfigurationResult.Success(RfConfiguration(rfRegion = it.rfRegion)) }
                ?: RfConfigurationResult.SupportRequired
        } catch (e: Throwable) {
            e.asAppApiResult(
                logger,
                "getRf",
                RfConfigurationResult.NetworkError,
                RfConfigurationResult.UnexpectedError
            ) { it.asRfConfigurationResult() }
        }
    }
}
