/*
 * Registers the selected instrument through the view model's register use case and turns the
 * result into the next add-device screen state. Besides its constructor values it reads shared
 * view-model state: the selected home, the check code and segmentStart, which
 * CheckDeviceAvailabilityAction writes (null for non-Raven instruments), so that check has to run
 * first. Each RegisterDeviceResult case ends in exactly one setScreenState call. On success an
 * analytics event is sent before that call.
 */
package com.cymetor.app.ui.screen.addDevice

import com.cymetor.analytics.AddDeviceSuccessfullyAddedEvent
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetData
import com.cymetor.app.ui.screen.bottomSheet.OnStepDone
import com.cymetor.shared.converter.analytics.asTrackingDeviceType
import com.cymetor.shared.domain.model.OnboardingStepId
import com.cymetor.shared.domain.model.RegisterDeviceResult

/**
 * deviceToken may be null and is passed to the use case unchanged.
 */
class AddDeviceAction(
    private val selectedInstrument: Instrument,
    private val viewModel: AddDeviceViewModel,
    private val deviceName: String,
    private val macAddress: String,
    private val deviceToken: String?,
) {

    suspend fun invoke() {
        // The home's id is read at call time, so changing the selected home before invoke changes
        // where the device is registered.
        val result = viewModel.registerDeviceUseCase.run(
            deviceName = deviceName,
            deviceType = selectedInstrument.type,
            macAddress = macAddress,
            serialNumber = selectedInstrument.serialNumber,
            locationId = viewModel.selectedHome.id,
            segmentStart = viewModel.segmentStart,
            checkCode = viewModel.checkCode,
            deviceToken = deviceToken
        )

        // A wrong check code sends the user back to the security check with the current code,
        // while network and unexpected errors offer a retry through viewModel.addDevice.
        when (result) {
            is RegisterDeviceResult.Success -> {
                // Tracking happens before the state change, so the event is recorded even if the
                // end screen is never shown.
                viewModel.eventTracker.track(
                    AddDeviceSuccessfullyAddedEvent(
                        selectedInstrument.type.asTrackingDeviceType()
                    )
                )
                // The End state carries the ADD_DEVICE onboarding step and the home, type, serial
                // and name data for the device-added bottom sheet.
                viewModel.setScreenState(AddDeviceScreenState.End(
                    OnStepDone(
                        onboardingStepId = OnboardingStepId.ADD_DEVICE,
                        bottomSheetData = BottomSheetData.DeviceAdded(
                            home = viewModel.selectedHome,
                            deviceType = selectedInstrument.type,
                            serialNumber = selectedInstrument.serialNumber,
                            deviceName = deviceName
                        ),
                    )
                ))
            }
            is RegisterDeviceResult.InvalidCheckCode -> viewModel.setScreenState(
                AddDeviceScreenState.SecurityCheck(
                    checkCode = viewModel.checkCode,
                    deviceName = deviceName,
                    deviceType = selectedInstrument.type,
                    serialNumber = selectedInstrument.serialNumber,
                )
            )
            is RegisterDeviceResult.NetworkError ->
                viewModel.setScreenState(AddDeviceScreenState.NetworkError(onRetry = viewModel::addDevice))
            is RegisterDeviceResult.SupportRequired ->
                viewModel.setScreenState(AddDeviceScreenState.SupportRequired)
            is RegisterDeviceResult.UnexpectedError ->
                viewModel.setScreenState(
                    AddDeviceScreenState.UnexpectedError(
                        serialNumber = selectedInstrument.serialNumber,
                        onRetry = viewModel::addDevice
                    )
                )
        }
    }

}
