/*
 * Produces a stream of sensor readings grouped by home for one time span. It resolves the account,
 * then combines device readings, thresholds and homes into one list of homes, each holding its
 * matching devices graded against the thresholds. Both the homes and each home's devices are
 * sorted. Null is emitted while the device list or the homes are null.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.DeviceIdRepository
import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.HomeRepository
import com.cymetor.shared.domain.ThresholdsRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.DetailedThreshold
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.HomeDeviceSensorValues
import com.cymetor.shared.domain.model.TimeSpan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class GetDeviceSensorValuesUseCaseImpl : GetDeviceSensorValuesUseCase, KoinComponent {
    private val userRepository: UserRepository = get()
    private val devicesRepository: DevicesRepository = get()
    private val thresholdsRepository: ThresholdsRepository = get()
    private val homeRepository: HomeRepository = get()
    private val deviceIdRepository: DeviceIdRepository = get()

    private val logger = Logger("GetDeviceSensorValuesUseCaseImpl")

    override fun flow(
        timeSpan: TimeSpan
    ): Flow<List<HomeDeviceSensorValues>?> = channelFlow {
        withContext(Dispatchers.Default) {
            // With no account id the flow fails with MissingAccountIdError before emitting
            // anything.
            val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
            val deviceSensorValuesFlow =
                devicesRepository.getAllDevicesWithSensorValues(accountId, timeSpan)
            val thresholds = thresholdsRepository.getThresholds()
            val homes = homeRepository.getHomes(accountId)
            // combine emits only after each of the three flows has produced a value, then
            // recomputes on any later value from any of them.
            combine(
                deviceSensorValuesFlow, thresholds, homes
            ) { deviceList: List<DeviceSensorValues>?,
                basicThresholds: List<DetailedThreshold>,
                fetchedHomes: List<Home>? ->
                if (deviceList == null || fetchedHomes == null) return@combine null
                checkRecordedDateValidity(logger, deviceList)
                deviceIdRepository.saveCalibratingSensors(deviceList)
                fetchedHomes.map { home ->
                    HomeDeviceSensorValues(
                        home,
                        deviceList.filter {
                            // A device can land under several homes or under none, depending on
                            // which homes equalsTo accepts.
                            home.equalsTo(it.device.home)
                        }.map {
                            it.sortAndUpdateValueBarLevels(basicThresholds)
                        }.sorted()
                    )
                }.sorted()
            }.collect {
                // send rather than emit is needed because collection happens inside withContext,
                // and channelFlow permits producing from another context.
                send(it)
            }
        }
    }
}
