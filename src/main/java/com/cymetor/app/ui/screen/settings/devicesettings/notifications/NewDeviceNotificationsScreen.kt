/*
 * Renders a device's notification settings as a scaffolded screen in which each sensor's alerts
 * can be switched on or off. The top-level composable derives the page title from the device-name
 * load state and hands the title bar, snackbar host and body slots to builder functions, giving
 * the body a snackbar presenter bound to a composition-scoped coroutine scope.
 * NotificationContents lays a list of NotificationSetting out as a pollutants card and, when a
 * radon setting is present, a device care card. Both cards draw their rows through CardRowItem.
 * CardRowItem keeps no switch state of its own and reports each toggle upward as a SensorType and
 * Boolean pair, so a switch only changes when the caller supplies an updated list.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.cymetor.app.R
import com.cymetor.app.convert.asDescription
import com.cymetor.app.convert.asShortLabel
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.ColorSystem
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.asSensorIconId
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.state.ButtonState
import com.cymetor.app.ui.state.SnackbarState
import com.cymetor.app.ui.util.SnackbarPresenter
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.shared.domain.model.NotificationSetting
import com.cymetor.shared.domain.model.NotificationTrigger
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.domain.model.ThresholdLevel
import com.cymetor.shared.ui.AsyncOperationState
import kotlin.time.Duration.Companion.milliseconds

/**
 * Entry composable for the screen; it reads only the device name from screenState itself and
 * passes the whole state, the callbacks and the snackbar objects down to the body builder.
 * TitleBarContent and ScaffoldContent are called to obtain a composable lambda, which is invoked
 * on the spot, so topBar gets no arguments and the body gets the Scaffold's inner padding.
 */
@Composable
fun NewDeviceNotificationsScreen(
    screenState: DeviceNotificationsScreenState,
    closeBottomSheet: () -> Unit,
    onSwitchChecked: (SensorType, Boolean) -> Unit,
    onViewThresholdsButtonClicked: () -> Unit,
    tryAgainAction: () -> Unit,
) {
        // The scope is tied to this composition, so coroutines launched through the presenter are
        // cancelled when the screen leaves composition.
        val coroutineScope = rememberCoroutineScope()
        // Remembered so the same host state, and any snackbar it is showing, survives
        // recomposition; a new SnackbarHostState on every pass would drop the visible message.
        val snackbarDataState = remember { SnackbarDataState(SnackbarHostState()) }
        val snackbarPresenter = rememberSnackbarPresenter(snackbarDataState.hostState, coroutineScope)

    // Any state other than Success, whether loading or failed, falls back to the generic no-name
    // string, so the title never waits on the name request.
    val deviceName = when (val value = screenState.deviceName) {
        is AsyncOperationState.Success -> value.data
        else -> R.string.noName.asString()
    }
    // The title string is lowercased before it is appended, so a device named "Room" and a
    // resource reading "Notifications" give "Room notifications".
    val pageTitle = "$deviceName ${R.string.notificationsTitle.asString().lowercase()}"

    CymetorTheme {
        Scaffold(
            containerColor = MaterialTheme.colorScheme.secondaryContainer,
            topBar = {
                TitleBarContent(
                    title = pageTitle,
                    closeBottomSheet = closeBottomSheet,
                )()
            },
            snackbarHost = { SnackbarHostContent(snackbarDataState) },
            content = { innerPadding ->
                ScaffoldContent(
                    screenState = screenState,
                    tryAgainAction = tryAgainAction,
                    onSwitchChecked = onSwitchChecked,
                    onViewThresholdsButtonClicked = onViewThresholdsButtonClicked,
                    snackbarDataState = snackbarDataState,
                    snackbarPresenter = snackbarPresenter,
                )(innerPadding)
            }
        )
    }
}

/**
 * Builds the scrollable body from an already loaded settings list: the pollutants card comes
 * first, the device care card follows only when the list holds a radon setting, and the thresholds
 * button sits at the bottom. The permission flag and the switch callback pass unchanged to both
 * cards.
 */
