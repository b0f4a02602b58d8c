/*
 * Keeps a device repository backed by two device API clients and by per-account caches of active
 * devices, per-span device summaries and current sensor values. Writes go straight to the APIs.
 * Reads are flows that combine those caches with the latest-values database and the
 * firmware-update cache, so a new emission from any source yields a new result. Each cache has its
 * own update runner, and the update methods refetch a cache only when forced or when the cache
 * reports itself invalid. The extension functions at the top reach the class's public fields to
 * fetch the summaries that fill the sensor-values cache.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.cache.UserData
import com.cymetor.shared.converter.toApiModel
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.TimeSpan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import com.cymetor.lib.logging.Logger
import com.cymetor.openapiApp.ktor.DevicesApi
import com.cymetor.openapiApp.model.DeviceSummary
import com.cymetor.openapiApp2.model.AddDeviceRequest
import com.cymetor.openapiApp2.model.CurrentValuesBundle
import com.cymetor.openapiApp2.model.DeviceAvailabilityRequest
import com.cymetor.shared.cache.CacheUpdateRunner
import com.cymetor.shared.cache.CurrentSensorValuesCache
import com.cymetor.shared.cache.FirmwareUpdateAvailableCache
import com.cymetor.shared.cache.UserActiveDevicesCache
import com.cymetor.shared.cache.UserDeviceSensorValuesCache
import com.cymetor.shared.db.latestValues.dao.LatestValuesDao
import com.cymetor.shared.domain.model.BatteryData
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceAvailabilityResult
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.DeviceSetup
import com.cymetor.shared.domain.model.FirmwareUpdateAvailable
import com.cymetor.shared.domain.model.IaqRating
import com.cymetor.shared.domain.model.LatestValues
import com.cymetor.shared.domain.model.RegisterDeviceResult
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.domain.model.SparklineSensorValues
import com.cymetor.shared.domain.model.asDeviceAvailabilityResult
import com.cymetor.shared.domain.model.asRegisterDeviceResult
import com.cymetor.shared.domain.model.worstRating
import com.cymetor.shared.network.api.asAppApiResult
import com.cymetor.shared.network.api.converter.asApiModel
import com.cymetor.shared.network.api.converter.asDomainModel
import com.cymetor.shared.usecase.ClearSleepNotificationsUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.TypeQualifier

/**
 * Skips the validity check on the sensor-values cache, so the latest-span summaries are refetched
 * on every call.
 */
internal suspend inline fun DevicesRepositoryImpl.refreshDeviceSensorValuesCache(
    accountId: AccountId,
) = updateDeviceSensorValuesCache(accountId, forceUpdate = true)

/**
 * Same as above for the current-values cache: forceUpdate is true, so the API is always called.
 */
internal suspend inline fun DevicesRepositoryImpl.refreshCurrentSensorValuesCache(
    accountId: AccountId
) = updateCurrentSensorValuesCache(accountId, forceUpdate = true)

/**
 * Returns a pair of the span and that span's devices so that callers can turn several results
 * straight into a map with toMap.
 */
private suspend fun DevicesRepositoryImpl.fetchDevicesForTimeSpan(
    span: TimeSpan,
    accountId: AccountId,
) = span to devicesApi.getDevicesWithSensorValues(
    accountId.toString(),
    span.toApiModel(),
    // maximum number of devices per request
    100,
    null,
).body().devices

/**
 * Fills the sensor-values cache with a map from span to device summaries, stored under the given
 * account. The fetches are started as async children of the given scope and awaited together
 * before anything is stored.
 */
internal suspend fun DevicesRepositoryImpl.storeLatestDeviceSensorValues(
    coroutineScope: CoroutineScope,
    accountId: AccountId
) {
    // Only TimeSpan.LATEST passes the filter, so exactly one request is made and the stored map
    // has one entry keyed by LATEST.
    val timeSpan = TimeSpan.entries.filter { it == TimeSpan.LATEST }.map { timeSpan ->
        coroutineScope.async {fetchDevicesForTimeSpan(timeSpan, accountId) }
    }.awaitAll().toMap()
    deviceSensorValuesCache.store(UserData(accountId, timeSpan))
}

/**
 * Implements DevicesRepository. Every collaborator is resolved from Koin when an instance is
 * built, so all bindings must exist before construction.
 */
