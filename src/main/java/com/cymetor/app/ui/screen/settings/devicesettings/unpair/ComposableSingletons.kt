/*
 * Defines three private composable lambdas, each rendering UnpairDeviceScreen with one fixed state
 * and noOpFunction for all five callbacks. Together they show the wave idle, hub idle and hub
 * successfully-unpaired states.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.unpair

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.DeviceType

/**
 * Every callback is a no-op, so these previews only render each state; back, location-info,
 * unpair and skip taps do nothing.
 */
private val idleWavePreview: @Composable () -> Unit =
    @Composable {
        UnpairDeviceScreen(
            screenState = UnpairDeviceScreenState.Idle(deviceType = DeviceType.WAVE),
            closeBottomSheet = noOpFunction(),
            displayLocationInfo = noOpFunction(),
            startUnpairing = noOpFunction(),
            skipBleUnpairing = noOpFunction(),
            endUnpairing = noOpFunction(),
        )
    }

/**
 * Same as the wave preview except that the Idle state carries DeviceType.HUB, so the device type
 * is the only difference between the two idle renders.
 */
private val idleHubPreview: @Composable () -> Unit =
    @Composable {
        UnpairDeviceScreen(
            screenState = UnpairDeviceScreenState.Idle(deviceType = DeviceType.HUB),
            closeBottomSheet = noOpFunction(),
            displayLocationInfo = noOpFunction(),
            startUnpairing = noOpFunction(),
            skipBleUnpairing = noOpFunction(),
            endUnpairing = noOpFunction(),
        )
    }

/**
 * The only lambda here whose state is not Idle; no lambda shows Loading, Unpaired or any error
 * state.
 */
private val successfullyUnpairedHubPreview: @Composable () -> Unit =
    @Composable {
        UnpairDeviceScreen(
            screenState = UnpairDeviceScreenState.SuccessfullyUnpaired(deviceType = DeviceType.HUB),
            closeBottomSheet = noOpFunction(),
            displayLocationInfo = noOpFunction(),
            startUnpairing = noOpFunction(),
            skipBleUnpairing = noOpFunction(),
            endUnpairing = noOpFunction(),
        )
    }
