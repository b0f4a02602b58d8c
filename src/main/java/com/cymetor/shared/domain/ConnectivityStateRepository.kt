package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.ConnectivityMode
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

interface ConnectivityStateRepository {
    /**
     * The default timestamp is read from the system clock at each call; pass an explicit instant
     * to evaluate against another time.
     */
    fun getDeviceConnectionState(serialNumber: String, metaData: ConnectivityMetaData, currentTimeStamp: Instant = Clock.System.now()): DeviceConnectionState?

    fun getDetailedDeviceConnectionState(
        serialNumber: String,
        current: ConnectivityMode,
        metaData: ConnectivityMetaData,
        currentTimeStamp: Instant = Clock.System.now()
    ): DetailedDeviceConnectionState?

    suspend fun updateConnectivityMode(accountId: AccountId, serialNumber: String, connectivityMode: ConnectivityMode)
}
