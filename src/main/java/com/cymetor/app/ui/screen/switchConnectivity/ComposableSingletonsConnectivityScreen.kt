package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.util.preview.noOpFunction

/**
 * Each lambda below pins one ConnectivityScreenState variant and gives it inert callbacks, so the
 * variant renders with no flow behind it.
 */
internal val reinsertBatteriesPreviewLambda: @Composable () -> Unit =
    @Composable {
        // Empty topText shows the layout with no heading copy, and isMonitor is fixed to true, so
        // only that case appears.
        ConnectivityScreen(
            state =
                ConnectivityScreenState.ReinsertBatteries(
                    topText = "",
                    isMonitor = true,
                ),
            onBackPress = noOpFunction(),
            onClosePress = noOpFunction(),
            onFinishPress = noOpFunction(),
            onLoadingAnimationFinished = { _, _ -> },
        )
    }

/**
 * The literal is passed through unchanged as the first argument; try again does nothing.
 */
internal val unexpectedErrorPreviewLambda: @Composable () -> Unit =
    @Composable {
        ConnectivityScreen(
            state =
                ConnectivityScreenState.UnexpectedError(
                    "2930010000",
                    onRetry = noOpFunction(),
                ),
            onBackPress = noOpFunction(),
            onClosePress = noOpFunction(),
            onFinishPress = noOpFunction(),
            onLoadingAnimationFinished = { _, _ -> },
        )
    }

/**
 * The loading-finished callback takes two arguments and ignores both, as in every lambda here.
 */
internal val viewDeviceAsHubPreviewLambda: @Composable () -> Unit =
    @Composable {
        ConnectivityScreen(
            state =
                ConnectivityScreenState.ViewDeviceAsHub(
                    noOpFunction(),
                    noOpFunction(),
                ),
            onBackPress = noOpFunction(),
            onClosePress = noOpFunction(),
            onFinishPress = noOpFunction(),
            onLoadingAnimationFinished = { _, _ -> },
        )
    }

internal val workingHubPreviewLambda: @Composable () -> Unit =
    @Composable {
        ConnectivityScreen(
            state =
                ConnectivityScreenState.WorkingHub(
                    noOpFunction(),
                    noOpFunction(),
                ),
            onBackPress = noOpFunction(),
            onClosePress = noOpFunction(),
            onFinishPress = noOpFunction(),
            onLoadingAnimationFinished = { _, _ -> },
        )
    }

internal val switchBleToSmartlinkPreviewLambda: @Composable () -> Unit =
    @Composable {
        ConnectivityScreen(
            state =
                ConnectivityScreenState.SwitchBleToSmartlink(
                    noOpFunction(),
                    noOpFunction(),
                ),
            onBackPress = noOpFunction(),
            onClosePress = noOpFunction(),
            onFinishPress = noOpFunction(),
            onLoadingAnimationFinished = { _, _ -> },
        )
    }

/**
 * Retry is the only action this state takes, and it is a no-op.
 */
internal val pressOnFrontButtonPreviewLambda: @Composable () -> Unit =
    @Composable {
        ConnectivityScreen(
            state =
                ConnectivityScreenState.PressOnFrontButton(
                    onPress = noOpFunction(),
                ),
            onBackPress = noOpFunction(),
            onClosePress = noOpFunction(),
            onFinishPress = noOpFunction(),
            onLoadingAnimationFinished = { _, _ -> },
        )
    }
