package com.cymetor.ble.client.controlpoint

import com.cymetor.ble.asHexString
import com.cymetor.ble.client.error.BleConnectionError
import com.cymetor.ble.client.model.CharacteristicType
import com.cymetor.ble.client.rxandroidble.toBleConnectionReason
import com.cymetor.ble.model.BleCharacteristic
import com.cymetor.ble.model.BleRequest
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.polidea.rxandroidble2.RxBleConnection
import kotlinx.coroutines.rx2.await

/**
 * Same 700 ms default as the read-only control point. Here it only bounds read(), not write().
 */
private const val COMMUNICATION_TIMEOUT: Long = 700

/**
 * Class to represent a BLE control point characteristic which allows reading and writing
 * the [bleCharacteristic].
 *
 * Couples functionality of BLE write and read characteristic command with [timeoutMillis].
 * Simplifies usage by using coroutines for reading and writing [bleCharacteristic] which suspends until
 * a response from the ble peripheral is received. Reading times out after [timeoutMillis].
 *
 * @property logger Logger used for logging.
 * @property rxBleConnection Used to perform the communications to the ble characteristic.
 * @property bleCharacteristic Representation of the ble characteristic to communicate with.
 * @property timeoutMillis Defines timeout in milliseconds for reading the ble characteristic.
 */
class ReadableWriteableControlPoint(
    logger: Logger,
    rxBleConnection: RxBleConnection,
    bleCharacteristic: BleCharacteristic,
    timeoutMillis: Long = COMMUNICATION_TIMEOUT
) : ReadableControlPoint(logger, rxBleConnection, bleCharacteristic, timeoutMillis) {
    /**
     * Suspend to write to the ble characteristic. On failure the [BleResponse.Error] response
     * is returned.
     *
     * @param bleRequest Request containing a byte array written to the ble peripheral.
     */
    suspend fun write(bleRequest: BleRequest): BleResponse {
        // Map plus lets the right side win, so "characteristic" logs the type in place of the full
        // characteristic from controlPointLogArgs.
        val logArgs = controlPointLogArgs + mapOf(
            "characteristic" to bleCharacteristic.type,
            "ble_req" to bleRequest
        )

        logger.info(
            LogMessage(
                message = "Writing a request to a control point characteristic.",
                args = logArgs
            )
        )

        // No timeout is applied to the write; only read() uses timeoutMillis.
        return rxBleConnection.writeCharacteristic(bleCharacteristic.uuid, bleRequest.byteArray)
            .map {
                // The connection emits the bytes it wrote, and any mismatch with the request
                // counts as a failed write.
                if (!it.contentEquals(bleRequest.byteArray)) {
                    val errorLogArg = logArgs + mapOf(
                        "ble_res" to it.asHexString()
                    )

                    logger.error("Did fail writing on a characteristic: " +
                            "written bytes do not match the request bytes", errorLogArg)
                    // Throwing here sends the mismatch through retry(1), so the whole write is
                    // sent one more time before an Error is returned.
                    error("Written bytes do not match the request bytes")
                } else {
                    logger.info("Did write successfully on characteristic", logArgs)
                    BleResponse.Success(result = it, type = CharacteristicType.WRITE)
                        as BleResponse
                }
            }
            .retry(1)
            .onErrorReturn {
                // The Error carries the request bytes as hex, not the bytes returned by the
                // connection.
                BleResponse.Error(BleConnectionError(it.toBleConnectionReason(), it),
                bleRequest = bleRequest.byteArray.asHexString())
            }
            .await()
    }
}
