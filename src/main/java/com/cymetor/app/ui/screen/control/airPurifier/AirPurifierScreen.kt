/*
 * Renders the air purifier control sheet and turns taps into partial config changes. The
 * view-model-bound entry ties the view model to the host lifecycle and hands its state and
 * callbacks to a stateless overload, which picks a loading, network-error or control layout. The
 * control layout derives each button's fill, border, alpha and enabled flag from the device config
 * plus whether the socket is connected. Taps on the lock, mode, standby and plus/minus buttons
 * send an AirPurifierConfigDelta through update instead of changing local state. Snackbar state is
 * created once in the stateless overload and passed down, so the connection-error snackbar shows
 * over the controls.
 */
package com.cymetor.app.ui.screen.control.airPurifier

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.cymetor.app.R
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.CircularButton
import com.cymetor.app.ui.component.CymetorPreview
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.SnackbarHostDataState
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.component.snackbar.CheckWebSocketConnectionError
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.util.SnackbarPresenter
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.app.ui.util.compose.OnStop
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfig
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfigDelta
import com.cymetor.shared.domain.model.airPurifier.AirPurifierOperationalMode
import com.cymetor.shared.domain.model.airPurifier.AirPurifierSpeed

/**
 * Entry point bound to the view model; it only wires callbacks and forwards the current state, so
 * all layout decisions live in the overload below.
 */
@Composable
fun AirPurifierScreen(
    viewModel: AirPurifierControlViewModel,
    router: Router,
    closeBottomSheet: () -> Unit,
) {

    // The view model's onResume and onStop are tied to the host lifecycle here, before any state
    // is read, for as long as this composable stays in composition.
    OnResume(viewModel::onResume)
    OnStop(viewModel::onStop)

    // The state is read on each composition and passed on unchanged; which layout appears is
    // decided entirely by its subtype in the overload.
    val screenState = viewModel.screenState
    // Passing method references keeps the overload free of the view model type, so the preview and
    // other callers can supply plain lambdas.
    AirPurifierScreen(
        closeBottomSheet = closeBottomSheet,
        router = router,
        state = screenState,
        deviceName = viewModel.deviceName,
        retryConnection = viewModel::retryConnection,
        update = viewModel::update,
        registerPresentingOnboarding = viewModel::registerPresentingOnboarding,
        shouldPresentOnboarding = viewModel::shouldPresentOnboarding,
    )
}

/**
 * Stateless overload that chooses a layout from the screen state subtype and owns the snackbar
 * host shared by the control layouts.
 */
@Composable
fun AirPurifierScreen(
    closeBottomSheet: () -> Unit,
    router: Router,
    state: AirPurifierControlScreenState,
    deviceName: String,
    retryConnection: () -> Unit,
    update: (AirPurifierConfigDelta) -> Unit,
    registerPresentingOnboarding: () -> Unit,
    shouldPresentOnboarding: () -> Boolean,
) {
    val scope = rememberCoroutineScope()
    // remember keeps one SnackbarDataState across recompositions, so switching between
    // PresentingStateScreen and Disconnected keeps the same host and any snackbar it is showing.
    val snackbarHostDataState = remember { SnackbarDataState(SnackbarHostState()) }
    // The presenter posts to the same host the Scaffold shows, using a scope from
    // rememberCoroutineScope that is cancelled when this composable leaves composition.
    val snackbarPresenter = rememberSnackbarPresenter(snackbarHostDataState.hostState, scope)
    Scaffold(
        snackbarHost = {
            SnackbarHostDataState(
                snackbarHost = snackbarHostDataState,
            )
        },
        containerColor = MaterialTheme.colorScheme.secondaryContainer,
    ) { contentPadding ->
        when (state) {
            is AirPurifierControlScreenState.Loading -> {
                // Loading gets the Scaffold content padding and the title bar with its close
                // action, so the sheet can be dismissed while waiting.
                AirPurifierLoadingScreen(
                    closeBottomSheet, deviceName, contentPadding,
                )
            }

            is AirPurifierControlScreenState.WebSocketErrorScreen -> {
                // Unlike the other branches, the error screen gets no content padding and no title
                // bar, so only NetworkError and its retry action are shown.
                AirPurifierErrorScreen(
                    retryConnection = retryConnection,
                )
            }

            is AirPurifierControlScreenState.PresentingStateScreen -> {
                // The literal true is isWebSocketConnected, so controls are live whenever the fan
                // is also on.
                AirPurifierPresentingScreen(
                    closeBottomSheet, deviceName, contentPadding, state.config, true,
                    snackbarDataState = snackbarHostDataState, presenter = snackbarPresenter, update,
                )
                // This check runs during composition, so it is evaluated again on every
                // recomposition of this branch; registerPresentingOnboarding is called before
                // router.goTo.
                if (shouldPresentOnboarding()) {
                    registerPresentingOnboarding()
                    router.goTo(Destination.AIR_PURIFIER_ONBOARDING)
                }
            }

            is AirPurifierControlScreenState.Disconnected -> {

                // A disconnected device reuses the control layout with false, so every control is
                // dimmed and disabled and the connection-error check is told the socket is down.
                AirPurifierPresentingScreen(
                    closeBottomSheet, deviceName, contentPadding, state.config, false,
                    snackbarDataState = snackbarHostDataState, presenter = snackbarPresenter, update,
                )
            }
        }
    }
}


