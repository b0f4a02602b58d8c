/*
 * Keeps six composable lambdas, each rendering ConnectivityScreen once in a different
 * ConnectivityScreenState built from fixed arguments. They share no state, so they can be invoked
 * in any order. Every one passes noOpFunction() for closeBottomSheet, displaySupport and
 * displayLocationInfo. Each also passes an onBatteriesReinsertClicked lambda that ignores both of
 * its parameters and does nothing. Callbacks required by the states themselves are filled with
 * noOpFunction() as well, so each lambda differs from the others only in the state it builds.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.util.preview.noOpFunction

internal val reinsertBatteriesPreviewLambda: @Composable () -> Unit =
    @Composable {
        // Empty deviceName shows the layout with no device name, and isBleToSmartlink is fixed to true, so
        // only that case appears.
        ConnectivityScreen(
            screenState =
                ConnectivityScreenState.ReinsertBatteries(
                    deviceName = "",
                    isBleToSmartlink = true,
                ),
            closeBottomSheet = noOpFunction(),
            displaySupport = noOpFunction(),
            displayLocationInfo = noOpFunction(),
            onBatteriesReinsertClicked = { _, _ -> },
        )
    }

/**
 * UnexpectedError takes a fixed literal string as its positional first argument, ahead of the
 * named onRetry callback.
 */
internal val unexpectedErrorPreviewLambda: @Composable () -> Unit =
    @Composable {
        ConnectivityScreen(
            screenState =
                ConnectivityScreenState.UnexpectedError(
                    "2930010000",
                    onRetry = noOpFunction(),
                ),
            closeBottomSheet = noOpFunction(),
            displaySupport = noOpFunction(),
            displayLocationInfo = noOpFunction(),
            onBatteriesReinsertClicked = { _, _ -> },
        )
    }

/**
 * ViewDeviceAsHub takes two positional callbacks, both noOpFunction(), so which is which is set
 * only by that state's constructor order.
 */
internal val viewDeviceAsHubPreviewLambda: @Composable () -> Unit =
    @Composable {
        ConnectivityScreen(
            screenState =
                ConnectivityScreenState.ViewDeviceAsHub(
                    noOpFunction(),
                    noOpFunction(),
                ),
            closeBottomSheet = noOpFunction(),
            displaySupport = noOpFunction(),
            displayLocationInfo = noOpFunction(),
            onBatteriesReinsertClicked = { _, _ -> },
        )
    }

/**
 * WorkingHub is built the same way as ViewDeviceAsHub, with two positional noOpFunction()
 * callbacks.
 */
internal val workingHubPreviewLambda: @Composable () -> Unit =
    @Composable {
        ConnectivityScreen(
            screenState =
                ConnectivityScreenState.WorkingHub(
                    noOpFunction(),
                    noOpFunction(),
                ),
            closeBottomSheet = noOpFunction(),
            displaySupport = noOpFunction(),
            displayLocationInfo = noOpFunction(),
            onBatteriesReinsertClicked = { _, _ -> },
        )
    }

/**
 * SwitchBleToSmartlink also takes two positional noOpFunction() callbacks, and it is a separate
 * state from ReinsertBatteries, whose isBleToSmartlink flag is set only in the first lambda.
 */
internal val switchBleToSmartlinkPreviewLambda: @Composable () -> Unit =
    @Composable {
        ConnectivityScreen(
            screenState =
                ConnectivityScreenState.SwitchBleToSmartlink(
                    noOpFunction(),
                    noOpFunction(),
                ),
            closeBottomSheet = noOpFunction(),
            displaySupport = noOpFunction(),
            displayLocationInfo = noOpFunction(),
            onBatteriesReinsertClicked = { _, _ -> },
        )
    }

/**
 * PressOnFrontButton is the only state here whose sole argument is a callback, passed by name as
 * onPress.
 */
internal val pressOnFrontButtonPreviewLambda: @Composable () -> Unit =
    @Composable {
        ConnectivityScreen(
            screenState =
                ConnectivityScreenState.PressOnFrontButton(
                    onPress = noOpFunction(),
                ),
            closeBottomSheet = noOpFunction(),
            displaySupport = noOpFunction(),
            displayLocationInfo = noOpFunction(),
            onBatteriesReinsertClicked = { _, _ -> },
        )
    }
