/*
 * Shows a device's firmware update as a bottom-sheet step and picks one layout for each
 * FirmwareUpdateScreenState. The public overload reads the state and device type from
 * FirmwareUpdateViewModel and passes its methods on as callbacks to an internal overload, which
 * the previews drive with fixed states. On every composition the bottom sheet is set up first:
 * closing is blocked until End, and the title comes from the state. Then a when branch shows a
 * loading, error, idle, progress, failed or done layout. The idle, progress, failed and done
 * layouts all render through Contents and differ only in strings, progress, button state and bar
 * colour.
 */
package com.cymetor.app.ui.screen.firmwareUpdate

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.convert.asLabel
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.component.ListItemText
import com.cymetor.app.ui.component.LinearProgressBar
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.error.BluetoothErrorScreen
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.component.error.UnexpectedError
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asBulletString
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.addDevice.DeviceImageBanner
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetSetup
import com.cymetor.app.ui.screen.firmwareUpdate.FirmwareUpdateScreenState.BluetoothNotReady
import com.cymetor.app.ui.screen.firmwareUpdate.FirmwareUpdateScreenState.End
import com.cymetor.app.ui.screen.firmwareUpdate.FirmwareUpdateScreenState.Failed
import com.cymetor.app.ui.screen.firmwareUpdate.FirmwareUpdateScreenState.Idle
import com.cymetor.app.ui.screen.firmwareUpdate.FirmwareUpdateScreenState.InProgress
import com.cymetor.app.ui.screen.firmwareUpdate.FirmwareUpdateScreenState.Loading
import com.cymetor.app.ui.util.KeepScreenOn
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.app.R

@Composable
fun FirmwareUpdateScreen(
    serialNumber: String,
    viewModel: FirmwareUpdateViewModel,
    bottomSheetSetup: BottomSheetSetup,
) {
    // Only the view model is unwrapped here, so the internal overload depends on plain values and
    // lambdas that a preview can supply.
    FirmwareUpdateScreen(
        serialNumber = serialNumber,
        screenState = viewModel.screenState,
        bottomSheetSetup = bottomSheetSetup,
        deviceType = viewModel.deviceType,
        onDisplayLocationInfo = viewModel::displayLocationInfo,
        onSupport = viewModel::displaySupport,
        onStartUpdating = viewModel::startUpdating,
        onUpdateFinished = viewModel::updateFinished,
    )
}

@Composable
internal fun FirmwareUpdateScreen(
    serialNumber: String,
    screenState: FirmwareUpdateScreenState,
    bottomSheetSetup: BottomSheetSetup,
    deviceType: DeviceType,
    onDisplayLocationInfo: () -> Unit,
    onSupport: () -> Unit,
    onStartUpdating: () -> Unit,
    onUpdateFinished: () -> Unit,
) {
    // Runs before the when, so the sheet's closing lock and title follow every state, including
    // Loading and the error branches.
    SetupBottomSheetView(bottomSheetSetup, screenState)

    when (screenState) {
        Loading -> LoadingScreen()
        is BluetoothNotReady -> BluetoothErrorScreen(
            state = screenState.errorState,
            onLocationInfoClicked = onDisplayLocationInfo,
            onScreenTrack = {},
        )
        // Idle shows an empty bar, and its button is the only entry point to onStartUpdating.
        Idle -> Contents(
            title = R.string.updateTitle,
            progress = 0f,
            buttonTitle = R.string.firmwareUpdateStartButtonTitle,
            progressDescription = R.string.firmwareUpdateNeededDescription,
            description = R.string.firmwareUpdateTakeTimeDescription,
            stayCloseDescription = R.string.firmwareUpdateStayCloseWhileUpdatingDescription,
            deviceType = deviceType,
            onClick = onStartUpdating,
        )
        is InProgress -> {
            // KeepScreenOn is composed only in the InProgress and End branches, so it leaves the
            // composition as soon as the state moves to any other branch.
            KeepScreenOn()
            // screenState.value is a percentage. For example, 42f shows 42 in the description text
            // and fills the bar to 0.42.
            ProgressView(
                progress = screenState.value,
                deviceType = deviceType,
                onClick = { onUpdateFinished() },
            )
        }
        is Failed -> Contents(
            title = R.string.updateFailedTitle,
            progress = 0f,
            buttonTitle = R.string.retryButtonTitle,
            stayCloseDescription = R.string.firmwareUpdateStayCloseDescription,
            deviceType = deviceType,
            showTroubleshooting = true,
            onClick = screenState.onRetry,
        )
        is FirmwareUpdateScreenState.NetworkError -> NetworkError(
            onTryAgain = screenState.onRetry,
        )
        is FirmwareUpdateScreenState.UnexpectedError -> UnexpectedError(
            serialNumber = serialNumber,
            onRetry = screenState.onRetry,
            onScreenTrack = {},
            onContactSupport = onSupport,
        )
        is End -> {
            // The End branch composes KeepScreenOn again, because the InProgress branch that held
            // it has left the composition.
            KeepScreenOn()
            // Pressing Next reports the finished step through onStepDone, using the step carried
            // by the End state.
            DoneView(
                deviceType = deviceType,
                onClick = { bottomSheetSetup.onStepDone(screenState.step) },
            )
        }
    }
}

