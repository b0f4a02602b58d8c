/*
 * Models each step of adding a device as one state value, so a screen can render whichever
 * subclass it receives. Every subclass passes its analytics ScreenUrl to the base, or null when
 * the step has none. States that need a user or Bluetooth outcome carry lambdas, which hand
 * control back to whoever built the state.
 */
package com.cymetor.app.ui.screen.addDevice

import com.cymetor.analytics.data.ScreenUrl
import com.cymetor.app.ui.screen.bottomSheet.OnStepDone
import com.cymetor.app.ui.util.BluetoothBondErrorState
import com.cymetor.app.ui.util.BluetoothErrorState
import com.cymetor.ble.client.api.bond.BondingMethod
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Home

/**
 * Three error states (NetworkError, SupportRequired, UnexpectedError) share ADD_DEVICE_ERROR, so
 * the URL alone cannot tell them apart.
 */
sealed class AddDeviceScreenState(val screenUrl: ScreenUrl?) {
    data class BluetoothNotReady(val state: BluetoothErrorState) : AddDeviceScreenState(screenUrl = ScreenUrl.ADD_DEVICE_BLUETOOTH_ERROR)
    /**
     * Because onAction is a constructor property, data-class equality compares lambda references,
     * so two states with the same name and flag can still be unequal.
     */
    data class ConfirmOwnership(
        val deviceName: String,
        val shouldTryAgain: Boolean,
        val onAction: () -> Unit
    ) : AddDeviceScreenState(screenUrl = null)

    /**
     * Only deviceName is optional here; serialNumber and selectedHome must always be supplied.
     */
    data class ConfirmSelection(
        val deviceName: String? = null,
        val serialNumber: String,
        val selectedHome: Home
    ) : AddDeviceScreenState(screenUrl = ScreenUrl.ADD_DEVICE_CONFIRMATION)

    data class EditDeviceName(val serialNumber: String, val deviceName: String) :
        AddDeviceScreenState(screenUrl = ScreenUrl.ADD_DEVICE_EDIT_DEVICE_NAME)

    data class End(val step: OnStepDone) : AddDeviceScreenState(screenUrl = null)
    data class InstrumentNotFound(val serialNumber: String, val onRetry: () -> Unit) :
        AddDeviceScreenState(screenUrl = null)

    data object InstrumentNotSupported : AddDeviceScreenState(screenUrl = null)
    /**
     * Holding instruments as a Set drops entries that Instrument's equality treats as duplicates.
     */
    data class InstrumentsFound(val instruments: Set<Instrument>) : AddDeviceScreenState(screenUrl = ScreenUrl.ADD_DEVICE_INSTRUMENTS_FOUND)
    data object Loading : AddDeviceScreenState(screenUrl = null)
    data class NetworkError(val onRetry: () -> Unit) :
        AddDeviceScreenState(screenUrl = ScreenUrl.ADD_DEVICE_ERROR)

    data class NoInstrumentsFound(val onRetry: () -> Unit) : AddDeviceScreenState(screenUrl = null)
    data object Searching : AddDeviceScreenState(screenUrl = null)

    /**
     * checkCode defaults to null, so this state can be built before a code is known.
     */
    data class SecurityCheck(
        val checkCode: String? = null,
        val deviceName: String,
        val deviceType: DeviceType,
        val serialNumber: String
    ) : AddDeviceScreenState(screenUrl = ScreenUrl.ADD_DEVICE_SECURITY_CHECK)

    data class SelectHome(val selectedHome: Home, val homes: List<Home>) :
        AddDeviceScreenState(screenUrl = ScreenUrl.ADD_DEVICE_SELECT_HOME)

    /**
     * The bond result comes back only through onSuccess or onFailure, and a failure carries its
     * BluetoothBondErrorState.
     */
    data class StartBond(
        val serialNumber: String,
        val deviceName: String,
        val bondingMethod: BondingMethod,
        val onSuccess: () -> Unit,
        val onFailure: (BluetoothBondErrorState) -> Unit
    ) : AddDeviceScreenState(screenUrl = null)
    data object SupportRequired : AddDeviceScreenState(screenUrl = ScreenUrl.ADD_DEVICE_ERROR)
    data object SupportedDevicesInfo : AddDeviceScreenState(screenUrl = null)

    /**
     * serialNumber is nullable here, unlike in InstrumentNotFound.
     */
    data class UnexpectedError(val serialNumber: String?, val onRetry: () -> Unit) :
        AddDeviceScreenState(screenUrl = ScreenUrl.ADD_DEVICE_ERROR)
}