/**
 * Shared frame for the sheet: a padded Box that stacks the title bar over a scrollable Column
 * filling the same area.
 */
@Composable
private fun AirPurifierContentScreen(
    closeBottomSheet: () -> Unit,
    deviceName: String,
    values: PaddingValues,
    verticalArrangementAlignment: Arrangement.Vertical,
    horizontalArrangementAlignment: Alignment.Horizontal,
    content: @Composable ColumnScope.() -> Unit
) {
    Box(modifier = Modifier
        .padding(values)
        .fillMaxSize()) {
        // zIndex(1f) draws the title bar above the Column, which also starts at the top of the Box
        // and scrolls beneath it.
        TitleAppBar(
            title = deviceName,
            modifier = Modifier.zIndex(1f),
            action = TitleAppBarAction.IconAction(
                iconResId = R.drawable.ic_close,
                iconDescription = R.string.closeButtonTitle.asString(),
                onClick = closeBottomSheet
            )
        )
        // The caller's arrangement and alignment are applied here, letting each state centre its
        // content in the same frame.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = verticalArrangementAlignment,
            horizontalAlignment = horizontalArrangementAlignment,
            content = content,
        )
    }
}

/**
 * Shows the loading indicator centred in the shared frame, with the device name and close action
 * already in place.
 */
@Composable
private fun AirPurifierLoadingScreen(
    closeBottomSheet: () -> Unit,
    deviceName: String,
    values: PaddingValues,
) {
    AirPurifierContentScreen(
        closeBottomSheet, deviceName, values,
        verticalArrangementAlignment = Arrangement.Center,
        horizontalArrangementAlignment = Alignment.CenterHorizontally,
    ) {
        LoadingScreen()
    }
}

/**
 * Builds the device image and control panel from one config snapshot; every visual flag is
 * recomputed on each call, and only update carries changes back.
 */
