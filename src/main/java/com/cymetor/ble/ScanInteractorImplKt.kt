/*
 * Converts one raw BLE scan result into a ScanResult. It returns null when a successful scan
 * carries an advertisement that cannot be read as a Cymetor instrument, and passes scan failures
 * through as ScanFailed with their error.
 */
package com.cymetor.ble

import com.cymetor.ble.client.model.BleScanResult
import com.cymetor.ble.error.ManufacturerDataParseError
import com.cymetor.ble.error.MissingAdvertisementData
import com.cymetor.ble.model.ScanResult
import com.cymetor.ble.model.asScannedInstrument
import com.cymetor.lib.logging.Logger

internal fun BleScanResult.asScanResult(logger: Logger): ScanResult? =
    when (this) {
        is BleScanResult.Success ->
            try {
                // Only these two exception types are caught, so any other exception from
                // asScannedInstrument reaches the flow collector.
                ScanResult.InstrumentFound(this.scannedDevice.asScannedInstrument())
            } catch (error: ManufacturerDataParseError) {
                logger.error("Unable to parse manufacturer data. This can be unsupported Cymetor instrument.", error)
                null
            } catch (error: MissingAdvertisementData) {
                // Missing data comes from devices that are not Cymetor instruments, so it is
                // only logged at info level.
                logger.info("Advertisement data is missing. This can be none Cymetor instrument.", error)
                null
            }

        is BleScanResult.Failure -> ScanResult.ScanFailed(this.error)
    }
