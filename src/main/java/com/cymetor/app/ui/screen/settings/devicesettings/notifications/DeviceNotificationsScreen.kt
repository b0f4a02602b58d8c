/*
 * Renders the device notification settings bottom sheet and switches between a notification list
 * and a thresholds view. The outer screen function reads the view model's screen state, picks one
 * of two list screens behind a flag or the thresholds screen, and passes view model methods down
 * as callbacks. The inner screen turns the loaded settings into a list of per-sensor switches and
 * ignores switch events while an update runs. It also mirrors the update state into a snackbar.
 * The snackbar host state is remembered across recompositions, and its fields are rewritten from
 * the update state on each recomposition before a message is presented or dismissed.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications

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
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.devices.SensorImage
import com.cymetor.app.ui.screen.settings.devicesettings.notifications.thresholds.ThresholdsScreen
import com.cymetor.app.ui.screen.settings.devicesettings.notifications.thresholds.ThresholdsViewModel
import com.cymetor.app.ui.state.ButtonState
import com.cymetor.app.ui.state.SnackbarState
import com.cymetor.app.ui.util.SnackbarPresenter
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.shared.domain.model.NotificationSetting
import com.cymetor.shared.domain.model.NotificationTrigger
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.domain.model.ThresholdLevel
import com.cymetor.shared.ui.AsyncOperationState
import kotlin.time.Duration.Companion.milliseconds
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Entry point wired to the view model: what is shown depends only on screenState.mode, and the
 * resume hook at the end runs whichever mode is active.
 */
@Composable
fun DeviceNotificationsScreen(
    router: Router,
    viewModel: DeviceNotificationsViewModel,
    closeBottomSheet: () -> Unit,
) {
    // The router is assigned on every recomposition, so the view model always holds the router
    // passed by the latest caller.
    viewModel.router = router

    when (viewModel.screenState.mode) {
        DeviceNotificationsScreenStateMode.NOTIFICATIONS -> {
            // The flag chooses between NewDeviceNotificationsScreen and the overload in this file.
            // Both get the same state and the same view model callbacks, with loadConfiguration
            // used as the retry action.
            if (viewModel.isNewNotificationUiEnabled) {
                NewDeviceNotificationsScreen(
                    screenState = viewModel.screenState,
                    closeBottomSheet = closeBottomSheet,
                    onSwitchChecked = viewModel::onSwitchChecked,
                    onViewThresholdsButtonClicked = viewModel::onViewThresholdsButtonClicked,
                    tryAgainAction = viewModel::loadConfiguration,
                )
            } else {
                DeviceNotificationsScreen(
                    screenState = viewModel.screenState,
                    closeBottomSheet = closeBottomSheet,
                    onSwitchChecked = viewModel::onSwitchChecked,
                    onViewThresholdsButtonClicked = viewModel::onViewThresholdsButtonClicked,
                    tryAgainAction = viewModel::loadConfiguration,
                )
            }
        }
        DeviceNotificationsScreenStateMode.THRESHOLDS -> {
            // The thresholds view model is resolved through Koin with this device's serial number
            // as its parameter, which ties it to the same device as the parent view model.
            val thresholdsModel = koinViewModel<ThresholdsViewModel> {
                parametersOf(viewModel.deviceId.serialNumber)
            }
            // The back action is handed to onCloseThresholdScreenClicked on the parent view model,
            // not to the thresholds view model.
            ThresholdsScreen(
                viewModel = thresholdsModel,
                onBackClicked = viewModel::onCloseThresholdScreenClicked,
                closeBottomSheet = closeBottomSheet,
            )
        }
    }

    // Each time the screen resumes, in either mode, onScreenView is called before onAppear.
    OnResume {
        viewModel.onScreenView()
        viewModel.onAppear()
    }
}

/**
 * Stateless overload that takes only state and callbacks, so it can be composed without a view
 * model.
 */
