/*
 * Handles each device-details emission by launching one job that gathers firmware, focus and chip
 * data for the device, taking the air-purifier or the other path by device type. The view model's
 * observeChipJob slot is shared, so each emission replaces the job started by the one before.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import com.cymetor.shared.domain.model.DeviceDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

internal class ObserveDeviceDetailsCollector(
    private val model: DeviceSettingsDetailViewModel,
    private val scope: CoroutineScope,
) : FlowCollector<DeviceDetails?> {

    override suspend fun emit(value: DeviceDetails?) {
        // A null emission is reported as an error and nothing is launched.
        val deviceDetails = value ?: run {
            model.handleError(NullPointerException("Device details is null."))
            return
        }

        val device = deviceDetails.device

        // This flow is cold, so getDeviceFirmware runs only when the flow is collected, once per
        // collection.
        val deviceFirmwareFlow = flow {
            emit(model.getDeviceFirmware(model.serialNumber))
        }
        val deviceFocuses = model.getFocusesUseCase.run(model.deviceId)

        // Cancel before relaunching so only one chip job is active at a time.
        model.observeChipJob?.cancel()
        model.observeChipJob = scope.launch {
            if (device.isAirPurifier) {
                model.getAirPurifierDetails(
                    device,
                    deviceDetails,
                    model.airPurifierConfigRepository.setup(model.deviceId),
                    deviceFirmwareFlow,
                    deviceFocuses,
                )
            } else {
                model.getNonAirPurifierDetails(
                    device,
                    deviceDetails,
                    deviceFirmwareFlow,
                    deviceFocuses,
                )
            }
        }
    }
}
