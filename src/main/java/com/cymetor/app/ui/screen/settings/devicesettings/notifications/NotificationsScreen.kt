/*
 * Shows and edits a device's per-sensor notification settings inside a bottom sheet. The public
 * NotificationsScreen attaches the router to the view model. It then chooses between the settings
 * list and the thresholds screen based on screenState.mode. The private overload renders purely
 * from a NotificationsScreenState: the device name as title, a switch row per setting or a loading
 * or error view, and a snackbar driven by updateState. Switch toggles flow back up to
 * viewModel::onSwitchChecked and are dropped while an update is InProgress. On each resume the
 * view model gets onScreenView and then onAppear, in that order.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.cymetor.app.R
import com.cymetor.app.convert.asShortLabel
import com.cymetor.app.convert.thresholdValue
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.DownloadingBox
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.SnackbarHostDataState
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.devices.SensorImage
import com.cymetor.app.ui.screen.settings.devicesettings.notifications.UpdateNotificationSettingsState.InProgress
import com.cymetor.app.ui.screen.settings.devicesettings.notifications.UpdateNotificationSettingsState.NetworkError
import com.cymetor.app.ui.screen.settings.devicesettings.notifications.UpdateNotificationSettingsState.NotificationPermissionDeniedError
import com.cymetor.app.ui.screen.settings.devicesettings.notifications.UpdateNotificationSettingsState.UnexpectedError
import com.cymetor.app.ui.screen.settings.devicesettings.notifications.thresholds.ThresholdsScreen
import com.cymetor.app.ui.screen.settings.devicesettings.notifications.thresholds.ThresholdsViewModel
import com.cymetor.app.ui.state.ButtonState
import com.cymetor.app.ui.state.SnackbarState
import com.cymetor.app.ui.util.SnackbarPresenter
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.NotificationSetting
import com.cymetor.shared.domain.model.NotificationTrigger
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.domain.model.ThresholdLevel
import com.cymetor.shared.ui.AsyncOperationState
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import kotlin.time.Duration.Companion.milliseconds

@Composable
fun NotificationsScreen(
    router: Router,
    viewModel: NotificationsViewModel,
    closeBottomSheet: () -> Unit,
) {
    // Assigned on every recomposition, so the view model holds the router from the latest
    // composition before any of its callbacks run.
    viewModel.router = router

    // The when covers both modes, so exactly one of the two screens is composed at a time, and
    // switching mode swaps the whole sheet content.
    when (viewModel.screenState.mode) {
        NotificationsScreenStateMode.NOTIFICATIONS -> NotificationsScreen(
            state = viewModel.screenState,
            onSwitchChecked = viewModel::onSwitchChecked,
            onViewThresholdsButtonClicked = viewModel::onViewThresholdsButtonClicked,
            tryAgainAction = viewModel::loadConfiguration,
            closeBottomSheet = closeBottomSheet,
        )
        NotificationsScreenStateMode.THRESHOLDS -> {
            // The thresholds view model is only requested while in THRESHOLDS mode. Koin builds it
            // with the device's serial number as its parameter.
            val thresholdsViewModel: ThresholdsViewModel = koinViewModel(parameters = { parametersOf(viewModel.deviceId.serialNumber) })
            // Closing the thresholds screen goes back through
            // viewModel::onCloseThresholdScreenClicked rather than closing the sheet, while
            // closeBottomSheet is still passed through for the sheet's own close action.
            ThresholdsScreen(
                thresholdsViewModel,
                viewModel::onCloseThresholdScreenClicked,
                closeBottomSheet
            )
        }
    }

    // Placed after the mode switch so it runs whichever screen is shown; onScreenView is called
    // before onAppear on each resume.
    OnResume {
        viewModel.onScreenView()
        viewModel.onAppear()
    }
}

@Composable
private fun NotificationsScreen(
    state: NotificationsScreenState,
    closeBottomSheet: () -> Unit,
    onSwitchChecked: (SensorType, Boolean) -> Unit,
    onViewThresholdsButtonClicked: () -> Unit,
    tryAgainAction: () -> Unit,
) {
    // The scope and the remembered SnackbarDataState survive recompositions, so the fields written
    // below persist between frames and the host keeps the same state object.
    val coroutineScope = rememberCoroutineScope()
    val snackbarDataState = remember { SnackbarDataState(SnackbarHostState()) }
    val snackbarPresenter = rememberSnackbarPresenter(
        snackbarHostState = snackbarDataState.hostState,
        scope = coroutineScope
    )

    // Any deviceName state other than Success, e.g. InProgress or Error, falls back to the noName
    // string, so the title is never empty while loading.
    val screenTitle = when (val deviceName = state.deviceName) {
        is AsyncOperationState.Success -> deviceName.data
        else -> asString(R.string.noName)
    }

    Scaffold(
        topBar = {
            TitleAppBar(
                title = screenTitle,
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = asString(R.string.closeButtonTitle),
                    onClick = closeBottomSheet,
                )
            )
        },
        snackbarHost = { SnackbarHostDataState(snackbarDataState) },
        containerColor = MaterialTheme.colorScheme.secondaryContainer,
    ) { scaffoldPadding ->
        Box(
            modifier = Modifier.padding(scaffoldPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // Computed once per composition and passed to every row, so a denied permission greys
            // out and unchecks all switches together.
            val isPermissionDenied = state.updateState is NotificationPermissionDeniedError

            // Maps the three AsyncOperationState cases to list, retry view and spinner;
            // tryAgainAction re-runs the view model's loadConfiguration.
            when (val notifications = state.notificationSettings) {
                is AsyncOperationState.Success<List<NotificationSetting>> -> {
                    Notifications(
                        list = notifications.data,
                        isPermissionDenied = isPermissionDenied,
                        onSwitchChecked = { sensorType, isChecked ->
                            // Toggles are ignored while an update is still running
                            if (state.updateState != InProgress) {
                                onSwitchChecked(sensorType, isChecked)
                            }
                        },
                        onViewThresholdsButtonClicked = onViewThresholdsButtonClicked
                    )
                }
                is AsyncOperationState.Error -> GenericError(action = tryAgainAction)
                is AsyncOperationState.InProgress -> DownloadingBox()
            }

            // Success and null both dismiss any visible snackbar. The four error or progress
            // states fill the shared snackbar data and present a snackbar.
            when (state.updateState) {
                InProgress, NetworkError, UnexpectedError, NotificationPermissionDeniedError -> {
                    // Fields of the remembered SnackbarDataState are written during composition
                    // before presenting, so SnackbarHostDataState reads values that match the
                    // current updateState.
                    snackbarDataState.run {
                        leading = asLeading(state.updateState)
                        subHeading = asSubHeading(state.updateState)?.let { asString(it) }
                        action = asAction(state.updateState)
                        // LocalContext.current can only be read in composition, which is why the
                        // click handler is built here rather than inside a callback.
                        onClick = onClick(state.updateState, LocalContext.current)
                    }
                    // A snackbar is presented only when asHeading yields a heading for this state.
                    // No right-button action is passed, so the button's own click does nothing
                    // extra.
                    asHeading(state.updateState)?.let { Snackbar(snackbarPresenter, it, null, asSnackbarDuration(state.updateState)) }
                }
                UpdateNotificationSettingsState.Success, null -> snackbarPresenter.dismiss()
            }
        }
    }
}

/**
 * Builds an interactive snackbar whose text and button label both come from the same heading
 * resource, stamped with the current time, and presents it after a 100 ms delay. Because it is
 * called from a composable body, every recomposition while an error state persists calls present
 * again with a new timestamp.
 */