@Composable
internal fun DeviceNotificationsScreen(
    screenState: DeviceNotificationsScreenState,
    closeBottomSheet: () -> Unit,
    onSwitchChecked: (SensorType, Boolean) -> Unit,
    onViewThresholdsButtonClicked: () -> Unit,
    tryAgainAction: () -> Unit,
) {
    // The coroutine scope and the snackbar host state survive recomposition, and the presenter
    // uses that scope to show and dismiss messages on the remembered host.
    val coroutineScope = rememberCoroutineScope()
    val snackbarDataState = remember { SnackbarDataState(SnackbarHostState()) }
    val presenter = rememberSnackbarPresenter(
        snackbarHostState = snackbarDataState.hostState,
        scope = coroutineScope
    )

    // Falls back to the noName string while the name is loading or has failed. For example, an
    // Error state shows R.string.noName as the title.
    val name = if (screenState.deviceName is AsyncOperationState.Success) screenState.deviceName.data
    else asString(R.string.noName)

    Scaffold(
        topBar = {
            TitleAppBar(title = name,
                action =
                TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = asString(R.string.closeButtonTitle),
                    onClick = closeBottomSheet))
        },
        containerColor = MaterialTheme.colorScheme.secondaryContainer,
        snackbarHost = { SnackbarHostDataState(snackbarDataState) }) { scaffoldPadding ->
        Box(
            modifier = Modifier.padding(scaffoldPadding),
            contentAlignment = Alignment.TopStart) {
            // Computed once per recomposition and passed down, so every switch is shown off and
            // disabled while permission is denied.
            val permissionDenied = screenState.updateState is UpdateNotificationSettingsState.NotificationPermissionDeniedError

            // Switch changes are ignored while an update is still running
            val onSwitch: (SensorType, Boolean) -> Unit = { sensorType, isChecked ->
                if (screenState.updateState != UpdateNotificationSettingsState.InProgress) {
                    // For example, tapping the CO2 switch while updateState is InProgress does
                    // nothing. Once the update leaves InProgress, taps reach the view model again.
                    onSwitchChecked(sensorType, isChecked)
                }
            }
            // Loading shows a progress box and failure shows a retry that calls tryAgainAction.
            // Only a successful load builds the list.
            when (val notificationSettings = screenState.notificationSettings) {
                is AsyncOperationState.InProgress -> DownloadingBox()
                is AsyncOperationState.Error -> GenericError(onTryAgain = tryAgainAction)
                is AsyncOperationState.Success -> {
                    Notifications(
                        list = notificationSettings.data,
                        permissionDenied = permissionDenied,
                        onSwitchChecked = onSwitch,
                        onViewThresholdsButtonClicked = onViewThresholdsButtonClicked,
                    )
                }
            }
            // The four feedback states, InProgress included, configure and present the snackbar.
            // Success or no update dismisses whatever is showing.
            when (screenState.updateState) {
                UpdateNotificationSettingsState.InProgress,
                UpdateNotificationSettingsState.NetworkError,
                UpdateNotificationSettingsState.UnexpectedError,
                UpdateNotificationSettingsState.NotificationPermissionDeniedError -> {
                    // These snackbar data fields are mutable and are overwritten on every
                    // recomposition, so the host reflects the current update state rather than the
                    // one that first opened the snackbar.
                    snackbarDataState.leading = screenState.updateState.asLeading()

                    snackbarDataState.subHeading = screenState.updateState.asSubHeading()?.let{
                        asString(it)
                    }
                    snackbarDataState.action = screenState.updateState.asAction()

                    // The click handler is built from the update state using the current Android
                    // context, which is read here inside the branch that needs it.
                    val context = LocalContext.current
                    snackbarDataState.onClick = screenState.updateState.onClick(context)

                    // asHeading can return null. In that case the leading, subheading, action and
                    // onClick are still set, but no new message is presented.
                    screenState.updateState.asHeading()?.let { heading ->
                        Snackbar(
                            presenter = presenter,
                            message = heading,
                            onAction = null,
                            duration =  screenState.updateState
                                .asSnackbarDuration()
                        )
                    }
                }
                UpdateNotificationSettingsState.Success,
                null -> {
                    // Also runs when updateState is null, so a snackbar left over from an earlier
                    // error is dismissed once the state clears.
                    presenter.dismiss()
                }
            }
        }
    }
}

/**
 * Duration defaults to Indefinite, but the caller passes the update state's own duration.
 */
@Composable
internal fun Snackbar(
    presenter: SnackbarPresenter,
    message: Int,
    onAction: (() -> Unit)?,
    duration: SnackbarDuration = SnackbarDuration.Indefinite
) {
    // A new state with a fresh timestamp is built on every call, so each recomposition of the
    // calling branch yields a new state. The button reuses the message resource as its label and
    // invokes onAction only when it is non-null, which is never the case from the screen above.
    val snackbarState = SnackbarState.Interactive(
        text = asString(message),
        duration = duration,
        buttonState = ButtonState(
            message,
            onClick = { onAction?.invoke() }),
        triggeredTime = System.currentTimeMillis()
    )

    // Passes a fixed 100 milliseconds to the presenter, separate from the snackbar's own display
    // duration set in the state.
    presenter.present(
        state = snackbarState,
        duration = 100.milliseconds
    )
}

