/*
 * Declares how to change a device's connectivity mode for an account and how to derive its
 * connection state from metadata at a given instant.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.ConnectivityMode
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

interface ConnectivityStateRepository {
    suspend fun updateConnectivityMode(
        accountId: AccountId,
        serialNumber: String,
        connectivityMode: ConnectivityMode
    )

    /**
     * The instant defaults to the system clock at call time, and passing one gives a fixed
     * reference time.
     */
    fun getDeviceConnectionState(
        serialNumber: String,
        metaData: ConnectivityMetaData?,
        currentTimeStamp: Instant = Clock.System.now()
    ): DeviceConnectionState

    /**
     * Also takes the current mode, beyond the metadata.
     */
    fun getDetailedDeviceConnectionState(
        serialNumber: String,
        current: ConnectivityMode?,
        metaData: ConnectivityMetaData?,
        currentTimeStamp: Instant = Clock.System.now()
    ): DetailedDeviceConnectionState
}

internal val bluetoothConfiguringDuration: Duration = 10.toDuration(DurationUnit.MINUTES)
internal val smartlinkConfigurationDuration: Duration = 25.toDuration(DurationUnit.MINUTES)
