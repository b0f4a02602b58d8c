/*
 * Runs and cancels over-the-air firmware updates on an instrument, which is looked up by serial
 * number as an OadUpdatableApi. Update converts the OadUpdate list to firmware bundles. It sends
 * progress values to the single callback as InProgress states and final status through
 * processBleStatus. An instrument without this API gets one Failed state instead.
 */
package com.cymetor.app.usecase

import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.OadUpdatableApi
import com.cymetor.shared.domain.model.BleError
import com.cymetor.shared.domain.model.BleErrorType
import com.cymetor.shared.domain.model.OadUpdate
import com.cymetor.shared.ui.screen.firmwareUpdate.OadUpdateState
import com.cymetor.shared.usecase.OadUpdatableBleApi

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OadUpdatableBleApiImpl : OadUpdatableBleApi, KoinComponent {
    private val bleApiProvider by inject<BleApiProvider>()

    override suspend fun update(
        serialNumber: String,
        oadUpdates: List<OadUpdate>,
        onStatusChanged: (OadUpdateState) -> Unit
    ) {
        val api = bleApiProvider.getOrNull(serialNumber.toLong(), true, OadUpdatableApi::class)

        if (api != null) {
            api.update(
                bundles = oadUpdates.asFirmwareBundles(),
                progress = {
                    onStatusChanged(OadUpdateState.InProgress(value = it))
                },
                status = {
                    onStatusChanged.processBleStatus(status = it)
                },
            )
        } else {
            // This Failed state carries an empty retry action, so retrying does nothing.
            onStatusChanged(
                OadUpdateState.Failed(
                    bleError = BleError(
                        type = BleErrorType.INSTRUMENT_NOT_SUPPORTED,
                    ),
                    onRetry = {}
                )
            )
        }
    }

    /**
     * Cancel does nothing when the instrument has no OadUpdatableApi.
     */
    override suspend fun cancel(serialNumber: String) {
        bleApiProvider.getOrNull(
            serialNumber.toLong(),
            true,
            OadUpdatableApi::class
        )?.cancel()
    }
}