@Composable
internal fun NotificationContents(
    list: List<NotificationSetting>,
    isNotificationPermissionDenied: Boolean,
    onSwitchChecked: (SensorType, Boolean) -> Unit,
    onViewThresholdsButtonClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                horizontal = 0.dp,
                vertical = Size.DOUBLE_SPACING
            )
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The five radon variants that qualify a setting for the device care card; any other
            // sensor type never reaches that card.
            val radonTypes = listOf(
                SensorType.RADON_SHORT_TERM_AVG,
                SensorType.RADON_LONG_TERM_AVG,
                SensorType.RADON_24H,
                SensorType.RADON_7D,
                SensorType.RADON_30D
            )

            // The device care card is tied to the first radon setting, if any
            val radonNotificationSetting = list.find {
                // find returns the first match in list order, so if the list holds several radon
                // settings only the earliest one backs the device care switch, and an empty list
                // gives null.
                radonTypes.contains(it.sensorType)
            }


            // The full list goes to this card, radon entries included, so the radon setting picked
            // above appears twice. Both rows call onSwitchChecked with the same sensorType. With
            // the mock data this card shows four rows and the device care card repeats the
            // RADON_SHORT_TERM_AVG row.
            PollutantsSection(
                modifier = Modifier,
                notifications = list,
                isNotificationPermissionDenied = isNotificationPermissionDenied,
                onSwitchChecked = onSwitchChecked
            )
            // Without a radon setting the whole device care section is left out, header included,
            // while the pollutants header and card are still drawn.
            if (radonNotificationSetting != null) {
                DeviceCareSection(
                    modifier = Modifier,
                    notification = radonNotificationSetting,
                    isNotificationPermissionDenied = isNotificationPermissionDenied,
                    onSwitchChecked = onSwitchChecked
                )
            }

        }
        Spacer(Modifier.weight(1f))
        // The button is centred on its own, because the outer Column keeps its default start
        // alignment.
        SimpleRoundedButton(
            onClick = onViewThresholdsButtonClicked,
            text = R.string.thresholdsButtonTitle.asString(),
            backgroundColor = CymetorColors.SUNLIGHT,
            contentColor = CymetorColors.SHARK,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
    }
}

/**
 * Draws the pollutants header and one bordered card holding a row per setting. Each row takes its
 * icon, label and description from the setting's sensor type and from the setting itself. An empty
 * list leaves the card with no rows.
 */
@Composable
private fun PollutantsSection(
    modifier: Modifier,
    notifications: List<NotificationSetting>,
    isNotificationPermissionDenied: Boolean,
    onSwitchChecked: (SensorType, Boolean) -> Unit,
) {
    Column(modifier = modifier) {
        CardHeaderSection(
            modifier = Modifier.padding(
                vertical = 0.dp,
                horizontal = Size.DOUBLE_SPACING
            ),
            titleRes = R.string.pollutants,
            subtitleRes = R.string.pollutantsDescription
        )
        Spacer(Modifier.height(Size.DOUBLE_SPACING))
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    vertical = 0.dp,
                    horizontal = Size.DOUBLE_SPACING
                ),
            shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.onSecondaryContainer
            ),
            border = BorderStroke(Size.Card.BORDER_WIDTH, MaterialTheme.colorScheme.outline)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // index == lastIndex is true for exactly one row, so dividers are drawn only
                // between rows. For four settings the indices 0 to 2 get a divider and index 3
                // does not.
                notifications.forEachIndexed { index, notification ->
                    CardRowItem(
                        modifier = Modifier,
                        notification = notification,
                        enabled = notification.enabled,
                        isNotificationPermissionDenied = isNotificationPermissionDenied,
                        onSwitchChecked = onSwitchChecked,
                        headerIcon = notification.sensorType.asSensorIconId(),
                        headerTitle = notification.sensorType.asShortLabel(),
                        headerDescription = notification.asDescription(),
                        isLast = index == notifications.lastIndex
                    )
                }
            }
        }
    }
}

/**
 * Shows a single setting under the device care heading. Unlike the pollutants rows, it uses a
 * fixed icon and fixed title and description resources instead of values derived from the sensor
 * type. CardRowItem is left at its default isLast = false here, so a divider is drawn under this
 * card's only row.
 */
