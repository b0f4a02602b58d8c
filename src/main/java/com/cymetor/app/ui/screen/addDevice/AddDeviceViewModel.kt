package com.cymetor.app.ui.screen.addDevice

import com.cymetor.analytics.AddDeviceNoDeviceFoundEvent
import com.cymetor.app.ble.supportedInstrumentTypes
import com.cymetor.app.convert.asDeviceType
import com.cymetor.ble.model.ScannedInstrument
import java.util.concurrent.CancellationException

/**
 * The serial number is turned into text for the UI model.
 */
internal fun ScannedInstrument.asUiState(): Instrument {
    return Instrument(
        serialNumber.toString(),
        macAddress,
        ethernetMacAddress,
        instrumentType.asDeviceType()
    )
}

internal suspend fun AddDeviceViewModel.scanForInstruments() {
    try {
        // Known devices are read once before scanning, so every scan result is checked against the
        // same list.
        val devices = getDevices()
        scanInteractor.scan(supportedInstrumentTypes()).collect { result ->
            updateStateIfNecessary(result, devices)
        }

    } catch (e: CancellationException) {
        // If we're still showing "Searching", show the error state
        if (screenState is AddDeviceScreenState.Searching) {
            // Cancellation ends the scan; only a screen still Searching switches to the retry
            // state and logs the event.
            screenState = AddDeviceScreenState.NoInstrumentsFound(this::startSearch)
            eventTracker.track(AddDeviceNoDeviceFoundEvent)
        }
    }
}