@Composable
private fun AirPurifierPresentingScreen(
    closeBottomSheet: () -> Unit,
    deviceName: String,
    values: PaddingValues,
    config: AirPurifierConfig,
    isWebSocketConnected: Boolean,
    snackbarDataState: SnackbarDataState,
    presenter: SnackbarPresenter,
    update: (AirPurifierConfigDelta) -> Unit,
) {

    val buttonSpacing = Size.AirPurifierScreen.BUTTON_SPACING
    val buttonSize = Size.AirPurifierScreen.BUTTON_SIZE
    val fanSpeedButtonSize = Size.AirPurifierScreen.FAN_SPEED_BUTTON_SIZE
    // The speed pill's inner padding is three quarters of the standard spacing.
    val fanSpeedMainButtonPadding = Size.SPACING * 0.75f
    val buttonBorderSize = Size.AirPurifierScreen.BUTTON_BORDER_SIZE
    val greyBorderColor = CymetorColors.GREY_MERCURY
    val highlightedBorderColor = CymetorColors.SUNLIGHT
    val emptyColor = Color.Transparent

    val labelTextStyle = MaterialTheme.typography.labelSmall
    // The pill spans three buttons and the two gaps between them, the same width as the auto,
    // boost and sleep buttons with their connectors; with a 48dp button and 8dp spacing that is
    // 2*8 + 3*48 = 160dp.
    val labelBoxSize = buttonSpacing * 2 + buttonSize * 3
    // Height of the vertical dividers that separate the lock and standby buttons from the controls
    // to their right.
    val dividerHeight = buttonSpacing * 1.5f

    // The shown speed is the one stored for the active mode, so the middle pill shows the auto
    // speed in AUTO, the boost speed in BOOST and so on; with no mode it is null.
    val currentSpeed: AirPurifierSpeed? = when (config.mode) {
        AirPurifierOperationalMode.AUTO -> config.autoSpeed
        AirPurifierOperationalMode.BOOST -> config.boostSpeed
        AirPurifierOperationalMode.SLEEP -> config.sleepSpeed
        AirPurifierOperationalMode.MANUAL -> config.manualSpeed
        null -> null
    }

    val isAutoMode = config.mode == AirPurifierOperationalMode.AUTO
    val isBoostMode = config.mode == AirPurifierOperationalMode.BOOST
    val isSleepMode = config.mode == AirPurifierOperationalMode.SLEEP
    val isManualMode = config.mode == AirPurifierOperationalMode.MANUAL

    // Comparing with true turns a null flag into false, so an unknown fan or lock state is drawn
    // as off or unlocked.
    val isFanOn = config.isFanOn == true
    val isLocked = config.isLocked == true

    // Controls work only while connected and with the fan on; the standby button is the one
    // exception, gated by connection alone.
    val isControlEnabled = isWebSocketConnected && isFanOn
    // With no current speed the Elvis fallback is true, so plus and minus stay enabled whenever
    // controls are, and a tap then sends MANUAL with a null manualSpeed.
    val canIncreaseSpeed = isControlEnabled && (currentSpeed?.canIncrease() ?: true)
    val canDecreaseSpeed = isControlEnabled && (currentSpeed?.canDecrease() ?: true)

    // The standby ring is doubled when controls are disabled; normalizeBorderSize keeps it at that
    // width, drops it to 0 when enabled with the fan on, and uses the single width when enabled
    // with the fan off.
    val fanButtonSize = if (isControlEnabled) buttonBorderSize else buttonBorderSize * 2
    val buttonEnabledAlpha: Float = if (isControlEnabled) 1f else 0.5f
    // The two colours swap with the enabled state: a disabled panel gives standby a highlighted
    // ring and the manual pill a grey one, and an enabled panel does the reverse.
    val offBorderColor = if (isControlEnabled) greyBorderColor else highlightedBorderColor
    val manualBorderColor = if (isControlEnabled) highlightedBorderColor else greyBorderColor

    // Receives the connection flag with the shared snackbar state and presenter, so it can surface
    // a connection-error snackbar through the host owned by the Scaffold.
    CheckWebSocketConnectionError(
        isWebSocketConnected,
        snackbarDataState = snackbarDataState,
        snackbarPresenter = presenter,
    )

    AirPurifierContentScreen(
        closeBottomSheet, deviceName, values,
        verticalArrangementAlignment = Arrangement.Center,
        horizontalArrangementAlignment = Alignment.CenterHorizontally
    ) {

        // The image takes weight 5 against the control column's weight 2, giving it the larger
        // share of the Column's height.
        Image(
            modifier = Modifier.weight(5f),
            painter = painterResource(R.drawable.air_purifier_standing), contentDescription = null
        )

        Spacer(modifier = Modifier.height(buttonSpacing))

        // Width is four buttons, four spacings and 1dp, exactly what the row below uses: lock,
        // spacer, 1dp divider, spacer, auto, connector, boost, connector, sleep.
        Column(
            modifier = Modifier
                .width((buttonSize + buttonSpacing) * 4 + 1.dp)
                .weight(2f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(Size.HALF_SPACING),
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The lock toggle sends only isLocked, flipped from the current value, and leaves
                // mode and speeds unchanged.
                CircularButton(
                    size = buttonSize,
                    background = buttonColor(
                        enabled = isControlEnabled,
                        selected = isLocked,
                        offColor = emptyColor,
                        onColor = highlightedBorderColor
                    ),
                    borderColor = greyBorderColor,
                    borderWidth = normalizeBorderSize(
                        size = buttonBorderSize,
                        enabled = isControlEnabled,
                        selected = isLocked
                    ),
                    enabled = isControlEnabled,
                    alpha = buttonEnabledAlpha,
                    onClick = {
                        val newState = !isLocked
                        update(AirPurifierConfigDelta(isLocked = newState))
                    },
                    content = AirPurifierLockIcon(isLocked, isControlEnabled),
                )

                // A spacer, a 1dp vertical divider and another spacer set the lock button apart
                // from the mode group.
                Spacer(modifier = Modifier.width(buttonSpacing))

                Divider(
                    modifier = Modifier
                        .width(1.dp)
                        .height(dividerHeight),
                    color = greyBorderColor,
                    thickness = 1.dp
                )

                Spacer(modifier = Modifier.width(buttonSpacing))

                // Each mode button sends only the new mode; tapping the mode that is already
                // active still sends the same delta.
                CircularButton(
                    size = buttonSize,
                    background = buttonColor(
                        enabled = isControlEnabled,
                        selected = isAutoMode,
                        offColor = emptyColor,
                        onColor = highlightedBorderColor
                    ),
                    borderColor = greyBorderColor,
                    borderWidth = normalizeBorderSize(
                        size = buttonBorderSize,
                        enabled = isControlEnabled,
                        selected = isAutoMode
                    ),
                    enabled = isControlEnabled,
                    alpha = buttonEnabledAlpha,
                    onClick = {
                        update(AirPurifierConfigDelta(mode = AirPurifierOperationalMode.AUTO))
                    },
                    content = AirPurifierAutoLabel(isControlEnabled, isAutoMode),
                )

                // A horizontal divider one spacing wide acts as the connector line between
                // neighbouring mode buttons.
                Divider(
                    modifier = Modifier.width(buttonSpacing),
                    color = greyBorderColor,
                    thickness = 1.dp
                )

                CircularButton(
                    size = buttonSize,
                    background = buttonColor(
                        enabled = isControlEnabled,
                        selected = isBoostMode,
                        offColor = emptyColor,
                        onColor = highlightedBorderColor
                    ),
                    borderColor = greyBorderColor,
                    borderWidth = normalizeBorderSize(
                        size = buttonBorderSize,
                        enabled = isControlEnabled,
                        selected = isBoostMode
                    ),
                    enabled = isControlEnabled,
                    alpha = buttonEnabledAlpha,
                    onClick = {
                        update(AirPurifierConfigDelta(mode = AirPurifierOperationalMode.BOOST))
                    },
                    content = AirPurifierBoostIcon(isControlEnabled, isBoostMode),
                )

                Divider(
                    modifier = Modifier.width(buttonSpacing),
                    color = greyBorderColor,
                    thickness = 1.dp
                )

                CircularButton(
                    size = buttonSize,
                    background = buttonColor(
                        enabled = isControlEnabled,
                        selected = isSleepMode,
                        offColor = emptyColor,
                        onColor = highlightedBorderColor
                    ),
                    borderColor = greyBorderColor,
                    borderWidth = normalizeBorderSize(
                        size = buttonBorderSize,
                        enabled = isControlEnabled,
                        selected = isSleepMode
                    ),
                    enabled = isControlEnabled,
                    alpha = buttonEnabledAlpha,
                    onClick = {
                        update(AirPurifierConfigDelta(mode = AirPurifierOperationalMode.SLEEP))
                    },
                    content = AirPurifierSleepIcon(isControlEnabled, isSleepMode),
                )
            }

            // spacedBy(buttonSpacing) with the 1dp spacer after the lock label gives four buttons,
            // four gaps and 1dp, the same width as the button row, so each label sits under its
            // button.
            Row(
                horizontalArrangement = Arrangement.spacedBy(buttonSpacing),
                verticalAlignment = Alignment.Top
            ) {

                // A label is bright only when controls are enabled and its option is selected;
                // otherwise LabelText draws it at half alpha.
                LabelText(
                    text = R.string.airPurifierControlsModeLock.asString(),
                    style = labelTextStyle,
                    enabled = isControlEnabled && isLocked,
                    width = buttonSize,
                )

                Spacer(Modifier.width(1.dp))

                LabelText(
                    text = R.string.airPurifierControlsModeAuto.asString(),
                    style = labelTextStyle,
                    enabled = isControlEnabled && isAutoMode,
                    width = buttonSize,
                )

                LabelText(
                    text = R.string.airPurifierControlsModeBoost.asString(),
                    style = labelTextStyle,
                    enabled = isControlEnabled && isBoostMode,
                    width = buttonSize,
                )

                LabelText(
                    text = R.string.airPurifierControlsModeSilent.asString(),
                    style = labelTextStyle,
                    enabled = isControlEnabled && isSleepMode,
                    width = buttonSize,
                )
            }

        }

        // Double spacing separates the lock and mode block from the standby and speed row.
        Spacer(modifier = Modifier.height(buttonSpacing * 2))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // Standby is enabled by the connection alone, so the fan can be turned on while the
            // other controls are disabled. Its fill still uses isControlEnabled, so it is
            // highlighted only when connected with the fan on.
            CircularButton(
                size = buttonSize,
                background = buttonColor(
                    enabled = isControlEnabled,
                    selected = isFanOn,
                    offColor = emptyColor,
                    onColor = highlightedBorderColor
                ),
                borderColor = offBorderColor,
                borderWidth = normalizeBorderSize(fanButtonSize, isControlEnabled, isFanOn),
                enabled = isWebSocketConnected,
                alpha = buttonEnabledAlpha,
                onClick = {
                    val newState = !isFanOn
                    update(AirPurifierConfigDelta(isFanOn = newState))
                },
                content = AirPurifierStandbyIcon(isControlEnabled, isFanOn),
            )

            Spacer(modifier = Modifier.width(buttonSpacing))

            // Same spacer, divider and spacer pattern as the lock row, giving the speed pill the
            // same left edge as the auto button above.
            Divider(
                modifier = Modifier
                    .width(1.dp)
                    .height(dividerHeight),
                color = greyBorderColor,
                thickness = 1.dp
            )

            Spacer(modifier = Modifier.width(buttonSpacing))

            // A CircleShape border around the fixed-width box draws the pill outline around the
            // three speed buttons.
            Box(
                modifier = Modifier
                    .width(labelBoxSize)
                    .border(
                        width = buttonBorderSize,
                        color = greyBorderColor,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // SpaceBetween pins minus to the left edge, plus to the right and the speed
                // readout to the middle.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(fanSpeedMainButtonPadding),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Minus switches to MANUAL with one step below the speed shown for the current
                    // mode, so decreasing from AUTO keeps the auto speed minus one as the manual
                    // speed.
                    CircularButton(
                        size = fanSpeedButtonSize,
                        borderWidth = 0.dp,
                        enabled = canDecreaseSpeed,
                        alpha = if (canDecreaseSpeed) 1f else 0.5f,
                        onClick = {
                            val speed = currentSpeed?.decrease()
                            update(
                                AirPurifierConfigDelta(
                                    mode = AirPurifierOperationalMode.MANUAL,
                                    manualSpeed = speed
                                )
                            )
                        },
                        content = { minusIcon() },
                    )
                    // The middle button has no onClick and only shows the speed; it is filled only
                    // in MANUAL mode, with a doubled ring that normalizeBorderSize drops to 0 when
                    // enabled and selected.
                    CircularButton(
                        size = fanSpeedButtonSize,
                        background = buttonColor(
                            enabled = isControlEnabled,
                            selected = isManualMode,
                            offColor = emptyColor,
                            onColor = highlightedBorderColor
                        ),
                        borderColor = manualBorderColor,
                        borderWidth = normalizeBorderSize(
                            size = buttonBorderSize * 2,
                            enabled = isControlEnabled,
                            selected = isManualMode
                        ),
                        enabled = isControlEnabled,
                        alpha = buttonEnabledAlpha,
                        content = AirPurifierFanSpeedLabel(currentSpeed, isControlEnabled, isManualMode),
                    )
                    // Plus mirrors minus: it sets MANUAL with one step above the speed shown, or
                    // null when there is none.
                    CircularButton(
                        size = fanSpeedButtonSize,
                        borderWidth = 0.dp,
                        enabled = canIncreaseSpeed,
                        alpha = if (canIncreaseSpeed) 1f else 0.5f,
                        onClick = {
                            val speed = currentSpeed?.increase()
                            update(
                                AirPurifierConfigDelta(
                                    mode = AirPurifierOperationalMode.MANUAL,
                                    manualSpeed = speed
                                )
                            )
                        },
                        content = { plusIcon() },
                    )
                }
            }
        }

        // A button-width spacer, the spacedBy gaps and the 1dp spacer match the standby button,
        // divider and spacers above, so the label lines up under the pill.
        Row(
            horizontalArrangement = Arrangement.spacedBy(buttonSpacing),
            verticalAlignment = Alignment.Top
        ) {

            Spacer(Modifier.width(buttonSize))

            Spacer(Modifier.width(1.dp))

            // This label uses the connection flag rather than isControlEnabled, so in MANUAL mode
            // it stays bright even while the fan is off.
            LabelText(
                text = R.string.airPurifierControlsFanSpeed.asString(),
                style = labelTextStyle,
                enabled = isWebSocketConnected && isManualMode,
                width = labelBoxSize,
            )
        }

        // Bottom margin of two spacings below the last label.
        Spacer(modifier = Modifier.height(buttonSpacing * 2))
    }
}