@Composable
private fun DeviceCareSection(
    modifier: Modifier,
    notification: NotificationSetting,
    isNotificationPermissionDenied: Boolean,
    onSwitchChecked: (SensorType, Boolean) -> Unit,
) {
    Column(modifier = modifier) {
        CardHeaderSection(
            modifier = Modifier
                .padding(top = (Size.DOUBLE_SPACING) * 2 + Size.SPACING)
                .padding(
                    vertical = 0.dp,
                    horizontal = Size.DOUBLE_SPACING
                ),
            titleRes = R.string.deviceCareTitle,
            subtitleRes = R.string.deviceCareSubTitle,
        )
        Spacer(Modifier.height(Size.DOUBLE_SPACING))

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(bottom = Size.DOUBLE_SPACING)
                .padding(
                    vertical = 0.dp,
                    horizontal = Size.DOUBLE_SPACING
                ),
            shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.onSecondaryContainer
            ),
            border = BorderStroke(Size.Card.BORDER_WIDTH, MaterialTheme.colorScheme.outline)
        ) {
            CardRowItem(
                modifier = Modifier,
                notification = notification,
                enabled = notification.enabled,
                isNotificationPermissionDenied = isNotificationPermissionDenied,
                onSwitchChecked = onSwitchChecked,
                headerIcon = R.drawable.ic_traffic_cone,
                headerTitle = R.string.radonSensorDamageTitle,
                headerDescription = R.string.sensorDamageSubTitle
            )
        }
    }
}

/**
 * Resolves both resource ids with stringResource, so the arguments must be string resource ids.
 * The title and subtitle are separated by SPACING + HALF_SPACING.
 */
