/*
 * Asks a device, looked up by serial number, to reset its connectivity mode as soon as the view
 * model is created, and publishes the outcome through a state flow. A failed command becomes an
 * Error state. A successful one starts a timed flow whose values replace Progress, and when that
 * flow ends, including on cancellation of the scope, state becomes Finished.
 */
package com.cymetor.app.ui.screen.wifiSetup

import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.BleWifiConnectableApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.mvvm.ViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

private const val NUMBER_OF_STEPS = 1_000
private val DELAY = 20.seconds

class ResetConnectivityViewModel(serialNumber: Long) : ViewModel(), KoinComponent {
    /**
     * Construction throws if the provider returns no WiFi-capable API for this serial number.
     */
    private val wifiConnectableApi =
        get<BleApiProvider>().getOrNull(serialNumber, true, BleWifiConnectableApi::class)
            ?: throw IllegalStateException("$serialNumber this device cannot operate on WiFi.")
    val state = MutableStateFlow<ResetConnectivityState>(ResetConnectivityState.Progress())

    init {
        viewModelScope.launch {
            when (val result = wifiConnectableApi.resetConnectivityMode()) {
                is CommandResult.Failure -> state.value = ResetConnectivityState.Error(result.error)
                is CommandResult.Success ->
                    countdownTimer()
                        .onEach { progress -> state.value = ResetConnectivityState.Progress(progress) }
                        .onCompletion { state.value = ResetConnectivityState.Finished }
                        .launchIn(viewModelScope)
            }
        }
    }

    // Emits progress from 0 to 1 in equal steps spread over DELAY.
    private fun countdownTimer(): Flow<Float> = flow {
        for (i in 0..NUMBER_OF_STEPS) {
            emit(i / NUMBER_OF_STEPS.toFloat())
            // Each step waits 20 s / 1000 = 20 ms, so the 1001 emissions (i from 0 through 1000)
            // span about 20 seconds.
            delay(DELAY / NUMBER_OF_STEPS)
        }
    }
}