/**
 * Lays out the settings list above a single thresholds button.
 */
@Composable
private fun Notifications(
    list: List<NotificationSetting>,
    permissionDenied: Boolean,
    onSwitchChecked: (SensorType, Boolean) -> Unit,
    onViewThresholdsButtonClicked: () -> Unit,
) {

    Column(modifier = Modifier
        .fillMaxSize()
        .padding(15.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // weight(1f) gives the list the height left after the button box, so the button stays at
        // the bottom of the column however long the list is.
        LazyColumn(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)) {
            // One switch row per setting, in list order. An empty list shows only the button.
            items(list) { setting ->
                NotificationSwitch(
                    setting = setting,
                    enabled = setting.enabled,
                    permissionDenied = permissionDenied,
                    onSwitchChecked = onSwitchChecked,
                )
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = Size.DOUBLE_SPACING),
            contentAlignment = Alignment.Center
        ) {
            // The click is forwarded unchanged to onViewThresholdsButtonClicked.
            SimpleRoundedButton(text = asString(R.string.thresholdsButtonTitle),
                backgroundColor = MaterialTheme.colorScheme.surface,
                border = BorderStroke(1.dp,
                    MaterialTheme.colorScheme.surfaceTint),
                onClick = { onViewThresholdsButtonClicked() }
            )
        }
    }
}

/**
 * The checked value comes from the enabled parameter rather than from setting.enabled, although
 * the list passes setting.enabled for it. The change callback reports the setting's sensor type
 * with the new value.
 */
@Composable
internal fun NotificationSwitch(
    setting: NotificationSetting,
    enabled: Boolean,
    permissionDenied: Boolean,
    onSwitchChecked: (SensorType, Boolean) -> Unit,
) {
    // Every row has the same fixed height whether or not the threshold line below is shown.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(Size.NotificationsScreen.ROW_HEIGHT),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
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
                    // The second text line appears only when thresholdValue returns non-null, so a
                    // setting without a displayable threshold shows just its sensor label.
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
        // Without notification permission the switch is shown off and cannot be toggled
        Switch(
            checked = enabled && !permissionDenied,
            onCheckedChange = { isChecked -> onSwitchChecked(setting.sensorType, isChecked) },
            enabled = !permissionDenied,
            colors = SwitchDefaults.colors(
                checkedThumbColor = CymetorColors.PURITY,
                checkedTrackColor = CymetorColors.BIOSPHERE,
                uncheckedThumbColor = CymetorColors.PURITY,
                uncheckedTrackColor = CymetorColors.GREY_MERCURY,
                uncheckedBorderColor = CymetorColors.GREY_MERCURY,
            )
        )
    }
}

@Composable
@Preview
private fun DeviceNotificationsScreenPreview() {
    CymetorTheme {

    }
}

@Composable
@Preview
private fun DeviceNotificationsWithPermissionDeniedScreenPreview() {
    CymetorTheme {

    }
}

@Composable
@Preview
private fun DeviceNotificationsScreenProgressPreview() {
    CymetorTheme {

    }
}

@Composable
@Preview
private fun DeviceNotificationsScreenErrorPreview() {
    CymetorTheme {

    }
}

private fun mockNotificationSettings() = listOf(
    NotificationSetting(
        enabled = true,
        sensorType = SensorType.CO2,
        triggers = listOf(
            NotificationTrigger(
                value = 2000.0,
                sensorUnit = SensorUnit.PPM,
                thresholdLevel = ThresholdLevel.HIGH
            ),
        ),
    ),
    NotificationSetting(
        enabled = true,
        sensorType = SensorType.RADON_SHORT_TERM_AVG,
        triggers = listOf(
            NotificationTrigger(
                value = 200.0,
                sensorUnit = SensorUnit.BQ,
                thresholdLevel = ThresholdLevel.HIGH
            ),
        ),
    ),
    NotificationSetting(
        enabled = true,
        sensorType = SensorType.PRESSURE,
        triggers = listOf(
            NotificationTrigger(
                value = 10_000.0,
                sensorUnit = SensorUnit.HPA,
                thresholdLevel = ThresholdLevel.NORMAL
            ),
        ),
    ),
    NotificationSetting(
        enabled = true,
        sensorType = SensorType.OUTDOOR_HUMIDITY,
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
            ),
        ),
    )
)
