/*
 * Shows a device's display settings in two layers: a view-model-bound entry point and a stateless
 * screen. The entry point gives the view model its router, registers the screen view and passes
 * the view model's MutableStates and handlers down. The stateless screen chooses loading, error or
 * the option list from the config state. In the option list, taps go to onOptionClicked, and Save
 * sends the config's current selection.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails.display

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cymetor.app.R
import com.cymetor.app.convert.asLabel
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.settings.devicesettings.devicedetails.display.DisplayViewModel.SnackbarType
import com.cymetor.app.ui.util.compose.StartEffect
import com.cymetor.shared.domain.model.DisplayPreviewConfig
import com.cymetor.shared.domain.model.DisplayPreviewOption
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.ui.AsyncOperationState
import com.cymetor.shared.ui.screen.settings.display.DisplayScreenState
import com.cymetor.shared.ui.screen.settings.display.selectedValue

/**
 * Display settings of one device (sheet SETTINGS_DISPLAY_DEVICE). The view model goes back through
 * router once a save has succeeded; the close icon closes the sheet.
 */
@Composable
fun DisplayScreen(
    router: Router,
    viewModel: DisplayViewModel,
    closeBottomSheet: () -> Unit,
) {
    // The router is set on every recomposition, so the view model navigates with the current one.
    viewModel.router = router
    // onScreenView is handed to StartEffect, not called during composition.
    StartEffect(viewModel::onScreenView)

    // The MutableStates are passed as objects, not values, so they are read deeper in the tree and
    // only that part recomposes when they change.
    DisplayScreen(
        snackbarState = viewModel.snackbarState,
        isSaving = viewModel.isSaving,
        screenState = viewModel.screenState,
        closeBottomSheet = closeBottomSheet,
        onOptionClicked = viewModel::onOptionClicked,
        onSaveClicked = viewModel::onSaveClicked,
        onRetry = viewModel::retrySave,
    )
}

/**
 * Stateless screen. Only a failed save puts the state in Error, so its retry repeats the save.
 */
@Composable
fun DisplayScreen(
    snackbarState: MutableState<SnackbarType?>,
    isSaving: MutableState<Boolean>,
    screenState: DisplayScreenState,
    closeBottomSheet: () -> Unit,
    onOptionClicked: (DisplayPreviewOption) -> Unit,
    onSaveClicked: (List<DisplayPreviewOption>) -> Unit,
    onRetry: () -> Unit,
) {
    Scaffold(
        topBar = {
            TitleAppBar(
                title = asString(R.string.displayTitle),
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = asString(R.string.closeButtonTitle),
                    onClick = closeBottomSheet,
                ),
            )
        },
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues)) {
            // All three AsyncOperationState cases are handled. Only Success carries data.
            when (val configState = screenState.displayPreviewConfigState) {
                AsyncOperationState.InProgress -> LoadingScreen()
                // The retry calls onRetry, not a reload.
                AsyncOperationState.Error -> GenericError(onTryAgain = onRetry)
                is AsyncOperationState.Success -> DisplayOptions(
                    config = configState.data,
                    snackbarType = snackbarState.value,
                    isSaving = isSaving.value,
                    onOptionClicked = onOptionClicked,
                    onSaveClicked = onSaveClicked,
                )
            }
        }
    }
}

@Composable
private fun DisplayOptions(
    config: DisplayPreviewConfig,
    snackbarType: SnackbarType?,
    isSaving: Boolean,
    onOptionClicked: (DisplayPreviewOption) -> Unit,
    onSaveClicked: (List<DisplayPreviewOption>) -> Unit,
) {
    Column(modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING)) {
        Text(
            text = if (config.supportedNumberOfSensors == 1) {
                asString(R.string.displaySensorSelectionOneTitle)
            } else {
                asString(R.string.deviceDisplaySensorSubtitle)
            },
            modifier = Modifier.padding(vertical = Size.SPACING),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
        )
        // weight(1f) lets the list fill the height left over, so the message and Save button stay
        // at the bottom.
        LazyColumn(modifier = Modifier.weight(1f)) {
            // Each row's marker comes from config.selectedValue for that option.
            items(config.displayOptions) { option ->
                DisplayOptionRow(
                    option = option,
                    selectedValue = config.selectedValue(option),
                    onClick = { onOptionClicked(option) },
                )
            }
        }
        // The message is drawn inline above Save, not through a snackbar host.
        when (snackbarType) {
            SnackbarType.SAVE -> SnackbarText(
                heading = asString(R.string.displaySnackbarSavingHeading),
                subheading = asString(R.string.displaySnackbarSavingSubheading),
            )
            // Reaching the sensor limit shows only a subheading.
            SnackbarType.MAX_SENSOR_REACHED -> SnackbarText(
                heading = null,
                subheading = asString(R.string.displaySnackbarMaxReachedSubheading),
            )
            // NONE and null both show nothing.
            SnackbarType.NONE, null -> Unit
        }
        // Save sends config.selectedDisplayOptions as they are at the tap. The button is disabled
        // while isSaving is true, so a second save cannot start during one.
        SimpleRoundedButton(
            text = asString(R.string.saveButtonTitle),
            onClick = { onSaveClicked(config.selectedDisplayOptions) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = Size.DOUBLE_SPACING),
            enabled = !isSaving,
        )
    }
}

/**
 * One sensor the display can show; a selected one shows its position (or a check mark when the
 * display holds a single sensor).
 */
@Composable
private fun DisplayOptionRow(
    option: DisplayPreviewOption,
    selectedValue: String?,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = Size.DOUBLE_SPACING),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Label resource chosen per option.
        Text(
            // The air-quality option comes as UNSUPPORTED (IAQ_HEALTH has no sensor type).
            text = asString(
                if (option.sensorType == SensorType.UNSUPPORTED) R.string.displayAirQualityDescription
                else option.sensorType.asLabel()
            ),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
        )
        // An unselected option has a null value, which shows as empty text.
        Text(
            text = selectedValue.orEmpty(),
            color = MaterialTheme.colorScheme.surfaceTint,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

/**
 * Renders the inline message. A null heading leaves out its line, and only the subheading is
 * shown.
 */
@Composable
private fun SnackbarText(heading: String?, subheading: String) {
    Column(modifier = Modifier.padding(vertical = Size.SPACING)) {
        heading?.let { Text(text = it, style = MaterialTheme.typography.titleMedium) }
        Text(text = subheading, style = MaterialTheme.typography.bodyMedium)
    }
}