/**
 * Content colour for button icons and labels: in LIGHT, anything not both selected and enabled is
 * OSLO_GREY; in DARK it is PURITY; selected and enabled content, and any other theme value, gets
 * SHARK.
 */
@Composable
internal fun buttonContentColor(enabled: Boolean, selected: Boolean): Color {
    val theme = LocalTheme.current
    return if (theme == Theme.LIGHT && (!selected || !enabled)) CymetorColors.OSLO_GREY
    else if (theme == Theme.DARK && (!selected || !enabled)) CymetorColors.PURITY
    else CymetorColors.SHARK
}

/**
 * Fill colour for a button: enabled and selected gives onColor, enabled and unselected gives
 * offColor, and disabled always falls back to offColor, so even a selected option loses its
 * highlight when disabled.
 */
@Composable
private fun buttonColor(
    enabled: Boolean,
    selected: Boolean,
    offColor: Color,
    onColor: Color
): Color {
    var color = onColor
    if (!enabled) {
        // Color.Transparent is black at alpha 0, so copying it to alpha 0.5 would draw a
        // half-black fill; only a visible off colour is dimmed to half alpha.
        color = if (offColor.alpha != 0f) offColor.copy(alpha = 0.5f) else offColor
    } else if (!selected) {
        color = offColor
    }
    return color
}

