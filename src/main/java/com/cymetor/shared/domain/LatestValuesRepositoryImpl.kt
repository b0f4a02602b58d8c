/*
 * Gets a device's latest values over BLE and deletes stored values through the DAO.
 * getLatestValues turns each of the provider's three result kinds into a LatestValuesResult: the
 * two failure kinds become Error with a message and a log entry, and a success is stamped with the
 * current time and passed through sanitize. deleteBy logs the request, calls the DAO and catches
 * any failure, logging it as a warning, so callers never see that exception.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.ble.BleLatestValuesProvider
import com.cymetor.shared.ble.BleLatestValuesProviderResult
import com.cymetor.shared.db.latestValues.dao.LatestValuesDao
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.LatestValues
import com.cymetor.shared.util.sanitize

import kotlinx.datetime.Clock

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LatestValuesRepositoryImpl : LatestValuesRepository, KoinComponent {

    private val logger = Logger("LatestValuesRepositoryImpl")

    /**
     * Injected lazily with inject(), so each dependency is resolved from Koin on first use, not at
     * construction.
     */
    private val latestValuesProvider: BleLatestValuesProvider by inject()
    private val latestValuesDao: LatestValuesDao by inject()

    override suspend fun getLatestValues(deviceId: DeviceId): LatestValuesResult {
        val result = latestValuesProvider.get(deviceId)

        return when (result) {
            is BleLatestValuesProviderResult.BleError -> {
                // The error's toString becomes the message; the log entry carries the serial
                // number and the raw error.
                LatestValuesResult.Error(result.error.toString()).also {
                    logger.error(
                        message = "Ble Error, failed to get latest values.",
                        args = mapOf(
                            "serial_number" to deviceId.serialNumber,
                            "error" to result.error
                        )
                    )
                }
            }

            is BleLatestValuesProviderResult.NotImplemented -> {
                // Logged at info, not error, because this outcome means the provider does not
                // support the call rather than that it failed.
                LatestValuesResult.Error("Not implemented").also {
                    logger.info(
                        message = "Failed to get latest values because functionality is not implemented.",
                        args = mapOf(
                            "serial_number" to deviceId.serialNumber
                        )
                    )
                }
            }

            is BleLatestValuesProviderResult.Success -> {
                LatestValues(
                    deviceId = deviceId,
                    readAtTimestamp = Clock.System.now(),
                    values = result.latestValues
                ).let(LatestValues::sanitize).let(LatestValuesResult::Success)
            }
        }
    }

    override fun deleteBy(deviceIds: List<DeviceId>) {
        // Catches any Throwable from the log call or the DAO, so a failed delete is only logged
        // and deleteBy returns normally.
        runCatching {
            logger.info(
                message = "Deleting latest values for devices.",
                args = mapOf(
                    "device_ids" to deviceIds
                )
            )
            latestValuesDao.deleteBy(deviceIds)
        }
            .onFailure { errorCause ->
                logger.warning(
                    message = "Failed to delete latest values.",
                    args = mapOf(
                        "device_ids" to deviceIds
                    ),
                    throwable = errorCause
                )
            }
    }
}