@Composable
private fun Snackbar(
    snackbarPresenter: SnackbarPresenter,
    @StringRes heading: Int,
    rightButtonAction: (() -> Unit)? = null,
    display: SnackbarDuration = SnackbarDuration.Indefinite,
) = SnackbarState.Interactive(
    text = asString(heading),
    display = display,
    buttonState = ButtonState(
        text = heading,
        onClick = { rightButtonAction?.invoke() },
    ),
    timestamp = System.currentTimeMillis()
).let { snackbarPresenter.present(state = it, delay = 100L.milliseconds) }

/**
 * Fills the sheet with the settings list and a thresholds button below it. The list's weight of 1f
 * takes the remaining height, so the button stays at the bottom however many rows there are.
 */
@Composable
private fun Notifications(
    list: List<NotificationSetting>,
    isPermissionDenied: Boolean,
    onSwitchChecked: (SensorType, Boolean) -> Unit,
    onViewThresholdsButtonClicked: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(15.dp)) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // One row per setting, in list order; each row's checked state comes straight from
            // setting.enabled.
            items(list) { setting ->
                NotificationSwitch(
                    setting = setting,
                    isEnabled = setting.enabled,
                    isPermissionDenied = isPermissionDenied,
                    onSwitchChecked = onSwitchChecked
                )
            }
        }
        // Vertical padding of DOUBLE_SPACING separates the button from the last row.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = Size.DOUBLE_SPACING)
        ) {
            SimpleRoundedButton(
                text = asString(R.string.thresholdsButtonTitle),
                onClick = { onViewThresholdsButtonClicked() },
                backgroundColor = MaterialTheme.colorScheme.surface,
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.surfaceTint)
            )
        }
    }
}

/**
 * A stateless row: the label column sits on the left and the switch on the right because of
 * SpaceBetween, and nothing here stores the toggled value.
 */
