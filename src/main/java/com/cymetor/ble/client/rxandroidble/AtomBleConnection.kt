/*
 * Wraps an RxAndroidBle connection to an Atom device and hands out its control points: an
 * observable point on the status characteristic, writeable points for open and encrypted
 * configuration, a software-version reader and a firmware-update point. Each getter asks its own
 * AtomicSingletonHolder for an instance and passes a creator lambda built from the shared
 * connection, logger and characteristic list. When the hardware flag is set, the observable and
 * writeable getters first read the device software version to decide on fragmentation, so that
 * read comes before the point is built.
 */
package com.cymetor.ble.client.rxandroidble

import com.cymetor.ble.AtomicSingletonHolder
import com.cymetor.ble.client.controlpoint.AtomObservableControlPoint
import com.cymetor.ble.client.controlpoint.AtomReadBackWriteableControlPoint
import com.cymetor.ble.client.controlpoint.FirmwareUpdateControlPoint
import com.cymetor.ble.client.controlpoint.OadControlPoint
import com.cymetor.ble.client.controlpoint.ObservableControlPoint
import com.cymetor.ble.client.controlpoint.ReadableControlPoint
import com.cymetor.ble.client.model.BleConnection
import com.cymetor.ble.client.model.findCharacteristic
import com.cymetor.ble.client.model.getControlPoint
import com.cymetor.ble.model.BleCharacteristic
import com.cymetor.ble.model.BleCharacteristicType
import com.cymetor.ble.parse.firmware.getBleSoftwareVersionFromBleResponse
import com.cymetor.lib.logging.Logger
import com.polidea.rxandroidble2.RxBleConnection

class AtomBleConnection(
    private val hardwareSupportsFragmentation: Boolean,
    serialNumber: Long,
    macAddress: String,
    rxBleConnection: RxBleConnection,
    bleCharacteristics: List<BleCharacteristic>
) : BleConnection(
    Logger("AtomBleConnection"),
    serialNumber,
    macAddress,
    rxBleConnection,
    bleCharacteristics
) {

    /**
     * There is one holder per control point kind, so open and encrypted writes go through separate
     * instances even though both take their replies from the status characteristic.
     */
    private val openControlPoint = AtomicSingletonHolder<AtomReadBackWriteableControlPoint>()
    private val encryptedControlPoint = AtomicSingletonHolder<AtomReadBackWriteableControlPoint>()
    private val observableControlPoint = AtomicSingletonHolder<ObservableControlPoint>()
    private val oadControlPoint = AtomicSingletonHolder<FirmwareUpdateControlPoint>()
    private val softwareVersionControlPoint = AtomicSingletonHolder<ReadableControlPoint>()

    /**
     * Looked up once at construction; the status characteristic is the observable point's source
     * and the reply channel of both writeable points.
     */
    private val notifyBleCharacteristic =
        bleCharacteristics.findCharacteristic(BleCharacteristicType.ATOM_STATUS)

    /**
     * Lists only the MAC address and the characteristics; the serial number is left out.
     */
    override fun toString(): String =
        "Atom{" +
                "mac=" + macAddress +
                ", characteristics=${bleCharacteristics}" +
                "}"

    /**
     * The fragmentation flag is computed before the holder is asked, which can mean a BLE read of
     * the software version on each call.
     */
    suspend fun getObservableControlPoint(): ObservableControlPoint {
        val supportsFragmentation = getSupportsFragmentation()
        return observableControlPoint.getControlPoint(
            bleCharacteristic = notifyBleCharacteristic,
            instanceCreator = { AtomObservableControlPoint(supportsFragmentation, logger, rxBleConnection, it) }
        )
    }

    /**
     * needsEncryption selects the ATOM_ENCRYPTED_CONFIG or the ATOM_OPEN_CONFIG characteristic;
     * both branches compute the fragmentation flag afresh.
     */
    suspend fun getWriteableControlPoint(needsEncryption: Boolean): AtomReadBackWriteableControlPoint {
        return if (needsEncryption) {
            getEncryptedControlPoint(getSupportsFragmentation())
        } else {
            getOpenControlPoint(getSupportsFragmentation())
        }
    }

    /**
     * Fragmentation is supported only when the hardware allows it and the device
     * reports a software version other than "0.0.0".
     */
    private suspend fun getSupportsFragmentation(): Boolean {
        // Returning here skips the BLE read, so without the hardware flag the software-version
        // characteristic is never touched. Example: flag set and version "2.1.0" gives true; flag
        // set and "0.0.0" gives false.
        if (!hardwareSupportsFragmentation) {
            return false
        }
        // The read is repeated on every call; the parsed version is not cached here.
        val result = getSoftwareVersionControlPoint().read()
        val softwareVersion = getBleSoftwareVersionFromBleResponse(result, logger, emptyMap())
        return softwareVersion != "0.0.0"
    }

    private fun getSoftwareVersionControlPoint(): ReadableControlPoint {
        return softwareVersionControlPoint.getControlPoint(
            type = BleCharacteristicType.DEVICE_SOFTWARE_VERSION,
            bleCharacteristics = bleCharacteristics,
            instanceCreator = { ReadableControlPoint(logger, rxBleConnection, it) }
        )
    }

    private fun getOpenControlPoint(supportsFragmentation: Boolean): AtomReadBackWriteableControlPoint {
        return openControlPoint.getControlPoint(
            type = BleCharacteristicType.ATOM_OPEN_CONFIG,
            bleCharacteristics = bleCharacteristics,
            instanceCreator = {
                AtomReadBackWriteableControlPoint(
                    supportsFragmentation = supportsFragmentation,
                    rxBleConnection = rxBleConnection,
                    writeBleCharacteristic = it,
                    notifyBleCharacteristic = notifyBleCharacteristic,
                    timeoutMillis = ATOM_COMMUNICATION_TIMEOUT
                )
            }
        )
    }

    private fun getEncryptedControlPoint(supportsFragmentation: Boolean): AtomReadBackWriteableControlPoint {
        return encryptedControlPoint.getControlPoint(
            type = BleCharacteristicType.ATOM_ENCRYPTED_CONFIG,
            bleCharacteristics = bleCharacteristics,
            instanceCreator = {
                AtomReadBackWriteableControlPoint(
                    supportsFragmentation = supportsFragmentation,
                    rxBleConnection = rxBleConnection,
                    writeBleCharacteristic = it,
                    notifyBleCharacteristic = notifyBleCharacteristic,
                    timeoutMillis = ATOM_COMMUNICATION_TIMEOUT
                )
            }
        )
    }

    override val firmwareUpdateControlPoint: FirmwareUpdateControlPoint get() {
        // Unlike the other points, this one does not come from the characteristic list; it is
        // built from the serial number and the connection.
        return oadControlPoint.getControlPoint("AtomOadControlPoint") {
            OadControlPoint(logger, serialNumber, rxBleConnection)
        }
    }
}

/**
 * Reply timeout for both writeable configuration points, in milliseconds, so three seconds; the
 * observable point is built without it.
 */
private const val ATOM_COMMUNICATION_TIMEOUT = 3000L
