/*
 * Declares the suspend-based device operations: setup, registration, unpairing, availability
 * checks, sensor, battery and sparkline reads, and cache upkeep. They are added to the members
 * inherited from ActiveDevicesRepository and DeviceSensorValuesRepository. Some reads return a
 * Flow of a nullable list, so collectors must handle null emissions.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.BatteryData
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceAvailabilityResult
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.DeviceSetup
import com.cymetor.shared.domain.model.FirmwareUpdateAvailable
import com.cymetor.shared.domain.model.LatestValues
import com.cymetor.shared.domain.model.RegisterDeviceResult
import com.cymetor.shared.domain.model.SparklineSensorValues
import com.cymetor.shared.domain.model.TimeSpan
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone

interface DevicesRepository : ActiveDevicesRepository, DeviceSensorValuesRepository {

    suspend fun setDeviceSetupComplete(
        accountId: AccountId,
        deviceId: DeviceId,
        deviceSetup: DeviceSetup,
    )

    /**
     * The timeZone default is evaluated on each call, so it follows the system zone at call time
     * unless a zone is passed.
     */
    suspend fun getAllDevicesWithSensorValues(
        accountId: AccountId,
        timeSpan: TimeSpan,
        timeZone: TimeZone = TimeZone.currentSystemDefault(),
    ): Flow<List<DeviceSensorValues>?>

    /**
     * The nullable return means callers must handle a missing battery result.
     */
    suspend fun getDeviceBatteryData(
        accountId: AccountId,
        deviceId: DeviceId,
    ): BatteryData?

    suspend fun getActiveDevices(accountId: AccountId): Flow<List<Device>?>

    suspend fun updateActiveDevices(accountId: AccountId)

    /**
     * Unlike the update methods, both clear methods take no account id.
     */
    suspend fun clearActiveDevices()

    suspend fun clearDeviceSensorValues()

    /**
     * Identifies the device by serial number rather than DeviceId, as deleteDesiredConfiguration
     * also does.
     */
    suspend fun unpairDevice(
        accountId: AccountId,
        serialNumber: String,
    )

    /**
     * checkCode and deviceToken may be left out, but segmentStart has no default, so callers must
     * pass it explicitly, even as null.
     */
    suspend fun registerDevice(
        accountId: AccountId,
        deviceName: String,
        macAddress: String,
        deviceSerialNumber: String,
        locationId: String,
        checkCode: String? = null,
        isSetupNecessary: Boolean,
        deviceToken: String? = null,
        segmentStart: Instant?,
    ): RegisterDeviceResult

    suspend fun checkDeviceAvailability(
        macAddress: String,
        deviceId: DeviceId,
        segmentStart: Instant?,
    ): DeviceAvailabilityResult

    /**
     * The map type does not ensure that every requested id appears as a key.
     */
    suspend fun getSparklineSensorValues(
        accountId: AccountId,
        ids: List<DeviceId>,
    ): Map<DeviceId, List<SparklineSensorValues>>

    /**
     * Updates the cached data of the given account.
     *
     * @param accountId the id of the account whose caches are updated.
     * @param forceUpdate true if updates should be forced
     */
    suspend fun updateAllCaches(
        accountId: AccountId,
        forceUpdate: Boolean = true,
    )

    /**
     * Unlike most members, these two are not suspend functions, so they can be called outside a
     * coroutine.
     */
    fun setFirmwareUpdateAvailable(deviceId: DeviceId, firmwareUpdateAvailable: FirmwareUpdateAvailable)
    fun clearFirmwareUpdateAvailable(deviceId: DeviceId)

    suspend fun updateLatestValues(latestValues: LatestValues)
    suspend fun deleteDesiredConfiguration(accountId: AccountId, serialNumber: String)
}

/**
 * Being private, this constant is visible only within this file.
 */
private const val DEFAULT_DEVICES_LIMIT = 100
