/*
 * Sends a request to a GEN2 control point and suspends until its answer arrives. write calls
 * requestAndObserve, which writes the bytes, checks that the write echoes them, and then listens
 * on the notification subject inherited from WriteableControlPoint, all under a 700 ms timeout.
 * Errors on that path become a BleResponse.Error carrying the request as hex.
 */
package com.cymetor.ble.client.controlpoint

import com.cymetor.ble.asHexString
import com.cymetor.ble.client.error.BleConnectionError
import com.cymetor.ble.client.rxandroidble.toBleConnectionReason
import com.cymetor.ble.model.BleCharacteristic
import com.cymetor.ble.model.BleRequest
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.polidea.rxandroidble2.RxBleConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.asFlow
import java.util.concurrent.TimeUnit

/**
 * Milliseconds given to the base class; requestAndObserve applies it to the notification stream
 * after the write.
 */
private const val COMMUNICATION_TIMEOUT = 700L

private val logger = Logger("Gen2WriteableControlPoint")

/**
 * One characteristic is used both for writing and for notifications.
 */
internal open class Gen2WriteableControlPoint(
    rxBleConnection: RxBleConnection,
    bleCharacteristic: BleCharacteristic,
) : WriteableControlPoint(
    logger = logger,
    timeoutMillis = COMMUNICATION_TIMEOUT,
    rxBleConnection = rxBleConnection,
    writeBleCharacteristic = bleCharacteristic,
    notifyBleCharacteristic = bleCharacteristic,
    bleResponseValidator = Gen2BleResponseValidator(bleCharacteristic)
) {
    /**
     * Writes a request to the control point and gets back a response.
     * If fails, then returns corresponding error.
     */
    suspend fun write(bleRequest: BleRequest): BleResponse {
        // first() keeps only the first response or mapped error and cancels the rest of the flow.
        return requestAndObserve(bleRequest)
            .catch { err ->
                val bleErr = BleConnectionError(err.toBleConnectionReason(), err)
                emit(
                    BleResponse.Error(
                        bleErr,
                        bleRequest.byteArray.asHexString()
                    )
                )
            }.first()
    }

    /**
     * Uses automatic write and observe technique to obtain answer from a GEN2 sensor.
     *
     * @param bleRequest request data
     * @return Flow with corresponding characteristic change, an error detected during writing / reading
     */
    private fun requestAndObserve(
        bleRequest: BleRequest,
    ): Flow<BleResponse> {
        // Adds the request to the base log arguments so both log lines identify it.
        val logArgs = controlPointLogArgs + mapOf("ble_req" to bleRequest)
        logger.info(LogMessage("Writing a request to a control point characteristic.", logArgs))

        // The write emits the bytes it wrote, and an exact echo is required. On a mismatch the
        // chain completes empty and no notification is awaited. Each retry(1) resubscribes once,
        // which repeats the write.
        return rxBleConnection
            .writeCharacteristic(writeBleCharacteristic.uuid, bleRequest.byteArray)
            .doAfterSuccess { bleRes ->
                logger.info(
                    LogMessage("Did write on characteristic", logArgs + mapOf(
                        "characteristic" to writeBleCharacteristic.type,
                        "ble_res" to bleRes.asHexString(),
                    ))
                )
            }
            .filter { it contentEquals (bleRequest.byteArray) } // Verify response to command
            .retry(1L)
            .flatMapObservable { characteristicChangeListenerSubject }
            .retry(1L)
            .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .asFlow()
    }
}
