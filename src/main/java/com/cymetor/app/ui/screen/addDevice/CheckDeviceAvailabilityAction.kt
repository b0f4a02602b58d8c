/*
 * Works out when the instrument's current segment started, stores it on the view model and asks
 * the availability use case whether the device can be added. The stored segmentStart is shared
 * state: it is passed to the check here and read again by AddDeviceAction. Failures lead to error
 * screens whose retry reruns checkDeviceAvailability. Success either asks for a check code or goes
 * on to viewModel.addDevice.
 */
package com.cymetor.app.ui.screen.addDevice

import com.cymetor.shared.domain.model.DeviceAvailabilityResult
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Platform

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.datetime.Clock

class CheckDeviceAvailabilityAction(
    private val selectedInstrument: Instrument,
    private val viewModel: AddDeviceViewModel,
    private val macAddress: String,
    private val deviceId: DeviceId,
    private val deviceName: String
) {

    suspend operator fun invoke() {
        // Only Raven devices report how long their current segment has been running
        val segmentRuntime = if (selectedInstrument.type.platform == Platform.RAVEN) {
            // The runtime is a count of seconds, as the conversion below shows, looked up by a
            // DeviceId built from the serial number.
            viewModel.getDeviceCurrentSegmentRunTimeUseCase.run(
                DeviceId.fromSerialNumber(
                    selectedInstrument.serialNumber
                )
            )
        } else {
            null
        }
        // A null runtime also resets segmentStart to null, overwriting any value left from an
        // earlier attempt.
        viewModel.segmentStart = if (null != segmentRuntime) {
            // For example, a runtime of 3600 gives a start time one hour before now.
            Clock.System.now().minus(segmentRuntime.toDuration(DurationUnit.SECONDS))
        } else {
            null
        }
        val availabilityResult = viewModel.checkDeviceAvailabilityUseCase.run(
            macAddress,
            deviceId,
            viewModel.segmentStart,
        )
        when (availabilityResult) {
            DeviceAvailabilityResult.NetworkError,
            -> viewModel.setScreenState(AddDeviceScreenState.NetworkError(onRetry = viewModel::checkDeviceAvailability))
            DeviceAvailabilityResult.SupportRequired ->
                viewModel.setScreenState(AddDeviceScreenState.SupportRequired)
            DeviceAvailabilityResult.UnexpectedError ->
                viewModel.setScreenState(
                    AddDeviceScreenState.UnexpectedError(
                        serialNumber = selectedInstrument.serialNumber,
                        onRetry = viewModel::checkDeviceAvailability
                    )
                )
            is DeviceAvailabilityResult.Success -> {
                // When a code is required, the security check screen is shown first. The serial
                // number comes from deviceId, not from the instrument.
                if (availabilityResult.requiresCheckCode) {
                    viewModel.setScreenState(
                        AddDeviceScreenState.SecurityCheck(
                            checkCode = viewModel.checkCode,
                            deviceName = deviceName,
                            deviceType = selectedInstrument.type,
                            serialNumber = deviceId.serialNumber
                        )
                    )
                } else {
                    // No code is needed, so registration starts straight away.
                    viewModel.addDevice()
                }
            }
        }
    }

}
