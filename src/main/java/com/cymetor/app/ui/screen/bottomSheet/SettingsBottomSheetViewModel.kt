/*
 * Resolves a device's home and type from raw strings, then moves the bottom sheet from its loading
 * state to either Wi-Fi setup or firmware update. The constructor starts the lookup from init. The
 * string-based overload fetches the home and parses the device type inside a coroutine. The typed
 * overload then picks the screen state from the Step. Once any step reports completion, the sheet
 * is dismissed.
 */
package com.cymetor.app.ui.screen.bottomSheet

import androidx.lifecycle.viewModelScope
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.FirmwareVersion
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.HomeId
import com.cymetor.shared.util.intercom.IntercomDelegate
import kotlinx.coroutines.launch

class SettingsBottomSheetViewModel(
    homeId: String,
    deviceTypeName: String,
    serialNumber: String,
    deviceName: String,
    step: Step,
    intercomDelegate: IntercomDelegate,
    logger: Logger = Logger("SettingsBottomSheetViewModel"),
) : BottomSheetViewModel(
    initialState = BottomSheetState.LoadingScreenState,
    intercomDelegate = intercomDelegate,
    logger = logger,
) {

    /**
     * Runs once per view model; the state stays LoadingScreenState until the launched lookup
     * finishes.
     */
    init {
        setupInitialState(
            homeId = homeId,
            deviceTypeName = deviceTypeName,
            serialNumber = serialNumber,
            deviceName = deviceName,
            step = step,
        )
    }

    private fun setupInitialState(
        homeId: String,
        deviceTypeName: String,
        serialNumber: String,
        deviceName: String,
        step: Step,
    ) {
        viewModelScope.launch {
            // Re-runs the whole lookup with the same arguments, and is handed to onNull for each
            // value that may be missing.
            val retry = {
                setupInitialState(
                    homeId = homeId,
                    deviceTypeName = deviceTypeName,
                    serialNumber = serialNumber,
                    deviceName = deviceName,
                    step = step,
                )
            }

            val availableHomeId = HomeId.fromCloudId(homeId)
            // The field name and raw value passed alongside identify which input could not be
            // resolved; a null home ends the coroutine on the next line, leaving the loading state
            // in place.
            val homeGetResult: Home? = getHomeOrNull(availableHomeId).onNull(
                serialNumber,
                "home_id",
                homeId,
                retry,
            )
            val home = homeGetResult ?: return@launch

            // Same pattern for the device type: an unrecognised name stops the coroutine before
            // any screen state is set.
            val deviceType: DeviceType = DeviceType.fromOrNull(deviceTypeName).onNull(
                serialNumber,
                "device_type_name",
                deviceTypeName,
                retry,
            ) ?: return@launch

            val deviceAdded = BottomSheetData.DeviceAdded(
                home = home,
                deviceType = deviceType,
                serialNumber = serialNumber,
                deviceName = deviceName,
            )
            // Reached only when both the home and the device type resolved.
            setupInitialState(bottomSheetData = deviceAdded, step = step)
        }
    }

    private fun setupInitialState(
        bottomSheetData: BottomSheetData.DeviceAdded,
        step: Step,
    ) = setScreenState(
        when (step) {
            // isOnboarding is false because this sheet is opened from settings, not from the
            // onboarding flow.
            Step.WifiSettings -> BottomSheetState.WifiSetupState(
                bottomSheetData = bottomSheetData,
                isOnboarding = false,
            )
            is Step.FirmwareUpdate -> BottomSheetState.FirmwareUpdateState(
                bottomSheetData = bottomSheetData,
                firmwareVersion = step.firmwareVersion,
            )
        },
    )

    /**
     * The contents of stepDone are ignored; any completed step dismisses the sheet.
     */
    override fun onStepDone(stepDone: OnStepDone) = setScreenState(BottomSheetState.Dismiss)

    override fun onFinish() {
        // We should never call Finish from Settings Bottom Sheet, as the screen is dismissed when
        // onStepDone is called
    }

    /**
     * Selects the screen the sheet opens on; the firmware variant carries the version that the
     * update state needs.
     */
    sealed interface Step {
        object WifiSettings : Step
        data class FirmwareUpdate(val firmwareVersion: FirmwareVersion) : Step
    }
}
