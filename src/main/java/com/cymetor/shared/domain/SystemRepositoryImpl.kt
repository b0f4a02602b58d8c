/*
 * Backs system info with server calls and a cache. updateSystemInfo fetches the server info, turns
 * its store entries into an app store link and writes a SystemInfo to SystemInfoCache. systemInfo
 * reads the cache's flow with nulls dropped, so collectors receive nothing until a value has been
 * stored. Dependencies are resolved from Koin when the object is constructed.
 */
package com.cymetor.shared.domain

import com.cymetor.openapiApp2.ktor.ServerApi
import com.cymetor.shared.cache.SystemInfoCache
import com.cymetor.shared.converter.asDomainModel
import com.cymetor.shared.domain.model.LatestProductionVersionInfo
import com.cymetor.shared.domain.model.SystemInfo
import com.cymetor.shared.usecase.MissingAccountIdError
import com.cymetor.shared.util.acknowledgementLink
import com.cymetor.shared.util.appStoreReviewLink
import com.cymetor.shared.util.getAppStoreLink
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

public class SystemRepositoryImpl : SystemRepository, KoinComponent {
    private val serverApi: ServerApi = get()
    private val systemInfoCache: SystemInfoCache = get()
    private val userRepository: UserRepository = get()

    override suspend fun updateSystemInfo() {
        val info =
            serverApi
                .getInfo()
                .body()

        // Throws NullPointerException if the response has no stores. In that case nothing is
        // stored and the cache keeps its previous value.
        val stores = info.stores!!
        val storeInfo = stores.asDomainModel()
        val systemInfo =
            SystemInfo(
                appStoreLink = getAppStoreLink(storeInfo),
            )
        systemInfoCache.store(systemInfo)
    }

    override val systemInfo: Flow<SystemInfo>
        get() = systemInfoCache.data.filterNotNull()

    override suspend fun getLatestProductionVersionInfo(): LatestProductionVersionInfo? =
        withContext(Dispatchers.Default) {
            // A missing account ID throws instead of returning null. A null result means only that
            // the server had no version to report.
            val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
            val response = serverApi.getProductionAppVersion(accountId.toString())
            // The status is compared as an integer with 204, and no body is read in that case.
            if (response.status == HttpStatusCode.NoContent.value) {
                null
            } else {
                response.body().asDomainModel()
            }
        }

    override fun acknowledgementLink(): String = acknowledgementLink

    override fun getAppStoreReviewLink(): String = appStoreReviewLink
}
