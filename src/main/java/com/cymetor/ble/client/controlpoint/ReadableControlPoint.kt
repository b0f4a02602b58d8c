package com.cymetor.ble.client.controlpoint

import com.cymetor.ble.asHexString
import com.cymetor.ble.client.error.BleConnectionError
import com.cymetor.ble.client.model.CharacteristicType
import com.cymetor.ble.client.rxandroidble.toBleConnectionReason
import com.cymetor.ble.model.BleCharacteristic
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.polidea.rxandroidble2.RxBleConnection
import kotlinx.coroutines.rx2.await
import java.util.concurrent.TimeUnit

/**
 * Default read timeout of 700 ms, used unless the caller passes its own timeoutMillis.
 */
private const val COMMUNICATION_TIMEOUT: Long = 700

/**
 * Class to represent a BLE control point characteristic.
 *
 * Couples functionality of BLE read characteristic command with [timeoutMillis]. Simplifies usage
 * by using coroutines for reading [bleCharacteristic] which suspends for a result.
 *
 * @property logger Logger used for logging.
 * @property rxBleConnection Used to perform the communications to the ble characteristic.
 * @property bleCharacteristic Representation of the ble characteristic to communicate with.
 * @property timeoutMillis Defines timeout in milliseconds for reading the ble characteristic.
 */
open class ReadableControlPoint(
    protected val logger: Logger,
    protected val rxBleConnection: RxBleConnection,
    protected val bleCharacteristic: BleCharacteristic,
    private val timeoutMillis: Long = COMMUNICATION_TIMEOUT
) {

    protected val controlPointLogArgs: Map<String, Any> = mapOf(
        "timeout" to timeoutMillis,
        "unit" to "milliSec",
        "characteristic" to bleCharacteristic
    )

    /**
     * Suspend to read the ble characteristic. At timeout of [timeoutMillis] the [BleResponse.Error]
     * response is returned.
     */
    suspend fun read(): BleResponse {
        // The timeout sits after retry, so one budget of timeoutMillis covers both read attempts.
        // A timeout is itself not retried.
        return rxBleConnection.readCharacteristic(bleCharacteristic.uuid)
            .retry(1)
            .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .map {
                logger.info(
                    LogMessage(
                        message = "Successfully read device information.",
                        args = controlPointLogArgs + mapOf("ble_res" to it.asHexString())
                    )
                )
                // The cast widens the Single to BleResponse so onErrorReturn can emit an Error in
                // its place.
                BleResponse.Success(result = it, type = CharacteristicType.READ) as BleResponse
            }
            .onErrorReturn {
                logger.error(
                    LogMessage(
                        message = "Unable to read device information.",
                        args = controlPointLogArgs
                    ),
                    throwable = it
                )
                // Every failure, timeout included, becomes a value, so read() reports BLE errors
                // through its result rather than by throwing.
                BleResponse.Error(BleConnectionError(it.toBleConnectionReason(), it), null)
            }
            .await()
    }
}
