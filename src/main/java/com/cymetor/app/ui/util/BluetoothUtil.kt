package com.cymetor.app.ui.util

import com.cymetor.ble.client.BleClient
import com.cymetor.ble.client.api.bond.BondError
import com.cymetor.ble.client.command.CommandError
import com.cymetor.ble.client.model.BleState
import com.cymetor.shared.domain.model.BleError
import com.cymetor.shared.domain.model.BleErrorType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Observes the Bluetooth state and invokes the appropriate callbacks based on the current state.
 *
 * @param onBluetoothReady callback function invoked when Bluetooth is in the [BleState.READY] state.
 * @param onBluetoothErrorState callback function invoked when Bluetooth encounters an error of type [BluetoothErrorState].
 *        [BluetoothErrorState.MissingBluetoothPermissions] is set when [BleClient] is requesting specific Bluetooth
 *        or location-related permissions that have not been granted by the user.
 *
 *        [BluetoothErrorState.LocationServicesDisabled] is set when location services are disabled
 *        in the device settings.
 *
 *        [BluetoothErrorState.BluetoothDisabled] is set when Bluetooth is not enabled.
 *
 *        [BluetoothErrorState.BluetoothNotAvailable] is set when Bluetooth is not available on the current device.
 */
suspend fun KoinComponent.observeBluetoothState(
  onBluetoothReady: () -> Unit,
  onBluetoothErrorState: (BluetoothErrorState) -> Unit
) {
  // The value is resolved from Koin right away and throws if no BleClient is defined.
  val bleClient = inject<BleClient>().value
  val bleState = bleClient.bleState
  // Suspends until the calling coroutine is cancelled or the flow completes. A callback runs for
  // every emitted state, including repeats.
  bleState.collect { state: BleState ->
    when (state) {
      BleState.READY -> onBluetoothReady()
      BleState.PERMISSIONS_NOT_GRANTED -> {
        onBluetoothErrorState(
          BluetoothErrorState.MissingBluetoothPermissions
        )
      }

      BleState.LOCATION_SERVICES_NOT_ENABLED -> {
        onBluetoothErrorState(
          BluetoothErrorState.LocationServicesDisabled
        )
      }

      BleState.BLUETOOTH_NOT_ENABLED -> {
        onBluetoothErrorState(
          BluetoothErrorState.BluetoothDisabled
        )
      }

      BleState.BLUETOOTH_NOT_AVAILABLE -> {
        onBluetoothErrorState(BluetoothErrorState.BluetoothNotAvailable)
      }
    }
  }
}

/**
 * Converts a [CommandError] to a corresponding [BluetoothCommandErrorState].
 */
fun CommandError.asBluetoothCommandErrorState(): BluetoothCommandErrorState = when (this) {
  // Environment problems and disconnects all collapse into UnexpectedError. Callers that need the
  // cause must use observeBluetoothState.
  CommandError.DeviceDisconnected,
  is CommandError.BluetoothNotAvailable,
  is CommandError.BluetoothNotEnabled,
  is CommandError.LocationServicesNotEnabled,
  is CommandError.PermissionsNotGranted,
  is CommandError.UnexpectedError -> BluetoothCommandErrorState.UnexpectedError

  is CommandError.InstrumentNotFound -> BluetoothCommandErrorState.InstrumentNotFound
  is CommandError.InstrumentNotSupported -> BluetoothCommandErrorState.InstrumentNotSupported
  is CommandError.InstrumentNotBonded -> BluetoothCommandErrorState.InstrumentNotBonded(this.method)
  is CommandError.CommandExecutionError -> when (this.reason) {
    // UNAUTHORIZED is the only execution reason with its own state. All other reasons become
    // UnexpectedError.
    CommandError.CommandExecutionError.Reason.UNAUTHORIZED -> BluetoothCommandErrorState.UnauthorizedError
    CommandError.CommandExecutionError.Reason.BAD_REQUEST,
    CommandError.CommandExecutionError.Reason.NOT_FOUND,
    CommandError.CommandExecutionError.Reason.NOT_ALLOWED,
    CommandError.CommandExecutionError.Reason.NOT_IMPLEMENTED,
    CommandError.CommandExecutionError.Reason.INTERNAL_ERROR,
    CommandError.CommandExecutionError.Reason.FORBIDDEN,
    CommandError.CommandExecutionError.Reason.UNSPECIFIED -> BluetoothCommandErrorState.UnexpectedError
  }
}

/**
 * Extension function to convert a [BondError] to a [BluetoothBondErrorState].
 */
fun BondError.asBluetoothBondErrorState(): BluetoothBondErrorState = when (this) {
  BondError.INSTRUMENT_NOT_FOUND -> BluetoothBondErrorState.InstrumentNotFound
  BondError.INSTRUMENT_NOT_SUPPORTED -> BluetoothBondErrorState.InstrumentNotSupported
  // Bluetooth, location and permission failures during bonding are treated as unexpected, the same
  // as in the command mapping.
  BondError.UNEXPECTED_ERROR,
  BondError.LOCATION_SERVICES_NOT_ENABLED,
  BondError.BLUETOOTH_NOT_ENABLED,
  BondError.PERMISSIONS_NOT_GRANTED,
  BondError.BLUETOOTH_NOT_AVAILABLE -> BluetoothBondErrorState.UnexpectedError
}

/**
 * Every state maps to SERVICE_UNAVAILABLE, so the specific cause is lost in the result.
 */
fun BluetoothErrorState.asBleError(): BleError = when (this) {
  BluetoothErrorState.MissingBluetoothPermissions,
  BluetoothErrorState.LocationServicesDisabled,
  BluetoothErrorState.BluetoothNotAvailable,
  BluetoothErrorState.BluetoothDisabled -> {
    BleError(BleErrorType.SERVICE_UNAVAILABLE)
  }
}
