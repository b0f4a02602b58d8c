/*
 * Drives the device display settings screen. On creation it loads the device's display
 * configuration into screen state. Option taps update that state, and a snackbar warns when the
 * sensor limit is reached. Saving sends the chosen options through an update use case, then
 * triggers a WiFi sync over BLE and navigates back; if the update fails, the screen shows an error
 * state instead. The flags snackbarState, isSaving and selectedOptionsToSave are shared between
 * saving, retrying and option taps.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails.display

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.data.ScreenUrl
import com.cymetor.analytics.events.ScreenViewEvent
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.BaseViewModel
import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.BleWifiSyncApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.converter.analytics.asDisplaySaveEvent
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DisplayPreviewConfig
import com.cymetor.shared.domain.model.DisplayPreviewOption
import com.cymetor.shared.ui.AsyncOperationState
import com.cymetor.shared.ui.screen.settings.display.DisplayScreenState
import com.cymetor.shared.ui.screen.settings.display.selectOption
import com.cymetor.shared.usecase.GetDeviceDisplayUseCase
import com.cymetor.shared.usecase.UpdateDeviceScreenConfigurationUseCase
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import org.koin.core.component.get
import org.koin.core.component.inject

private val logger = Logger("DisplayViewModel")

class DisplayViewModel(
    private val deviceSerial: String,
) : BaseViewModel<DisplayScreenState>(DisplayScreenState()) {

    // Must be assigned before a save succeeds, because the success path calls goBack on it.
    lateinit var router: Router
    // Remembers the options from the latest save attempt so retrySave can resend them. It is null
    // until the first save, so retrying before that does nothing.
    private var selectedOptionsToSave: List<DisplayPreviewOption>? = null
    var snackbarState: MutableState<SnackbarType?> = mutableStateOf<SnackbarType?>(null)
    var isSaving = mutableStateOf(false)

    private val getDeviceDisplayUserCase: GetDeviceDisplayUseCase by inject()
    private val updateDeviceScreenUseCase: UpdateDeviceScreenConfigurationUseCase by inject()
    private val eventTracker: EventTracker by inject()

    private val deviceId = DeviceId.fromCloudId(deviceSerial)
    // Resolved during construction. deviceSerial must parse as a Long, and the provider must
    // return a WiFi sync API, otherwise creating the view model throws.
    private val bleWifiSyncApi: BleWifiSyncApi = get<BleApiProvider>()
        .getOrNull(deviceSerial.toLong(), true, BleWifiSyncApi::class)
        ?: throw IllegalStateException("$deviceSerial this device cannot operate on WiFi.")

    companion object {
        const val SHOW_AIR_QUALITY_DURATION = 3000L
        val SNACKBAR_MAX_REACHED_DELAY = 200.milliseconds
    }

    enum class SnackbarType {
        MAX_SENSOR_REACHED,
        SAVE,
        NONE
    }

    init {
        loadDisplay()
    }

    // Marks the config as InProgress first. Each value the use case flow emits then replaces the
    // whole screen state, and the flow is collected for as long as viewModelScope lives.
    fun loadDisplay() {
        setScreenState(screenState.copy(displayPreviewConfigState = AsyncOperationState.InProgress))
        viewModelScope.launch {
            getDeviceDisplayUserCase.run(deviceId).collect { data ->
                setScreenState(data)
            }
        }
    }

    fun onScreenView() {
        eventTracker.track(
            ScreenViewEvent(
                screenUrl = ScreenUrl.SETTINGS_DISPLAY,
            ),
        )
    }

    // Records the options for retry, shows the SAVE snackbar and raises isSaving, which makes
    // onOptionClicked ignore taps. The analytics event is tracked before the outcome is known.
    fun onSaveClicked(selectedOptions: List<DisplayPreviewOption>) {
        selectedOptionsToSave = selectedOptions
        snackbarState.value = SnackbarType.SAVE
        isSaving.value = true
        eventTracker.track(selectedOptions.asDisplaySaveEvent())
        viewModelScope.launch {
            // Any exception from the update becomes a failed Result, so the else branch can reset
            // the UI instead of the coroutine ending with an error.
            val savedDeviceSettings = runCatching {
                updateDeviceScreenUseCase.run(deviceSerial, selectedOptions)
            }
            if (savedDeviceSettings.isSuccess) {
                // The sync outcome is only logged; both outcomes go on to clear the flags and
                // leave the screen.
                when (val wifiSyncCommandResult = bleWifiSyncApi.triggerWifiSync()) {
                    is CommandResult.Failure -> logger.error(
                        LogMessage("Triggering wifi sync after display got an error"), Throwable(wifiSyncCommandResult.error.value)
                    )
                    is CommandResult.Success -> logger.info("Triggering wifi sync after display update was successful.")
                }
                snackbarState.value = SnackbarType.NONE
                isSaving.value = false
                router.goBack()
            } else {
                // On failure the screen stays open in the Error state, and selectedOptionsToSave
                // is kept for retrySave.
                snackbarState.value = SnackbarType.NONE
                isSaving.value = false
                setScreenState(
                    screenState.copy(
                        displayPreviewConfigState = AsyncOperationState.Error
                    )
                )
            }
        }
    }

    fun retrySave() {
        selectedOptionsToSave?.let {
            onSaveClicked(it)
        }
    }

    fun onOptionClicked(optionClicked: DisplayPreviewOption) {
        if (isSaving.value) return
        // The cast requires the loaded config state to be Success.
        val displayPreviewConfig = (screenState.displayPreviewConfigState as AsyncOperationState.Success<DisplayPreviewConfig>).data
        // Show snackbar when trying to add a new sensor to the display but the max has been reached
        snackbarState.value = when {
            // the selected display options already reach the supported number of sensors for the device
            displayPreviewConfig.selectedDisplayOptions.size >= displayPreviewConfig.supportedNumberOfSensors &&
                    // and we are trying to select a new sensor
                    !displayPreviewConfig.selectedDisplayOptions.contains(optionClicked) -> {
                // For example, with supportedNumberOfSensors 3 and three options selected, tapping
                // an unselected fourth gives MAX_SENSOR_REACHED, while tapping one of the three
                // gives NONE.
                SnackbarType.MAX_SENSOR_REACHED
            }

            else -> SnackbarType.NONE
        }
        // Runs in both cases, so the option tap is always passed on to selectOption, even when the
        // limit snackbar is shown.
        setScreenState(screenState.selectOption(optionClicked))
    }
}
