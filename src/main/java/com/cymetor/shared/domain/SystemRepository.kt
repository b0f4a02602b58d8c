package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.LatestProductionVersionInfo
import com.cymetor.shared.domain.model.SystemInfo
import kotlinx.coroutines.flow.Flow

public interface SystemRepository {
    /**
     * [Flow] that represents the latest state of system config.
     */
    public val systemInfo: Flow<SystemInfo>

    /**
     * Updates the system config in the repository from the server.
     */
    public suspend fun updateSystemInfo()

    public fun acknowledgementLink(): String

    public fun getAppStoreReviewLink(): String

    /**
     * A null result means the server reported no production version.
     */
    public suspend fun getLatestProductionVersionInfo(): LatestProductionVersionInfo?
}