class DevicesRepositoryImpl(
    val minLatestSample: Long = LocalDate(2018, 1, 1).atStartOfDayIn(TimeZone.of("Europe/Oslo")).toEpochMilliseconds(),
) : DevicesRepository, KoinComponent {

    private val logger = Logger("DevicesRepositoryImpl")
    /**
     * Public because the file-level extension functions use it to fetch summaries.
     */
    val devicesApi: DevicesApi = get()

    val devicesApi2: com.cymetor.openapiApp2.ktor.DevicesApi = get()

    val activeDevicesCache: UserActiveDevicesCache = get()
    /**
     * Each runner is looked up with a type qualifier naming its cache, so the three caches get
     * separate runners rather than one shared binding.
     */
    private val activeDevicesCacheUpdater: CacheUpdateRunner = get(TypeQualifier(UserActiveDevicesCache::class))
    val deviceSensorValuesCache: UserDeviceSensorValuesCache = get()
    private val deviceSensorValuesCacheUpdater: CacheUpdateRunner = get(TypeQualifier(UserDeviceSensorValuesCache::class))
    private val currentSensorValuesCache: CurrentSensorValuesCache = get()
    private val currentSensorValuesCacheUpdater: CacheUpdateRunner = get(TypeQualifier(CurrentSensorValuesCache::class))
    private val latestValuesDao: LatestValuesDao = get()
    private val firmwareUpdateAvailableCache: FirmwareUpdateAvailableCache = get()
    private val thresholdsRepository: ThresholdsRepository = get()
    private val clearSleepNotificationsUseCase: ClearSleepNotificationsUseCase = get()

    override suspend fun registerDevice(
        accountId: AccountId,
        deviceName: String,
        macAddress: String,
        deviceSerialNumber: String,
        locationId: String,
        checkCode: String?,
        isSetupNecessary: Boolean,
        deviceToken: String?,
        segmentStart: Instant?,
    ): RegisterDeviceResult = try {
        // The response is not read; reaching the next line without an exception is what counts as
        // success.
        devicesApi2.addDevice(
            accountId.toString(),
            AddDeviceRequest(
                isSetupNecessary = isSetupNecessary,
                locationId = locationId,
                mac = macAddress,
                roomName = deviceName,
                serialNumber = deviceSerialNumber,
                checkCode = checkCode,
                deviceToken = deviceToken,
                segmentStart = segmentStart?.toString(),
            )
        )
        // The success result carries isSetupNecessary back, so the caller knows whether a setup
        // step must follow.
        RegisterDeviceResult.Success(isSetupNecessary)
    } catch (t: Throwable) {
        // Any throwable, including network failures and API error responses, becomes a
        // RegisterDeviceResult: network and unexpected failures map to fixed values, and API
        // errors are converted by asRegisterDeviceResult.
        t.asAppApiResult(
            logger = logger,
            call = "registerDevice",
            networkError = RegisterDeviceResult.NetworkError,
            unexpectedError = RegisterDeviceResult.UnexpectedError,
            onAppApiError = { error -> error.asRegisterDeviceResult() },
        )
    }

    override suspend fun setDeviceSetupComplete(accountId: AccountId, deviceId: DeviceId, deviceSetup: DeviceSetup) =
        withContext(Dispatchers.Default) {
            // The active-devices list is refetched after the status update, so readers of
            // getDevices see the new setup state.
            devicesApi2.updateDeviceSetupStatus(
                accountId = accountId.toString(),
                serialNumber = deviceId.toString(),
                deviceSetupRequest = deviceSetup.asApiModel()
            )

            // Update active devices
            updateActiveDevices(accountId = accountId)
        }

    override suspend fun getAllDevicesWithSensorValues(accountId: AccountId, timeSpan: TimeSpan, timeZone: TimeZone): Flow<List<DeviceSensorValues>?> =
        withContext(Dispatchers.Default) {
            // The lambda object is built here and then invoked with the withContext scope, which
            // it uses to build the returned flow.
            AllDevicesWithSensorValuesLambda(
                timeSpan = timeSpan,
                impl = this@DevicesRepositoryImpl,
                accountId = accountId,
                timeZone = timeZone
            )(this)
        }

    /**
     * Emits only after all four sources have emitted at least once, and again on every later
     * emission from any of them. When devicesToLookFor is given, that fixed list replaces the
     * active-devices cache as the device source.
     */
    fun getLatestDeviceSensorValues(
        accountId: AccountId,
        timeZone: TimeZone,
        devicesToLookFor: List<Device>? = null
    ): Flow<List<DeviceSensorValues>?> =
        combine(
            devicesToLookFor?.let { flowOf(it) } ?: getDevices(accountId),
            getCurrentSensorValues(accountId),
            getLatestValues(),
            getFirmwareUpdatesAvailable()
        ) { devices, currentSensorValues, latestValues, firmwareUpdatesMap ->
            LatestSensorValuesCombiner(
                timeZone = timeZone,
                repository = this@DevicesRepositoryImpl,
            ).combine(
                devices = devices,
                bundles = currentSensorValues,
                latestValues = latestValues,
                firmwareUpdates = firmwareUpdatesMap
            )
        }

    /**
     * Worst IAQ rating among the values of the air rating sensors, or [IaqRating.UNKNOWN] if none of them has one.
     */
    fun getDeviceAirRating(sensorValues: List<SensorValue>, airRatingSensors: List<SensorType>): IaqRating =
        sensorValues
            .filter {
                // Values whose sensor type is not listed are dropped first and unrated values
                // next, so an empty airRatingSensors list always gives IaqRating.UNKNOWN.
                airRatingSensors.contains(it.sensorType)
            }
            .mapNotNull { sensorValue -> sensorValue.iaqRating }
            .takeIf { it.isNotEmpty() }
            ?.worstRating()
            ?: IaqRating.UNKNOWN

    /**
     * The public overload takes a time span and combines the devices, the cached per-span
     * summaries and the firmware flags. The private overload below with the same name only reads
     * the cache.
     */
    fun getAverageDeviceSensorValues(accountId: AccountId, timeSpan: TimeSpan): Flow<List<DeviceSensorValues>?> =
        combine(
            getDevices(accountId),
            getAverageDeviceSensorValues(accountId),
            getFirmwareUpdatesAvailable()
        ) { activeDevices, averageDeviceSensorValues, firmwareUpdatesMap ->
            AverageDeviceSensorValuesLambda(
                timeSpan = timeSpan,
            )(
                devices = activeDevices,
                averageDeviceSensorValues = averageDeviceSensorValues,
                firmwareUpdates = firmwareUpdatesMap
            )
        }

    // region Cache
    override suspend fun updateAllCaches(accountId: AccountId, forceUpdate: Boolean) =
        updateAllCaches(
            accountId = accountId,
            forceUpdate = forceUpdate,
            shouldUpdateCurrentValues = true
        )

    /**
     * Refreshes the active-devices list unconditionally, then takes the first value the devices
     * flow emits; a null value or an empty flow gives an empty list.
     */
    override suspend fun getLatestActiveDevices(accountId: AccountId): List<Device> {
        updateActiveDevices(accountId)

        return getDevices(accountId).firstOrNull().orEmpty()
    }

    /**
     * Reads a single combined snapshot rather than a stream; null becomes an empty list.
     */
    override suspend fun getDeviceSensorValues(activeDevices: List<Device>, accountId: AccountId, timeZone: TimeZone): List<DeviceSensorValues> =
        getLatestDeviceSensorValues(accountId, timeZone, activeDevices).firstOrNull() ?: emptyList()

    override suspend fun updateDeviceSensorValues(activeDevices: List<Device>, accountId: AccountId) {
        // Both refreshes run concurrently, and coroutineScope returns only after both have
        // finished. A failure in one cancels the other.
        coroutineScope {
            launch {
                updateDeviceSensorValues(accountId)
            }
            launch {
                updateCurrentSensorValues(accountId)
            }
        }
    }

    /**
     * Runs up to three cache updaters concurrently and waits for all of them. Leaving
     * shouldUpdateCurrentValues false drops the current-values updater from the list, so only two
     * run.
     */
    suspend fun updateAllCaches(accountId: AccountId, forceUpdate: Boolean, shouldUpdateCurrentValues: Boolean) {
        withContext(Dispatchers.Default) {
            listOfNotNull(
                ::updateActiveDevicesCache,
                ::updateDeviceSensorValuesCache,
                ::updateCurrentSensorValuesCache.takeIf { shouldUpdateCurrentValues }
            ).map { cacheUpdaterFunction ->
                async {
                    // Every updater has the same (accountId, forceUpdate) signature, which is what
                    // lets them be held in one list and called the same way.
                    cacheUpdaterFunction(accountId, forceUpdate)
                }
            }.awaitAll()
        }
    }

    suspend fun updateActiveDevicesCache(accountId: AccountId, forceUpdate: Boolean) {
        // forceUpdate skips the validity check. Without it, the API is called only when the cache
        // is not valid for this account.
        if (forceUpdate || !activeDevicesCache.isValid(accountId)) {
            updateActiveDevices(accountId)
        }
    }

    suspend fun updateDeviceSensorValuesCache(accountId: AccountId, forceUpdate: Boolean) {
        if (forceUpdate || !deviceSensorValuesCache.isValid(accountId)) {
            updateDeviceSensorValues(accountId)
        }
    }

    suspend fun updateCurrentSensorValuesCache(accountId: AccountId, forceUpdate: Boolean) {
        if (forceUpdate || !currentSensorValuesCache.isValid(accountId)) {
            updateCurrentSensorValues(accountId)
        }
    }

    /**
     * Refetches only when the cache is invalid, then returns the cache-backed flow, which also
     * carries later updates.
     */
    override suspend fun getActiveDevices(accountId: AccountId): Flow<List<Device>?> {
        withContext(Dispatchers.Default) {
            if (!activeDevicesCache.isValid(accountId)) {
                updateActiveDevices(accountId)
            }
        }
        return getDevices(accountId)
    }

    /**
     * All device reads go through this flow over the active-devices cache, scoped to one account.
     */
    internal fun getDevices(accountId: AccountId): Flow<List<Device>?> = DevicesFlow(
        source = activeDevicesCache.data,
        accountId = accountId,
    )

    private fun getAverageDeviceSensorValues(accountId: AccountId): Flow<Map<TimeSpan, List<DeviceSummary>>?> = AverageDeviceSensorValuesFlow(
        source = deviceSensorValuesCache.data,
        accountId = accountId,
    )

    private fun getCurrentSensorValues(accountId: AccountId): Flow<List<CurrentValuesBundle>?> = CurrentSensorValuesFlow(
        source = currentSensorValuesCache.data,
        accountId = accountId,
    )

    private fun getLatestValues(): Flow<List<com.cymetor.shared.domain.model.LatestValues>> = latestValuesDao.observe()

    /**
     * Device ids map to their pending firmware update, and the map is updated by
     * setFirmwareUpdateAvailable.
     */
    private fun getFirmwareUpdatesAvailable(): Flow<Map<DeviceId, FirmwareUpdateAvailable>> = firmwareUpdateAvailableCache.state

    override suspend fun updateActiveDevices(accountId: AccountId) {
        withContext(Dispatchers.Default) {
            // The fetch is passed to the runner for the active-devices cache, and this call
            // suspends in awaitUpdate rather than returning at once.
            activeDevicesCacheUpdater.awaitUpdate(ActiveDevicesFetcher(repository = this@DevicesRepositoryImpl, accountId = accountId)::invoke)
        }
    }

    override suspend fun clearActiveDevices() {
        activeDevicesCache.clear()
    }

    // endregion

    override suspend fun getDeviceBatteryData(accountId: AccountId, deviceId: DeviceId): BatteryData? = withContext(Dispatchers.Default) {
        // The battery response body is converted to the domain model; the method's return type
        // allows null.
        devicesApi.getBatteryLevel(accountId.toString(), deviceId.toString())
            .body()
            .asDomainModel()
    }

    private suspend fun updateDeviceSensorValues(accountId: AccountId) {
        withContext(Dispatchers.IO) {
            // The enclosing coroutine scope is passed along, so the per-span async fetches start
            // inside this IO-dispatched block.
            deviceSensorValuesCacheUpdater.awaitUpdate { storeLatestDeviceSensorValues(coroutineScope = this, accountId = accountId) }
        }
    }

    private suspend fun updateCurrentSensorValues(accountId: AccountId) {
        currentSensorValuesCacheUpdater.awaitUpdate {
            // Hourly averages, virtual sensors, radon long-term averages and days until
            // calibration are all requested. The devices from the response are stored whole under
            // the account.
            val response = devicesApi2.getCurrentValues(
                accountId = accountId.toString(),
                includeHourlyAverages = true,
                includeVirtualSensors = true,
                includeRadonLTA = true,
                includeDaysUntilCalibrated = true
            ).body()
            currentSensorValuesCache.store(UserData(accountId, response.devices))
        }
    }

    override suspend fun clearDeviceSensorValues() {
        deviceSensorValuesCache.clear()
    }

    override suspend fun checkDeviceAvailability(macAddress: String, deviceId: DeviceId, segmentStart: Instant?): DeviceAvailabilityResult {
        return try {
            // Only the serial number is taken from deviceId; segmentStart is sent as its string
            // form, or null when absent.
            devicesApi2.getDeviceAvailability(DeviceAvailabilityRequest(macAddress, deviceId.serialNumber, segmentStart?.toString())).body()
                .let {
                    // The two accepted outcomes differ only in whether a check code is needed. A
                    // response without a result is treated as an unexpected error, not a success.
                    when (it.result) {
                        com.cymetor.openapiApp2.model.DeviceAvailability.SERIAL_NUMBER_AND_MAC_ONLY ->
                            DeviceAvailabilityResult.Success(
                                requiresCheckCode = false,
                                segmentStartAccepted = it.segmentStartAccepted,
                            )

                        com.cymetor.openapiApp2.model.DeviceAvailability.CHECK_CODE_REQUIRED ->
                            DeviceAvailabilityResult.Success(
                                requiresCheckCode = true,
                                segmentStartAccepted = it.segmentStartAccepted,
                            )

                        com.cymetor.openapiApp2.model.DeviceAvailability.SUPPORT_REQUIRED ->
                            DeviceAvailabilityResult.SupportRequired

                        null -> DeviceAvailabilityResult.UnexpectedError
                    }
                }
        } catch (t: Throwable) {
            // Failures are mapped the same way as in registerDevice, with API errors converted by
            // asDeviceAvailabilityResult.
            t.asAppApiResult(
                logger = logger,
                call = "checkDeviceAvailability",
                networkError = DeviceAvailabilityResult.NetworkError,
                unexpectedError = DeviceAvailabilityResult.UnexpectedError
            ) { error ->
                error.asDeviceAvailabilityResult()
            }
        }
    }

    override suspend fun unpairDevice(accountId: AccountId, serialNumber: String) {
        withContext(Dispatchers.Default) {
            val response = devicesApi2.unpairDevice(accountId.toString(), serialNumber)

            // Sleep notifications for the device are cleared only when the API reports success.
            // The device id is rebuilt from the serial number.
            if (response.success) {
                clearSleepNotificationsUseCase.run(
                    deviceId = DeviceId.fromCloudId(serialNumber)
                )
            }
            response
        }
    }

    override suspend fun deleteDesiredConfiguration(accountId: AccountId, serialNumber: String) {
        withContext(Dispatchers.Default) {
            devicesApi2.deleteDesiredDeviceConfiguration(
                accountId.toString(),
                serialNumber
            )
        }
    }

    override suspend fun updateLatestValues(latestValues: LatestValues) {
        // The whole object is stored only if at least one non-radon sensor has a non-null value.
        // For example, a value set holding only RADON_24H plus a null temperature is dropped. Once
        // stored, radon entries are kept along with the rest.
        val nonRadonValues = latestValues.values.filter { !it.key.isRadon() && it.value != null }
        if (nonRadonValues.isNotEmpty()) {
            latestValuesDao.upsert(latestValues)
        }
    }

    /**
     * Six sensor types count as radon: the 24-hour, 7-day, 30-day and 1-year readings plus the
     * long- and short-term averages.
     */
    private fun SensorType.isRadon(): Boolean = when (this) {
        SensorType.RADON_1Y,
        SensorType.RADON_30D,
        SensorType.RADON_24H,
        SensorType.RADON_7D,
        SensorType.RADON_LONG_TERM_AVG,
        SensorType.RADON_SHORT_TERM_AVG,
        -> true

        else -> false
    }

    override fun setFirmwareUpdateAvailable(deviceId: DeviceId, firmwareUpdateAvailable: FirmwareUpdateAvailable) {
        firmwareUpdateAvailableCache.set(deviceId, firmwareUpdateAvailable)
    }

    override fun clearFirmwareUpdateAvailable(deviceId: DeviceId) {
        firmwareUpdateAvailableCache.minus(deviceId)
    }

    override suspend fun getSparklineSensorValues(accountId: AccountId, ids: List<DeviceId>): Map<DeviceId, List<SparklineSensorValues>> {
        // Devices are matched by serial number in the collector.
        val deviceIds = ids.map { it.serialNumber }
        // Takes the first combined value, which needs both the current-values cache and the
        // thresholds to have emitted. An empty map is returned if no value arrives before the flow
        // completes.
        return combine(
            getCurrentSensorValues(accountId = accountId),
            thresholdsRepository.getThresholds()
        ) { currentValuesBundle, thresholds ->
            SparklineSensorValuesCollector(
                serialNumbers = deviceIds,
            ).collect(
                bundles = currentValuesBundle,
                thresholds = thresholds
            )
        }.firstOrNull() ?: emptyMap()
    }
}
