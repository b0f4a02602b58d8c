/*
 * Extends BleConnection with getters that build control points for first-generation device
 * characteristics. Each getter hands getControlPoint its own AtomicSingletonHolder field, a
 * characteristic type and a factory lambda that receives the characteristic getControlPoint passes
 * in. Every factory uses the same rxBleConnection and GEN1_CONTROL_POINT_TIMEOUT. Three getters
 * target the ASRACP characteristic with different control point classes, each through its own
 * holder. The firmware update control point is not supported and always throws.
 */
package com.cymetor.ble.client.rxandroidble

import com.cymetor.ble.AtomicSingletonHolder
import com.cymetor.ble.client.controlpoint.FirmwareUpdateControlPoint
import com.cymetor.ble.client.controlpoint.Gen1BleResponseValidator
import com.cymetor.ble.client.controlpoint.Gen1DatasetInfoControlPoint
import com.cymetor.ble.client.controlpoint.Gen1SampleHistoryControlPoint
import com.cymetor.ble.client.controlpoint.ReadBackWriteableControlPoint
import com.cymetor.ble.client.controlpoint.ReadableControlPoint
import com.cymetor.ble.client.controlpoint.ReadableWriteableControlPoint
import com.cymetor.ble.client.model.BleConnection
import com.cymetor.ble.client.model.getControlPoint
import com.cymetor.ble.model.BleCharacteristic
import com.cymetor.ble.model.BleCharacteristicType
import com.cymetor.lib.logging.Logger
import com.polidea.rxandroidble2.RxBleConnection

/**
 * The same timeout value is passed to every control point built in this class.
 */
private const val GEN1_CONTROL_POINT_TIMEOUT = 5_000L

open class Gen1BleConnection internal constructor(
    logger: Logger, serialNumber: Long, macAddress: String, rxBleConnection: RxBleConnection,
    bleCharacteristics: List<BleCharacteristic>
) : BleConnection(logger, serialNumber, macAddress, rxBleConnection, bleCharacteristics) {
    /**
     * Each holder serves exactly one getter below. The three ASRACP getters never share a holder,
     * because they store different control point types.
     */
    private val asracpReadBackWriteableControlPoint = AtomicSingletonHolder<ReadBackWriteableControlPoint>()
    private val currentSensorTimeControlPoint = AtomicSingletonHolder<ReadableWriteableControlPoint>()
    private val currentRadonShortTermControlPoint = AtomicSingletonHolder<ReadableControlPoint>()
    private val currentTemperatureControlPoint = AtomicSingletonHolder<ReadableControlPoint>()
    private val currentHumidityControlPoint = AtomicSingletonHolder<ReadableControlPoint>()
    private val bleFirmwareVersionControlPoint = AtomicSingletonHolder<ReadableControlPoint>()
    private val datasetInfoControlPoint = AtomicSingletonHolder<Gen1DatasetInfoControlPoint>()
    private val sampleHistoryControlPoint = AtomicSingletonHolder<Gen1SampleHistoryControlPoint>()

    /**
     * Shows only the serial number and MAC address, not the characteristic list.
     */
    override fun toString(): String {
        return "Gen1BleConnection{" +
                "sn=" + serialNumber +
                " mac=" + macAddress +
                "}"
    }

    fun getReadBackWriteableControlPoint(): ReadBackWriteableControlPoint {
        // The response validator is built from the same characteristic the control point wraps.
        return asracpReadBackWriteableControlPoint.getControlPoint(BleCharacteristicType.ASRACP, bleCharacteristics) {
            ReadBackWriteableControlPoint(rxBleConnection, it, GEN1_CONTROL_POINT_TIMEOUT, Gen1BleResponseValidator(it))
        }
    }

    fun getCurrentSensorTimeControlPoint(): ReadableWriteableControlPoint {
        return currentSensorTimeControlPoint.getControlPoint(
            BleCharacteristicType.CURRENT_SENSOR_TIME,
            bleCharacteristics
        ) {
            ReadableWriteableControlPoint(logger, rxBleConnection, it, GEN1_CONTROL_POINT_TIMEOUT)
        }
    }

    fun getCurrentRadonShortTermControlPoint(): ReadableControlPoint {
        return currentRadonShortTermControlPoint.getControlPoint(
            BleCharacteristicType.CURRENT_RADON_SHORT_TERM_AVERAGE,
            bleCharacteristics
        ) {
            ReadableControlPoint(logger, rxBleConnection, it, GEN1_CONTROL_POINT_TIMEOUT)
        }
    }

    fun getCurrentTemperatureControlPoint(): ReadableControlPoint {
        return currentTemperatureControlPoint.getControlPoint(BleCharacteristicType.CURRENT_TEMPERATURE, bleCharacteristics) {
            ReadableControlPoint(logger, rxBleConnection, it, GEN1_CONTROL_POINT_TIMEOUT)
        }
    }

    fun getCurrentHumidityControlPoint(): ReadableControlPoint {
        return currentHumidityControlPoint.getControlPoint(BleCharacteristicType.CURRENT_HUMIDITY, bleCharacteristics) {
            ReadableControlPoint(logger, rxBleConnection, it, GEN1_CONTROL_POINT_TIMEOUT)
        }
    }

    fun getBleFirmwareVersionControlPoint(): ReadableControlPoint {
        return bleFirmwareVersionControlPoint.getControlPoint(BleCharacteristicType.DEVICE_BLE_CHIP_FIRMWARE_VERSION, bleCharacteristics) {
            ReadableControlPoint(logger, rxBleConnection, it, GEN1_CONTROL_POINT_TIMEOUT)
        }
    }

    fun getSampleHistoryControlPoint(): Gen1SampleHistoryControlPoint {
        // Besides ASRACP, this also needs the ASR characteristic. first() throws
        // NoSuchElementException when the list has none, and that happens only when the factory
        // runs.
        return sampleHistoryControlPoint.getControlPoint(BleCharacteristicType.ASRACP, bleCharacteristics) { characteristic ->
            Gen1SampleHistoryControlPoint(
                rxBleConnection, characteristic,
                bleCharacteristics.first { it.type == BleCharacteristicType.ASR }, GEN1_CONTROL_POINT_TIMEOUT
            )
        }
    }

    fun getDatasetInfoControlPoint(): Gen1DatasetInfoControlPoint {
        // Same ASRACP and ASR pairing as the sample history getter, but stored in its own holder.
        return datasetInfoControlPoint.getControlPoint(BleCharacteristicType.ASRACP, bleCharacteristics) { characteristic ->
            Gen1DatasetInfoControlPoint(
                rxBleConnection, characteristic,
                bleCharacteristics.first { it.type == BleCharacteristicType.ASR }, GEN1_CONTROL_POINT_TIMEOUT
            )
        }
    }

    /**
     * Reading this always throws IllegalStateException through error(), so gen 1 callers must not
     * access it.
     */
    override val firmwareUpdateControlPoint: FirmwareUpdateControlPoint get() {
        error(
            "The Gen 1 firmware update only uses ASRACP, so this is not used, but required by the " +
                "interface. Consider fixing this."
        )
    }
}
