/*
 * Builds a live stream of focus data for one device. It first resolves the account id, then
 * combines the devices-with-sensor-values flow with the thresholds flow. On each combined emission
 * it picks the device matching deviceId, keeps only the sensor values whose type is in the focus,
 * and attaches a value bar level computed from the latest thresholds. The account lookup must
 * succeed before any flow is built.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.ThresholdsRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.asValueBarLevel
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.TimeSpan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class GetFocusAllSensorValuesUseCaseImpl :
    GetFocusAllSensorValuesUseCase,
    KoinComponent {
    private val userRepository: UserRepository = get()
    private val devicesRepository: DevicesRepository = get()
    private val thresholdsRepository: ThresholdsRepository = get()

    override suspend fun flow(
        timeSpan: TimeSpan,
        deviceId: DeviceId,
        focus: Focus,
    ): Flow<FocusData> =
        withContext(Dispatchers.Default) {
            // A missing account id throws MissingAccountIdError when flow is called, before
            // anything is collected, rather than returning an empty stream.
            val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()

            val devicesFlow =
                devicesRepository.getAllDevicesWithSensorValues(accountId, timeSpan)
            val thresholds = thresholdsRepository.getThresholds()

            combine(
                devicesFlow,
                thresholds,
            ) { devicesWithSensorValues, thresholdsFetched ->

                val deviceWithSensorValue =
                    devicesWithSensorValues?.firstOrNull { it.device.id == deviceId }

                // A null device list, or no device with this deviceId, gives an empty list here,
                // and timeSinceSync and saturation become null, but FocusData is still emitted.
                val filteredSensorValues =
                    deviceWithSensorValue
                        ?.sensorValues
                        ?.filter { focus.sensors.contains(it.sensorType) }
                        .orEmpty()

                val sensorValuesWithThresholds =
                    filteredSensorValues.map { sensorValue ->
                        val thresholdRange =
                            sensorValue.asValueBarLevel(thresholdsFetched)
                        // Only valueBarLevel changes. For example, with focus sensors {A} and
                        // device values of types A and B, one value of type A comes out with its
                        // level set.
                        sensorValue.copy(valueBarLevel = thresholdRange)
                    }

                FocusData(
                    sensorValues = sensorValuesWithThresholds,
                    timeSinceSync = deviceWithSensorValue?.lastSampleRecorded,
                    saturation = deviceWithSensorValue?.saturation,
                )
            }
        }
}
