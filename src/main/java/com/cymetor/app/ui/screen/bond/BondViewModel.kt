/*
 * Runs Bluetooth bonding for the device whose numeric serial number is passed in, and mirrors its
 * progress into the screen state. The constructor gets a bond-capable API through Koin and fails
 * at once if there is none. bond() logs the press and restarts collection of the bond state flow.
 * Each state sets isInProgress, and a terminal Success or Failed state is passed to the caller's
 * callbacks.
 */
package com.cymetor.app.ui.screen.bond

import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.SecureBleConnectionPressedEvent
import com.cymetor.app.ui.screen.BaseViewModel
import com.cymetor.app.ui.util.BluetoothBondErrorState
import com.cymetor.app.ui.util.asBluetoothBondErrorState
import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.bond.BleBondApi
import com.cymetor.ble.client.api.bond.BondOpState
import com.cymetor.shared.domain.model.DeviceType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class BondViewModel(
    serialNumber: String
) : BaseViewModel<BondScreenState>(BondScreenState()), KoinComponent {

    val deviceType = DeviceType.fromSerialNumber(serialNumber)

    /**
     * Construction throws if the serial number is not a valid Long or the provider returns null,
     * so the view model never exists without a bond API.
     */
    private val bleBondApi = get<BleApiProvider>().getOrNull(
        serialNumber.toLong(), safeApi = true, kClass = BleBondApi::class
    ) ?: throw IllegalStateException("$serialNumber this device does not support bond.")

    private val eventTracker: EventTracker by inject()

    private var bondJob: Job? = null

    fun bond(onSuccess: () -> Unit, onFailure: (BluetoothBondErrorState) -> Unit) {
        eventTracker.track(SecureBleConnectionPressedEvent)
        // Cancelling any earlier job first leaves a single collector, so a repeated press restarts
        // bonding instead of running two flows at once.
        bondJob?.cancel()
        bondJob = viewModelScope.launch {
            bleBondApi.bond().collect { bondState ->
                screenState = screenState.copy(
                    isInProgress = bondState == BondOpState.InProgress
                )

                // Once bonding is no longer in progress, stop collecting further states
                if (bondState !is BondOpState.InProgress) {
                    // Cancellation only takes effect at the next suspension point, so the Success
                    // or Failed callback below still runs for this terminal state.
                    bondJob?.cancel()
                    bondJob = null
                }
                if (bondState is BondOpState.Success) {
                    onSuccess()
                    return@collect
                }
                if (bondState is BondOpState.Failed) {
                    onFailure(bondState.error.asBluetoothBondErrorState())
                    return@collect
                }
            }
        }
    }
}
