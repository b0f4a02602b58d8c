/*
 * Turns a serial number and MAC address into a flow of connection results for the matching
 * instrument. The serial number selects the InstrumentType, whose BLE services supply the
 * characteristic list. The device is then connected directly, the platform's MTU is requested if
 * it has one, and the platform decides which BleConnection subclass wraps the RxBleConnection.
 * Errors inside the Rx chain become a Failure item carrying a mapped reason instead of an error on
 * the flow.
 */
package com.cymetor.ble.client.rxandroidble

import com.cymetor.ble.client.BleConnector
import com.cymetor.ble.client.error.BleConnectionError
import com.cymetor.ble.client.model.BleConnection
import com.cymetor.ble.client.model.BleConnectionResult
import com.cymetor.ble.convert.asInstrumentType
import com.cymetor.ble.model.BleCharacteristic
import com.cymetor.ble.model.InstrumentType
import com.cymetor.ble.model.platform.Platform
import com.cymetor.lib.logging.Logger
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow

/**
 * Holds no state apart from the RxBleClient, so each connect call builds a new, independent chain.
 */
internal class RxAndroidBleConnector(
    private val rxBleClient: RxBleClient
) : BleConnector {

    override fun connect(serialNumber: Long, macAddress: String): Flow<BleConnectionResult> {

        // This throws synchronously, outside the Rx chain, so an unknown serial number fails the
        // connect call itself rather than producing a Failure item.
        val instrumentType = serialNumber.asInstrumentType() ?: error("Unsupported instrument type. SN:$serialNumber")

        // Every characteristic of every service the instrument type declares is flattened into one
        // list, and duplicates across services are kept.
        val requiredCharacteristics = instrumentType
            .bleServices
            .flatMap { it.characteristics }

        // In RxAndroidBle the link lasts only while establishConnection is subscribed, so
        // collecting the returned flow keeps it open and cancelling the collection disconnects it.
        return rxBleClient
            .getBleDevice(macAddress)
            // Connect directly, without autoConnect
            .establishConnection(false)
            // Setup required mtu size if any
            .flatMapSingle { rxBleConnection: RxBleConnection ->
                requestMtuSize(instrumentType, rxBleConnection)
            }
            .map<BleConnectionResult> { rxBleConnection: RxBleConnection ->
                BleConnectionResult.Success(
                    getBleConnection(
                        serialNumber = serialNumber,
                        macAddress = macAddress,
                        instrumentType = instrumentType,
                        rxBleConnection = rxBleConnection,
                        bleCharacteristics = requiredCharacteristics
                    )
                )
            }
            .onErrorReturn { throwable ->
                BleConnectionResult.Failure(BleConnectionError(throwable.toBleConnectionReason(), throwable))
            }
            .asFlow()
    }

    /**
     * Requests the MTU size configured for the instrument's platform.
     * Does not do anything when MTU size is not set on the instrument type.
     */
    private fun requestMtuSize(instrumentType: InstrumentType, rxBleConnection: RxBleConnection): Single<RxBleConnection> =
        instrumentType.platform.mtuSize
            ?.let { mtuSize ->
                rxBleConnection.requestMtu(mtuSize).map { rxBleConnection }
            }
            ?: Single.just(rxBleConnection)

    /**
     * Returns BLE connection object dependent on the Platform gen value
     */
    private fun getBleConnection(
        serialNumber: Long,
        macAddress: String,
        instrumentType: InstrumentType,
        rxBleConnection: RxBleConnection,
        bleCharacteristics: List<BleCharacteristic>
    ): BleConnection =
        when (instrumentType.platform) {
            // Albatross gets AtomBleConnection with false, while Tern, Raven and Hummingbird get
            // it with true.
            Platform.Albatross -> {
                AtomBleConnection(false, serialNumber, macAddress, rxBleConnection, bleCharacteristics)
            }
            // The when has no else branch, so a new Platform value must be handled here for this
            // to compile.
            Platform.Tern,
            Platform.Raven,
            Platform.Hummingbird -> {
                AtomBleConnection(true, serialNumber, macAddress, rxBleConnection, bleCharacteristics)
            }
            Platform.Gen1Platform -> {
                Gen1BleConnection(Logger("Gen1BleConnection"), serialNumber, macAddress, rxBleConnection, bleCharacteristics)
            }
            // Griffin and Merlin both use Gen2BleConnection and differ only in the logger name.
            Platform.Griffin -> {
                Gen2BleConnection(Logger("GriffinBleConnection"), serialNumber, macAddress, rxBleConnection, bleCharacteristics)
            }
            Platform.Merlin -> {
                Gen2BleConnection(Logger("MerlinBleConnection"), serialNumber, macAddress, rxBleConnection, bleCharacteristics)
            }
            // This is thrown inside map, so onErrorReturn turns it into a Failure whose reason is
            // BLUETOOTH_NOT_SUPPORTED.
            Platform.Puffin -> {
                throw UnsupportedOperationException("Puffin platform (Hubs) is not Ble connectable instrument type")
            }
        }
}
