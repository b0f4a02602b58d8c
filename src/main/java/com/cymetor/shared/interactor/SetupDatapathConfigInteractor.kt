/*
 * Adapts DeviceConfigInteractor for callers that only know a device id. It looks up the account,
 * gets an interactor for that account and device, and maps the interactor's result to
 * SetupDatapathResult.
 */
package com.cymetor.shared.interactor

import com.cymetor.shared.ble.SetupDatapathResult
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.Datapath
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.usecase.MissingAccountIdError

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/** Interactor class that can update or reset the datapath of a device. */
class SetupDatapathConfigInteractor : KoinComponent {

  private val userRepository: UserRepository by inject()

  suspend fun updateDatapath(deviceId: DeviceId, datapath: Datapath): SetupDatapathResult =
    run(deviceId) { interactor -> interactor.updateDatapath(datapath) }

  suspend fun resetDatapath(deviceId: DeviceId): SetupDatapathResult =
    run(deviceId) { interactor -> interactor.resetDatapath() }

  private suspend fun run(
    deviceId: DeviceId,
    operation: suspend (DeviceConfigInteractor) -> ConfigureDeviceResult,
  ): SetupDatapathResult {
    // MissingAccountIdError is thrown before any config work starts and is not caught here, so it
    // reaches the caller.
    val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
    // Koin supplies the interactor, passing accountId and deviceId as its constructor parameters.
    val deviceConfigInteractor: DeviceConfigInteractor = get { parametersOf(accountId, deviceId) }
    // UnexpectedError drops the throwable; only BLE errors keep their detail.
    return when (val result = operation(deviceConfigInteractor)) {
      ConfigureDeviceResult.Success -> SetupDatapathResult.Success
      is ConfigureDeviceResult.BleError -> SetupDatapathResult.BleError(result.error)
      is ConfigureDeviceResult.UnexpectedError -> SetupDatapathResult.UnexpectedError
    }
  }
}