/**
 * The speed step icons are tinted onPrimary, the theme colour for content drawn over primary.
 */
@Composable
private fun minusIcon() {
    // Fit scales the icon to the small speed button without cropping.
    Image(
        painter = painterResource(id = R.drawable.ic_sign_remove),
        contentDescription = null,
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary)
    )
}

@Composable
private fun plusIcon() {
    Image(
        painter = painterResource(id = R.drawable.ic_sign_add),
        contentDescription = null,
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary)
    )
}

/**
 * A filled, selected and enabled button drops its ring to 0; every other combination keeps the
 * given width.
 */
@Composable
private fun normalizeBorderSize(
    size: Dp,
    enabled: Boolean,
    selected: Boolean
): Dp = if (enabled && selected) 0.dp else size

/**
 * Single-line caption under a control, dimmed to half alpha when not active and optionally fixed
 * to a width to align with a button.
 */
@Composable
private fun LabelText(
    text: String,
    style: TextStyle,
    enabled: Boolean,
    width: Dp? = null,
) {
    // run applies width only when one is given; otherwise the label takes its natural width.
    val labelModifier = Modifier
        .run { if (width != null) width(width) else this }
        .alpha(if (enabled) 1f else 0.5f)
    // One line with an ellipsis makes long text truncate instead of wrapping, keeping the rows'
    // column alignment intact.
    Text(
        modifier = labelModifier,
        text = text,
        color = MaterialTheme.colorScheme.onPrimary,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        style = style,
        maxLines = 1
    )
}

/**
 * Thin wrapper so the error branch and the preview share the same NetworkError setup with a retry
 * callback.
 */
@Composable
private fun AirPurifierErrorScreen(
    retryConnection: () -> Unit,
) {
    NetworkError(
        onTryAgain = retryConnection,
    )
}

/**
 * Preview of the loading and error layouts inside the app theme.
 */
@CymetorPreview
@Composable
fun AirPurifierScreenPreview() {
    CymetorTheme {
        // Both screens are emitted directly into the theme with no layout between them, so they
        // are drawn in the same space.
        AirPurifierLoadingScreen(closeBottomSheet = {}, deviceName = "Device", values = PaddingValues())
        AirPurifierErrorScreen(
            retryConnection = noOpFunction()
        )
    }
}