/**
 * The button is disabled here and its text is grey. The description gets progress.toInt(), which
 * truncates, so 42.7f is shown as 42.
 */
@Composable
private fun ProgressView(
    progress: Float,
    deviceType: DeviceType,
    onClick: () -> Unit,
) = Contents(
    title = R.string.updateTitle,
    progress = progress,
    buttonTitle = R.string.nextButtonTitle,
    deviceType = deviceType,
    progressDescription = R.string.updatingValue,
    stayCloseDescription = R.string.firmwareUpdateStayCloseDescription,
    buttonEnabled = false,
    progressColor = CymetorColors.APP_SELECTED,
    onClick = onClick
)

/**
 * UPPER_LIMIT gives 99.99 * 0.01 = 0.9999 as the bar level. No progress description is passed, so
 * no number is shown, and the bar is green instead of the selection colour.
 */
@Composable
private fun DoneView(
    deviceType: DeviceType,
    onClick: () -> Unit,
) = Contents(
    title = R.string.updateTitle,
    progress = UPPER_LIMIT,
    buttonTitle = R.string.nextButtonTitle,
    deviceType = deviceType,
    doneDescription = R.string.firmwareUpdateDoneDescription,
    progressColor = CymetorColors.OCEAN_GREEN,
    onClick = onClick,
)

@Composable
private fun SetupBottomSheetView(
    bottomSheetSetup: BottomSheetSetup,
    screenState: FirmwareUpdateScreenState,
) {
    bottomSheetSetup.apply {
        // True for every state except End, so the sheet can be closed only after the update has
        // completed.
        shouldPreventClosing(screenState !is End)
        // Always false, whatever the state.
        checkInternetConnectionError(false)
        // End maps to an empty title, so the sheet's title is cleared on the done screen.
        changeTitleScreen(screenState.asTitle())
    }
}

/**
 * Every optional string resource is shown only when it is non-null, in the fixed order progress,
 * description, stay-close, done, and each is preceded by half spacing. progress is expected as a
 * percentage from 0 to 100 and is scaled to a fraction only for the bar.
 */
@Composable
private fun Contents(
    @StringRes title: Int,
    progress: Float,
    @StringRes buttonTitle: Int,
    @StringRes progressDescription: Int? = null,
    @StringRes description: Int? = null,
    @StringRes stayCloseDescription: Int? = null,
    @StringRes doneDescription: Int? = null,
    deviceType: DeviceType,
    buttonEnabled: Boolean = true,
    showTroubleshooting: Boolean = false,
    onClick: () -> Unit = {},
    progressColor: Color = CymetorColors.APP_SELECTED,
) = Column(
    modifier = Modifier
        .fillMaxSize()
        .padding(vertical = Size.DOUBLE_SPACING)
) {
    // weight(1f) gives this column all the height the button does not use, which keeps the button
    // at the bottom.
    Column(
        modifier = Modifier.weight(1f)
    ) {
        // The banner takes DEVICE_ICON_WEIGHT, half of the weighted column's height. The texts and
        // bar share the rest.
        DeviceImageBanner(
            deviceType = deviceType,
            modifier = Modifier.fillMaxHeight(fraction = DEVICE_ICON_WEIGHT),
        )

        Column(
            modifier = Modifier
                .padding(
                    horizontal = Size.TRIPLE_SPACING,
                    vertical = Size.DOUBLE_SPACING,
                )
                .fillMaxSize()
        ) {
            // The title resource is formatted with the device type's label as its argument.
            ListItemText(
                text = title.asString(deviceType.asLabel())
            )

            progressDescription?.let { _ ->
                Spacer(modifier = Modifier.height(Size.HALF_SPACING))
                // The progress resource gets the truncated integer percentage as its format
                // argument. With the Idle state's 0f, it shows 0.
                ListItemSecondaryText(
                    text = progressDescription
                        .asString(progress.toInt())
                )
            }

            description?.let { _ ->
                Spacer(modifier = Modifier.height(Size.HALF_SPACING))
                ListItemSecondaryText(text = description.asString())
            }

            stayCloseDescription?.let { _ ->
                Spacer(modifier = Modifier.height(Size.HALF_SPACING))
                StayCloseInfoText(text = stayCloseDescription.asString())
            }

            doneDescription?.let { _ ->
                Spacer(modifier = Modifier.height(Size.HALF_SPACING))
                ListItemSecondaryText(text = doneDescription.asString())
            }

            Spacer(modifier = Modifier.height(Size.DOUBLE_SPACING))

            // progress is a percentage, the bar expects a fraction
            LinearProgressBar(
                level = progress * 0.01f,
                barColor = progressColor,
            )

            // Only the Failed branch sets this flag, so the troubleshooting hints appear only
            // after a failed update.
            if (showTroubleshooting) {
                Spacer(modifier = Modifier.height(Size.DOUBLE_SPACING))

                TroubleshootingText()
            }
        }
    }
    // Sits outside the weighted column, so it keeps its natural size. When it is disabled, only
    // the content colour changes; the background stays the same.
    SimpleRoundedButton(
        text = buttonTitle.asString(),
        onClick = onClick,
        modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
        backgroundColor = CymetorColors.SUNLIGHT,
        contentColor = if (buttonEnabled) CymetorColors.SHARK else CymetorColors.OSLO_GREY,
        enabled = buttonEnabled,
    )
}

