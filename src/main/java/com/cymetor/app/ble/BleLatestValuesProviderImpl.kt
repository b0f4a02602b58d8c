/*
 * Reads a device's latest sensor readings over BLE and turns them into a map keyed by domain
 * sensor type. get looks up a latest-values API by the device's numeric serial number and returns
 * NotImplemented when none is available. It then issues one read, logging a failed read and
 * mapping it to a BleError result. A successful read is converted per generation, UNSUPPORTED
 * entries are dropped, and the result is logged and returned as Success.
 */
package com.cymetor.app.ble

import com.cymetor.app.ble.convert.asDomainModel
import com.cymetor.app.ble.convert.asSensorLatestValue
import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.BleLatestValuesApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.LatestValues
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.ble.BleLatestValuesProvider
import com.cymetor.shared.ble.BleLatestValuesProviderResult
import com.cymetor.shared.converter.asDeviceType
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.asBleError
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BleLatestValuesProviderImpl : BleLatestValuesProvider, KoinComponent {

    private val bleApiProvider: BleApiProvider by inject()
    private val logger = Logger("BleCurrentValuesProviderImpl")

    override suspend fun get(deviceId: DeviceId): BleLatestValuesProviderResult {
        // toLong throws NumberFormatException when the serial number is not purely numeric, so
        // such a device never reaches the NotImplemented branch.
        val api: BleLatestValuesApi = bleApiProvider.getOrNull(deviceId.serialNumber.toLong(), true) ?: return BleLatestValuesProviderResult.NotImplemented(
            "Current value Api not implemented for ${deviceId.asDeviceType()}"
        )
        // Shared log context, extended with the error on failure or with both value maps on
        // success.
        val baseValues = mapOf("device_id" to deviceId)

        val result = api.readLatestValues()
        if (result is CommandResult.Failure) {
            val values = baseValues + mapOf("error" to result.error)
            logger.error("Reading current values.", values)
            return BleLatestValuesProviderResult.BleError(result.error.asBleError())
        }

        // The Failure case has already returned above, so the result is treated as Success here.
        val latestValues: LatestValues = (result as CommandResult.Success).result
        val latestValuesMap: MutableMap<com.cymetor.shared.domain.model.SensorType, Float> = when (latestValues) {
            is LatestValues.Gen2 -> {
                // associate keeps the last value when two raw keys convert to the same domain
                // type, e.g. values 10 then 12 for one type leave only 12.
                latestValues.sensorValues.entries.associate {
                    it.key.asDomainModel() to it.value
                }.toMutableMap()
            }

            is LatestValues.Gen3 -> {
                // The map is made mutable so the radon mirror can be added; mirroring runs before
                // the UNSUPPORTED filter below.
                latestValues.sensorValues.map { it.asSensorLatestValue() }.associate { it.sensorType to it.value }.toMutableMap().apply {
                    get(com.cymetor.shared.domain.model.SensorType.RADON_24H)?.let {
                        // Mirror the 24h radon value as SensorType.RADON_SHORT_TERM_AVG
                        set(com.cymetor.shared.domain.model.SensorType.RADON_SHORT_TERM_AVG, it)
                    }
                }
            }
        }

        // Filter out the special SensorType.UNSUPPORTED sensor value.
        val filteredValues = latestValuesMap.filterNot { (sensorType, _) -> sensorType == com.cymetor.shared.domain.model.SensorType.UNSUPPORTED }

        // Both the raw generation-specific values and the filtered map are logged, so a dropped
        // UNSUPPORTED entry can still be seen in the log.
        val values = baseValues + mapOf("current_values" to latestValues, "latest_values" to filteredValues)
        logger.info("Read current values successfully.", values)

        return BleLatestValuesProviderResult.Success(filteredValues)
    }
}