@Composable
private fun CardHeaderSection(
    modifier: Modifier,
    titleRes: Int,
    subtitleRes: Int,
) {
    Column(modifier = modifier) {
        Text(
            text = stringResource(titleRes),
            color = MaterialTheme.colorScheme.onPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleLarge
        )
        Spacer(Modifier.height(Size.SPACING + Size.HALF_SPACING))
        Text(
            text = stringResource(subtitleRes),
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * One toggle row: optional icon, title and description on the left, and a switch on the right. The
 * switch's checked state comes only from the enabled argument, and its change handler forwards the
 * row's sensorType with the new value. The handler is remembered against the callback and the
 * setting, so it is rebuilt only when one of them changes. The icon, title and description
 * arguments are resource ids, and any that are null are simply omitted.
 */
@Composable
private fun CardRowItem(
    modifier: Modifier,
    notification: NotificationSetting,
    enabled: Boolean,
    isNotificationPermissionDenied: Boolean,
    onSwitchChecked: (SensorType, Boolean) -> Unit,
    headerIcon: Int? = null,
    headerTitle: Int? = null,
    headerDescription: Int? = null,
    isLast: Boolean = false,
) {
    Column {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .defaultMinSize(minWidth = Size.NotificationsScreen.ROW_HEIGHT)
                .padding(
                    horizontal = Size.DOUBLE_SPACING,
                    vertical = Size.SPACING
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text block all the width the switch does not need, so long
            // descriptions wrap instead of pushing the switch off the row.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon and its trailing spacer are skipped together, so rows without an icon
                // start their text at the row padding.
                headerIcon?.let {
                    Image(
                        painter = painterResource(headerIcon),
                        contentDescription = null,
                        modifier = Modifier.size(Size.SENSOR_ICON_SIZE),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(Modifier.width((Size.DOUBLE_SPACING)))
                }

                Column {
                    // Title and description are independent; a row with only a description shows
                    // it directly beside the icon.
                    headerTitle?.let {
                        Text(
                            text = stringResource(headerTitle),
                            color = ColorSystem.text.primary,
                            fontSize = Size.NotificationsScreen.SENSOR_TYPE_LABEL_FONT_SIZE,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                    headerDescription?.let {
                        Text(
                            text = stringResource(headerDescription),
                            color = ColorSystem.text.secondary,
                            fontSize = Size.NotificationsScreen.SENSOR_TYPE_DESCRIPTION_FONT_SIZE,
                            fontWeight = FontWeight.Normal,
                            lineHeight = Size.NotificationsScreen.SENSOR_TYPE_DESCRIPTION_LINE_HEIGHT
                        )
                    }
                }
            }
            // While notification permission is denied the switch is shown off and disabled
            Switch(
                modifier = Modifier.padding(start = Size.SPACING),
                checked = enabled && !isNotificationPermissionDenied,
                enabled = !isNotificationPermissionDenied,
                onCheckedChange = remember(onSwitchChecked, notification) {
                    { checked -> onSwitchChecked(notification.sensorType, checked) }
                },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = CymetorColors.PURITY,
                    checkedTrackColor = CymetorColors.BIOSPHERE,
                    uncheckedThumbColor = CymetorColors.PURITY,
                    uncheckedTrackColor = CymetorColors.GREY_MERCURY,
                    uncheckedBorderColor = CymetorColors.GREY_MERCURY
                )
            )
        }
        // Only the row flagged as last omits the bottom rule.
        if (!isLast) {
            HorizontalDivider(
                thickness = 1.dp,
                color = MaterialTheme.colorScheme.outline
            )
        }
    }
}


/**
 * Preview with a loaded device name and the mock settings, so both cards appear and no update
 * state is set.
 */
@Composable
@Preview
private fun NotificationsScreenPreview() {
    NewDeviceNotificationsScreen(
        screenState = DeviceNotificationsScreenState(
            deviceName = AsyncOperationState.Success("Room"),
            notificationSettings = AsyncOperationState.Success(mockNotificationSettings())
        ),
        closeBottomSheet = {},
        onSwitchChecked = { _, _ -> },
        onViewThresholdsButtonClicked = {},
        tryAgainAction = {}
    )
}

/**
 * Same data as the preview above, with the update state set to NotificationPermissionDeniedError,
 * to show the permission-denied layout.
 */
@Composable
@Preview
private fun NotificationsWithPermissionDeniedScreenPreview() {
    NewDeviceNotificationsScreen(
        screenState = DeviceNotificationsScreenState(
            deviceName = AsyncOperationState.Success("Room"),
            notificationSettings = AsyncOperationState.Success(mockNotificationSettings()),
            updateState = UpdateNotificationSettingsState.NotificationPermissionDeniedError
        ),
        closeBottomSheet = {},
        onSwitchChecked = { _, _ -> },
        onViewThresholdsButtonClicked = {},
        tryAgainAction = {}
    )
}

/**
 * Preview with only the settings left loading; every other field keeps its default from
 * DeviceNotificationsScreenState.
 */
@Composable
@Preview
private fun NotificationsScreenProgressPreview() {
    NewDeviceNotificationsScreen(
        screenState = DeviceNotificationsScreenState(
            notificationSettings = AsyncOperationState.InProgress
        ),
        closeBottomSheet = {},
        onSwitchChecked = { _, _ -> },
        onViewThresholdsButtonClicked = {},
        tryAgainAction = {}
    )
}

/**
 * Both loads fail here, so the title falls back to the no-name string through the non-Success
 * branch in NewDeviceNotificationsScreen.
 */
@Composable
@Preview
private fun NotificationsScreenErrorPreview() {
    NewDeviceNotificationsScreen(
        screenState = DeviceNotificationsScreenState(
            deviceName = AsyncOperationState.Error,
            notificationSettings = AsyncOperationState.Error
        ),
        closeBottomSheet = {},
        onSwitchChecked = { _, _ -> },
        onViewThresholdsButtonClicked = {},
        tryAgainAction = {}
    )
}

/**
 * Four enabled settings for the previews. The second setting, RADON_SHORT_TERM_AVG, is the one the
 * device care card picks. OUTDOOR_HUMIDITY carries both a high and a low trigger, so it shows a
 * setting with more than one threshold.
 */
private fun mockNotificationSettings() = listOf(
    NotificationSetting(
        enabled = true,
        triggers = listOf(
            NotificationTrigger(
                value = 2000.0,
                sensorUnit = SensorUnit.PPM,
                thresholdLevel = ThresholdLevel.HIGH
            )
        ),
        sensorType = SensorType.CO2
    ),
        NotificationSetting(
            enabled = true,
            triggers = listOf(
                NotificationTrigger(
                    value = 200.0,
                    sensorUnit = SensorUnit.BQ,
                    thresholdLevel = ThresholdLevel.HIGH
                )
            ),
            sensorType = SensorType.RADON_SHORT_TERM_AVG
        ),
    NotificationSetting(
        enabled = true,
        triggers = listOf(
            NotificationTrigger(
                value = 10000.0,
                sensorUnit = SensorUnit.HPA,
                thresholdLevel = ThresholdLevel.NORMAL
            )
        ),
        sensorType = SensorType.PRESSURE
    ),
    NotificationSetting(
        enabled = true,
        triggers = listOf(
            NotificationTrigger(
                value = 70.0,
                sensorUnit = SensorUnit.PCT,
                thresholdLevel = ThresholdLevel.HIGH
            ),
            NotificationTrigger(
                value = 30.0,
                sensorUnit = SensorUnit.PCT,
                thresholdLevel = ThresholdLevel.LOW
            )
        ),
        sensorType = SensorType.OUTDOOR_HUMIDITY
    )
)