@Composable
private fun StayCloseInfoText(text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The icon is decorative, and its null contentDescription makes accessibility services
        // skip it.
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_attention),
            contentDescription = null,
            modifier = Modifier
                .padding(end = Size.HALF_SPACING)
                .size(Size.STAY_CLOSE_INFO_ICON_SIZE),
            colorFilter = ColorFilter.tint(CymetorColors.OSLO_GREY)
        )

        ListItemSecondaryText(
            text = text
        )
    }
}

/**
 * A headline is followed by two bulleted suggestions, with half spacing between each line.
 */
@Composable
private fun TroubleshootingText() {
    Column {
        ListItemSecondaryText(
            text = R.string.firmwareUpdateFailedSolutionHeadline.asString()
        )
        Spacer(modifier = Modifier.height(Size.HALF_SPACING))
        ListItemSecondaryText(
            text = asBulletString(R.string.firmwareUpdateFailedSolutionTryAgain)
        )
        Spacer(modifier = Modifier.height(Size.HALF_SPACING))
        ListItemSecondaryText(
            text = asBulletString(R.string.firmwareUpdateFailedSolutionReinstateBatteries)
        )
    }
}

@Composable
private fun FirmwareUpdateScreenState.asTitle(): String {
    // Bluetooth errors get their own title, End gets none, and every other state shares the
    // firmware update title.
    val stringId: Int? = when (this) {
        is BluetoothNotReady -> R.string.bluetoothNotAvailableErrorTitle
        is End -> null
        else -> R.string.firmwareUpdateTitle
    }
    // A null id becomes an empty string, so changeTitleScreen always receives a String.
    return stringId?.asString() ?: ""
}

@Preview
@Composable
private fun FirmwareUpdateScreenFailedPreview() {
    CymetorTheme {
        // Renders the Failed layout: a retry button, the troubleshooting text and an empty bar.
        FirmwareUpdateScreen(
            serialNumber = "0000000000",
            screenState = Failed(onRetry = {}),
            bottomSheetSetup = BottomSheetSetup(
                shouldPreventClosing = {},
                checkInternetConnectionError = {},
                changeTitleScreen = {},
                onStepDone = {},
            ),
            deviceType = DeviceType.entries.first(),
            onDisplayLocationInfo = {},
            onSupport = {},
            onStartUpdating = {},
            onUpdateFinished = {},
        )
    }
}

@Preview
@Composable
private fun FirmwareUpdateScreenInProgressPreview() {
    CymetorTheme {
        // With InProgress at 42f, the description shows 42, the bar is filled to 0.42 and the
        // button is disabled.
        FirmwareUpdateScreen(
            serialNumber = "0000000000",
            screenState = InProgress(value = 42f),
            bottomSheetSetup = BottomSheetSetup(
                shouldPreventClosing = {},
                checkInternetConnectionError = {},
                changeTitleScreen = {},
                onStepDone = {},
            ),
            deviceType = DeviceType.entries.first(),
            onDisplayLocationInfo = {},
            onSupport = {},
            onStartUpdating = {},
            onUpdateFinished = {},
        )
    }
}

/**
 * The fraction of the weighted column's height that the device banner fills.
 */
private const val DEVICE_ICON_WEIGHT = 0.5f

/**
 * The fixed percentage DoneView uses as the bar's progress, which becomes a level of 0.9999.
 */
private const val UPPER_LIMIT = 99.99f
