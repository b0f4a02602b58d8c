/*
 * Models each step of a Wi-Fi setup flow as one subtype of a sealed class, so a `when` over the
 * state can cover every case. A subtype may pass an analytics ScreenUrl to the base constructor,
 * and several of them share the same error url. Actions travel inside the state as callbacks, so
 * the screen reports back by invoking them.
 */
package com.cymetor.app.ui.screen.wifiSetup

import com.cymetor.analytics.data.ScreenUrl
import com.cymetor.app.ui.screen.bottomSheet.OnStepDone
import com.cymetor.app.ui.util.BluetoothBondErrorState
import com.cymetor.app.ui.util.BluetoothErrorState
import com.cymetor.ble.client.api.bond.BondingMethod

/**
 * screenUrl defaults to null, so subtypes that pass nothing, such as Loading or End, carry no url.
 */
sealed class WifiSetupScreenState(val screenUrl: ScreenUrl? = null) {

    data object Loading : WifiSetupScreenState()

    /**
     * Data-class equality compares onAction by reference, so two states with the same name and
     * flag differ if built with different lambdas.
     */
    data class ConfirmOwnership(
        val deviceName: String,
        val shouldTryAgain: Boolean,
        val onAction: () -> Unit
    ) : WifiSetupScreenState()

    data object InstrumentNotSupported : WifiSetupScreenState()

    data class InstrumentNotFound(
        val serialNumber: String,
        val onRetry: () -> Unit
    ) : WifiSetupScreenState()

    /**
     * The screen reports the bond outcome through exactly these two callbacks, handing a
     * BluetoothBondErrorState to onFailure.
     */
    data class StartBond(
        val serialNumber: String,
        val deviceName: String,
        val bondingMethod: BondingMethod,
        val onSuccess: () -> Unit,
        val onFailure: (BluetoothBondErrorState) -> Unit
    ) : WifiSetupScreenState(ScreenUrl.WIFI_SETUP_BOND)

    data class BluetoothNotReady(
        val state: BluetoothErrorState
    ) : WifiSetupScreenState(ScreenUrl.WIFI_SETUP_BLUETOOTH_ERROR)

    /**
     * With all defaults this is the initial scan: scanning, no error, no networks found and none
     * chosen. Because wifiNetworks is a Set, networks equal under WifiNetwork equality appear
     * once.
     */
    data class FindWifi(
        val isScanning: Boolean = true,
        val hasError: Boolean = false,
        val wifiNetworks: Set<WifiNetwork> = emptySet(),
        val wifiNetwork: WifiNetwork? = null,
    ) : WifiSetupScreenState(ScreenUrl.WIFI_SETUP_FIND_WIFI)

    data class EnterWifiPassword(
        val isLoading: Boolean = false,
        val wrongPassword: Boolean = false,
        val wifiSsid: String
    ) : WifiSetupScreenState(ScreenUrl.WIFI_SETUP_ENTER_PASSWORD)

    data class EnterWifiSsid(
        val wifiSsid: String?,
    ) : WifiSetupScreenState(ScreenUrl.WIFI_SETUP_SSID)

    data class SelectWifiSecurityType(
        val wifiSecurityType: WifiSecurityType
    ) : WifiSetupScreenState(ScreenUrl.WIFI_SETUP_SECURITY_TYPE)

    data class SetupWifiManually(
        val wifiSsid: String?,
        val wifiSecurityType: WifiSecurityType,
        val isLoading: Boolean = false,
    ) : WifiSetupScreenState(ScreenUrl.WIFI_SETUP_MANUALLY)

    data class End(
        val step: OnStepDone
    ) : WifiSetupScreenState()

    data class ResettingConnectivityMode(
        val serialNumber: Long
    ) : WifiSetupScreenState()

    data object SupportRequired : WifiSetupScreenState(ScreenUrl.WIFI_SETUP_ERROR)

    data class NetworkError(val onRetry: () -> Unit): WifiSetupScreenState(ScreenUrl.WIFI_SETUP_ERROR)

    data class UnexpectedError(val onRetry: () -> Unit): WifiSetupScreenState(ScreenUrl.WIFI_SETUP_ERROR)

    data object ConnectionError: WifiSetupScreenState(ScreenUrl.WIFI_SETUP_ERROR)

    data object RegionNotSupported: WifiSetupScreenState(ScreenUrl.WIFI_SETUP_ERROR)

    /**
     * This shares the generic error url but also keeps the SSID that was disconnected.
     */
    data class StatusDisconnected(
        val wifiSsid: String
    ): WifiSetupScreenState(ScreenUrl.WIFI_SETUP_ERROR)
}