@Composable
internal fun NotificationSwitch(
    setting: NotificationSetting,
    isEnabled: Boolean,
    isPermissionDenied: Boolean,
    onSwitchChecked: (SensorType, Boolean) -> Unit,
) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .height(Size.NotificationsScreen.ROW_HEIGHT),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.SpaceBetween
) {
    Column {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is chosen from the setting's sensor type and padded on both sides by
            // DOUBLE_SPACING.
            SensorImage(
                type = setting.sensorType,
                modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING)
            )
            Column {
                Text(
                    text = stringResource(setting.sensorType.asShortLabel()),
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontSize = Size.NotificationsScreen.SENSOR_TYPE_LABEL_FONT_SIZE,
                    fontWeight = FontWeight.SemiBold
                )

                // The threshold line is shown only when thresholdValue returns a string; otherwise
                // the row shows just the sensor label.
                setting.thresholdValue()?.let {
                    Text(
                        text = it,
                        color = MaterialTheme.colorScheme.onSecondary,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
            }
        }
    }

    // Checked only when enabled and permission is granted. For example, enabled = true with
    // permission denied shows an unchecked, disabled switch. The switch keeps no local state, so
    // it flips only after the caller's state changes.
    Switch(
        checked = isEnabled && !isPermissionDenied,
        onCheckedChange = { isChecked -> onSwitchChecked(setting.sensorType, isChecked) },
        enabled = !isPermissionDenied,
        colors = SwitchDefaults.colors(
            checkedThumbColor = CymetorColors.PURITY,
            checkedTrackColor = CymetorColors.BIOSPHERE,
            uncheckedThumbColor = CymetorColors.PURITY,
            uncheckedTrackColor = CymetorColors.GREY_MERCURY,
            uncheckedBorderColor = CymetorColors.GREY_MERCURY,
        )
    )
}

/**
 * Previews the normal list with a named device and no update in progress.
 */
@Preview
@Composable
private fun NotificationsScreenPreview() = NotificationsScreen(
    state = NotificationsScreenState(
        deviceName = AsyncOperationState.Success("Room"),
        notificationSettings = AsyncOperationState.Success(mockNotificationSettings())
    ),
    closeBottomSheet = noOpFunction(),
    onSwitchChecked = noOpFunction(),
    onViewThresholdsButtonClicked = noOpFunction(),
    tryAgainAction = noOpFunction()
)

/**
 * Same data with updateState set to NotificationPermissionDeniedError, which shows all switches
 * disabled and unchecked and triggers the snackbar branch.
 */
@Preview
@Composable
private fun NotificationsWithPermissionDeniedScreenPreview() = NotificationsScreen(
    state = NotificationsScreenState(
        deviceName = AsyncOperationState.Success("Room"),
        notificationSettings = AsyncOperationState.Success(mockNotificationSettings()),
        updateState = NotificationPermissionDeniedError
    ),
    closeBottomSheet = noOpFunction(),
    onSwitchChecked = noOpFunction(),
    onViewThresholdsButtonClicked = noOpFunction(),
    tryAgainAction = noOpFunction()
)

/**
 * Only the settings are set, to InProgress, so the body shows DownloadingBox, and the title
 * depends on the state's default deviceName.
 */
@Preview
@Composable
private fun NotificationsScreenProgressPreview() = NotificationsScreen(
    state = NotificationsScreenState(
        notificationSettings = AsyncOperationState.InProgress
    ),
    closeBottomSheet = noOpFunction(),
    onSwitchChecked = noOpFunction(),
    onViewThresholdsButtonClicked = noOpFunction(),
    tryAgainAction = noOpFunction()
)

/**
 * Both the name and the settings are Error, so the title falls back to noName and the body shows
 * the retry view.
 */
@Preview
@Composable
private fun NotificationsScreenErrorPreview() = NotificationsScreen(
    state = NotificationsScreenState(
        deviceName = AsyncOperationState.Error,
        notificationSettings = AsyncOperationState.Error
    ),
    closeBottomSheet = noOpFunction(),
    onSwitchChecked = noOpFunction(),
    onViewThresholdsButtonClicked = noOpFunction(),
    tryAgainAction = noOpFunction()
)

/**
 * Four sample settings; the humidity entry carries both a HIGH and a LOW trigger, so the previews
 * show a row with more than one threshold.
 */
private fun mockNotificationSettings(
) = listOf(
    NotificationSetting(
        enabled = true,
        sensorType = SensorType.CO2,
        triggers = listOf(NotificationTrigger(value = 2000.0, sensorUnit = SensorUnit.PPM, thresholdLevel = ThresholdLevel.HIGH))
    ),
    NotificationSetting(
        enabled = true,
        sensorType = SensorType.RADON_SHORT_TERM_AVG,
        triggers = listOf(NotificationTrigger(value = 200.0, sensorUnit = SensorUnit.BQ, thresholdLevel = ThresholdLevel.HIGH))
    ),
    NotificationSetting(
        enabled = true,
        sensorType = SensorType.PRESSURE,
        triggers = listOf(NotificationTrigger(value = 10000.0, sensorUnit = SensorUnit.HPA, thresholdLevel = ThresholdLevel.NORMAL))
    ),
    NotificationSetting(
        enabled = true,
        sensorType = SensorType.OUTDOOR_HUMIDITY,
        triggers = listOf(
            NotificationTrigger(value = 70.0, sensorUnit = SensorUnit.PCT, thresholdLevel = ThresholdLevel.HIGH),
            NotificationTrigger(value = 30.0, sensorUnit = SensorUnit.PCT, thresholdLevel = ThresholdLevel.LOW)
        )
    ),
)
