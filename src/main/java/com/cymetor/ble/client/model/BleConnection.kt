/*
 * Wraps an established RxAndroidBle connection to one device, known by serial number and MAC, and
 * exposes control points for its device-information characteristics. Each control point is built
 * from the characteristic list on first access and then reused through its own holder, so later
 * reads share one instance. The firmware-version and system-ID reads go through these control
 * points and turn raw responses into a version string or a MAC address string. Subclasses supply
 * the firmware update control point.
 */
package com.cymetor.ble.client.model

import com.cymetor.ble.AtomicSingletonHolder
import com.cymetor.ble.asHexString
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.controlpoint.FirmwareUpdateControlPoint
import com.cymetor.ble.client.controlpoint.ReadableControlPoint
import com.cymetor.ble.model.BleCharacteristic
import com.cymetor.ble.model.BleCharacteristicType
import com.cymetor.ble.model.asMacAddressByteArray
import com.cymetor.ble.model.asMacAddressString
import com.cymetor.ble.parse.firmware.getBleVersionFromBleResponse
import com.cymetor.lib.logging.Logger
import com.polidea.rxandroidble2.RxBleConnection

abstract class BleConnection(
    protected val logger: Logger,
    internal val serialNumber: Long,
    internal val macAddress: String,
    protected val rxBleConnection: RxBleConnection,
    protected val bleCharacteristics: List<BleCharacteristic>
) {

    /**
     * Each concrete connection type provides this, and nothing here builds it.
     */
    internal abstract val firmwareUpdateControlPoint: FirmwareUpdateControlPoint

    private val systemIdControlPointHolder = AtomicSingletonHolder<ReadableControlPoint>()
    /**
     * Each access looks up the system-ID characteristic by type, throwing if the list lacks it,
     * and returns the holder's single instance.
     */
    val systemIdControlPoint: ReadableControlPoint
        get() = systemIdControlPointHolder.getControlPoint(
            type = BleCharacteristicType.DEVICE_SYSTEM_ID,
            bleCharacteristics = bleCharacteristics,
        ) {
            ReadableControlPoint(
                logger = logger,
                rxBleConnection = rxBleConnection,
                bleCharacteristic = it
            )
        }

    private val modelNumberControlPointHolder = AtomicSingletonHolder<ReadableControlPoint>()
    val modelNumberControlPoint: ReadableControlPoint
        get() = modelNumberControlPointHolder.getControlPoint(
            type = BleCharacteristicType.DEVICE_MODEL_NUMBER,
            bleCharacteristics = bleCharacteristics
        ) {
            ReadableControlPoint(
                logger = logger,
                rxBleConnection = rxBleConnection,
                bleCharacteristic = it
            )
        }

    private val firmwareVersionControlPointHolder = AtomicSingletonHolder<ReadableControlPoint>()
    private val firmwareVersionControlPoint: ReadableControlPoint
        get() = firmwareVersionControlPointHolder.getControlPoint(
            type = BleCharacteristicType.DEVICE_BLE_CHIP_FIRMWARE_VERSION,
            bleCharacteristics = bleCharacteristics
        ) {
            ReadableControlPoint(
                logger = logger,
                rxBleConnection = rxBleConnection,
                bleCharacteristic = it
            )
        }

    internal suspend fun getBleFirmwareVersion(): String {
        // The raw response, whether success or error, goes whole to the parser together with an
        // empty map of extra log arguments.
        val readRawResponse = firmwareVersionControlPoint.read()
        return getBleVersionFromBleResponse(readRawResponse, logger, mapOf())
    }

    /**
     * Built once at construction, so it holds the serial number and MAC that were passed in.
     */
    internal val bleConnectionLogArgs = mapOf(
        "sn" to serialNumber,
        "mac" to macAddress
    )

    /**
     * Throws IllegalStateException if the read returns an error or if the bytes can't be decoded,
     * and the second message shows the bytes in hex.
     */
    internal suspend fun macAddressFromSystemId(): String {
        val readResponse = systemIdControlPoint.read().let {
            when (it) {
                is BleResponse.Error -> {
                    error("Reading MAC address error:${it.error}")
                }
                is BleResponse.Success -> {
                    it
                }
            }
        }
        return readResponse.result
            .asMacAddressByteArray()
            ?.asMacAddressString()
            ?: error("Decoding MAC address from ${readResponse.result.asHexString()} failed")
    }
}
