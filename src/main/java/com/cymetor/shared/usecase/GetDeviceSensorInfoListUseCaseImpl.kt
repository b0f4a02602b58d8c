/*
 * Returns the sensor info list for a single device. It reads the account id, then takes one
 * snapshot of the latest sensor values for all of that account's devices. From that snapshot it
 * picks the device whose id matches and maps each of its sensor values to a SensorInfo.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.SensorInfo
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.TimeSpan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Retrieves SensorInfo for an individual device
 */
class GetDeviceSensorInfoListUseCaseImpl : GetDeviceSensorInfoListUseCase, KoinComponent {

  private val userRepository: UserRepository = get()
  private val devicesRepository: DevicesRepository = get()

  /**
   * Work runs on the Default dispatcher. The result is null when the repository emits a null
   * device list or no device has the given id.
   */
  override suspend fun run(deviceId: DeviceId): List<SensorInfo>? = withContext(Dispatchers.Default) {
    // No account id means no devices can be fetched, so this throws MissingAccountIdError instead
    // of returning null.
    val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
    // first() takes only the first emission of the flow, so callers get a one-off snapshot and not
    // later updates. Radon long-term average entries are dropped from the result.
    return@withContext devicesRepository.getAllDevicesWithSensorValues(accountId, TimeSpan.LATEST).map { devices ->
      devices?.firstOrNull { it.device.id == deviceId }
        ?.sensorValues
        ?.map { SensorInfo(it.sensorType, it.isAirRatingSensor, it.daysUntilEnabled) }
        ?.filter { it.sensorType != SensorType.RADON_LONG_TERM_AVG }
    }
      .first()
  }

}
