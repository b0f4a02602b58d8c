/*
 * Gives a connected Gen2 instrument its control points on top of the shared BleConnection:
 * firmware update, a read-back writeable command channel, latest values and sample history. Each
 * property builds its control point in a lambda passed to getControlPoint on its own
 * AtomicSingletonHolder. That lambda is given either a fixed name or a characteristic type looked
 * up in bleCharacteristics. The writeable and sample-history points both resolve the ASRACP
 * characteristic, but they sit in separate holders, so they are separate objects over the same
 * characteristic.
 */
package com.cymetor.ble.client.rxandroidble

import com.cymetor.ble.AtomicSingletonHolder
import com.cymetor.ble.client.controlpoint.FirmwareUpdateControlPoint
import com.cymetor.ble.client.controlpoint.Gen2BleResponseValidator
import com.cymetor.ble.client.controlpoint.Gen2SampleHistoryControlPoint
import com.cymetor.ble.client.controlpoint.OadControlPoint
import com.cymetor.ble.client.controlpoint.ReadBackWriteableControlPoint
import com.cymetor.ble.client.controlpoint.ReadableControlPoint
import com.cymetor.ble.client.model.BleConnection
import com.cymetor.ble.client.model.getControlPoint
import com.cymetor.ble.model.BleCharacteristic
import com.cymetor.ble.model.BleCharacteristicType
import com.cymetor.lib.logging.Logger
import com.polidea.rxandroidble2.RxBleConnection

/**
 * The class is open so it can be subclassed. bleCharacteristics must contain an ASR entry if
 * sampleHistoryControlPoint is used, because its factory calls first on ASR, which throws
 * NoSuchElementException when none matches.
 */
open class Gen2BleConnection(
    logger: Logger,
    serialNumber: Long,
    macAddress: String,
    rxBleConnection: RxBleConnection,
    bleCharacteristics: List<BleCharacteristic>
) : BleConnection(logger, serialNumber, macAddress, rxBleConnection, bleCharacteristics) {

    /**
     * There is one holder per control point property, and no holder is shared between two
     * properties.
     */
    private val writeableControlPointHolder = AtomicSingletonHolder<ReadBackWriteableControlPoint>()
    private val readableControlPointHolder = AtomicSingletonHolder<ReadableControlPoint>()
    private val sampleHistoryControlPointHolder = AtomicSingletonHolder<Gen2SampleHistoryControlPoint>()
    private val oadControlPointHolder = AtomicSingletonHolder<FirmwareUpdateControlPoint>()

    /**
     * Identifies the connection only by serial number and MAC, e.g. sn=42 gives
     * "Gen2BleConnection{sn=42 mac=...}".
     */
    override fun toString() = "Gen2BleConnection{sn=$serialNumber mac=$macAddress}"

    /**
     * Unlike the other control points, this one is looked up by a fixed name rather than a
     * characteristic type, and it is built from the serial number instead of a characteristic.
     */
    override val firmwareUpdateControlPoint: FirmwareUpdateControlPoint
        get() = oadControlPointHolder.getControlPoint("Gen2OadControlPoint") {
            OadControlPoint(logger, serialNumber, rxBleConnection)
        }

    /**
     * Writes are bounded by GEN2_CONTROL_POINT_TIMEOUT, and the point gets a
     * Gen2BleResponseValidator built for the same ASRACP characteristic.
     */
    val writeableControlPoint: ReadBackWriteableControlPoint
        get() = writeableControlPointHolder.getControlPoint(BleCharacteristicType.ASRACP, bleCharacteristics) { characteristic ->
            ReadBackWriteableControlPoint(
                rxBleConnection = rxBleConnection,
                bleCharacteristic = characteristic,
                timeoutMillis = GEN2_CONTROL_POINT_TIMEOUT,
                bleResponseValidator = Gen2BleResponseValidator(characteristic)
            )
        }

    /**
     * Built over the LATEST_VALUES characteristic with this connection's logger, and no timeout or
     * validator is passed.
     */
    val latestValuesControlPoint: ReadableControlPoint
        get() = readableControlPointHolder.getControlPoint(BleCharacteristicType.LATEST_VALUES, bleCharacteristics) {
            ReadableControlPoint(
                logger = logger,
                rxBleConnection = rxBleConnection,
                bleCharacteristic = it
            )
        }

    // The sample history is requested through the ASRACP control point and delivered on the ASR characteristic
    val sampleHistoryControlPoint: Gen2SampleHistoryControlPoint
        get() = sampleHistoryControlPointHolder.getControlPoint(BleCharacteristicType.ASRACP, bleCharacteristics) { characteristic ->
            Gen2SampleHistoryControlPoint(
                rxBleConnection = rxBleConnection,
                bleCharacteristic = characteristic,
                notificationCharacteristic = bleCharacteristics.first { it.type == BleCharacteristicType.ASR }
            )
        }
}
