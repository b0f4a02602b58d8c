/*
 * Streams sensor values for one home's devices as a map keyed by device id. The account id is
 * fetched first, then the device-values flow and thresholds load in parallel. Their flows are
 * combined, so each emission of either re-filters, re-levels and re-sorts the devices before
 * sending them downstream on the default dispatcher.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.DeviceIdRepository
import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.ThresholdsRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.TimeSpan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class GetDevicesSensorValuesUseCaseImpl : GetDevicesSensorValuesUseCase, KoinComponent {
  private val userRepository: UserRepository = get()
  private val devicesRepository: DevicesRepository = get()
  private val thresholdsRepository: ThresholdsRepository = get()
  private val deviceIdRepository: DeviceIdRepository = get()
  private val logger = Logger("GetDevicesSensorValueUseCaseImpl")

  override fun flow(
    devices: List<Device>,
    timeSpan: TimeSpan,
    home: Home
  ): Flow<Map<DeviceId, DeviceSensorValues>?> {
    return channelFlow {
      withContext(Dispatchers.Default) {
        val accountId = async {
          // A null account id throws MissingAccountIdError, which fails the whole flow.
          userRepository.fetchAccountId() ?: throw MissingAccountIdError()
        }

        val devicesFlow =
          async { devicesRepository.getAllDevicesWithSensorValues(accountId.await(), timeSpan) }
        val thresholds = async { thresholdsRepository.getThresholds() }

        combine(devicesFlow.await(), thresholds.await()) { devices, thresholds ->
          if (devices == null) return@combine null
          // This runs in the withContext scope, so saving and the date check run alongside the
          // emission instead of delaying it.
          launch {
            deviceIdRepository.saveCalibratingSensors(devices)
            checkRecordedDateValidity(logger, devices)
          }
          return@combine devices.asSequence().filter {
            home.equalsTo(it.device.home)
          }.map {
            it.sortAndUpdateValueBarLevels(thresholds)
          }
          .sorted()
          .associateBy { it.device.id }
        }.collect {
          send(it)
        }
      }
    }
  }

}
