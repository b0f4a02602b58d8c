package com.cymetor.app.ui.screen.settings.devicesettings.unpair

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.DeviceType

/**
 * Every callback is a no-op, so these previews only render each state; back, unpair, retry and
 * serial-number taps do nothing.
 */
private val idleWavePreview: @Composable () -> Unit =
    @Composable {
        UnpairDeviceScreen(
            state = UnpairDeviceScreenState.Idle(deviceType = DeviceType.WAVE),
            onBack = noOpFunction(),
            onUnpair = noOpFunction(),
            onHubUnpairedAction = noOpFunction(),
            onSerialNumberClick = noOpFunction(),
            onRetry = noOpFunction(),
        )
    }

/**
 * Same Idle state with HUB, since Idle carries the device type the screen receives.
 */
private val idleHubPreview: @Composable () -> Unit =
    @Composable {
        UnpairDeviceScreen(
            state = UnpairDeviceScreenState.Idle(deviceType = DeviceType.HUB),
            onBack = noOpFunction(),
            onUnpair = noOpFunction(),
            onHubUnpairedAction = noOpFunction(),
            onSerialNumberClick = noOpFunction(),
            onRetry = noOpFunction(),
        )
    }

private val successfullyUnpairedHubPreview: @Composable () -> Unit =
    @Composable {
        UnpairDeviceScreen(
            state = UnpairDeviceScreenState.SuccessfullyUnpaired(deviceType = DeviceType.HUB),
            onBack = noOpFunction(),
            onUnpair = noOpFunction(),
            onHubUnpairedAction = noOpFunction(),
            onSerialNumberClick = noOpFunction(),
            onRetry = noOpFunction(),
        )
    }
