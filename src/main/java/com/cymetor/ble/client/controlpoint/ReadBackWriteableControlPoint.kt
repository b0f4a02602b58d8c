/*
 * Sends a request on one characteristic that serves for both writing and notifications, then
 * suspends until the first response arrives. A write counts only once the bytes the write reports
 * back equal the request. The inherited characteristicChangeListenerSubject then supplies the
 * response. Any failure or timeout is returned as BleResponse.Error rather than thrown.
 */
package com.cymetor.ble.client.controlpoint

import com.cymetor.ble.asHexString
import com.cymetor.ble.client.error.BleConnectionError
import com.cymetor.ble.client.rxandroidble.toBleConnectionReason
import com.cymetor.ble.model.BleCharacteristic
import com.cymetor.ble.model.BleRequest
import com.cymetor.lib.logging.LogMessage
import com.polidea.rxandroidble2.RxBleConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.asFlow
import java.util.concurrent.TimeUnit

open class ReadBackWriteableControlPoint(
    rxBleConnection: RxBleConnection,
    bleCharacteristic: BleCharacteristic,
    timeoutMillis: Long,
    bleResponseValidator: BleResponseValidator
) : WriteableControlPoint(
    logger = readBackWriteableControlPointLogger,
    timeoutMillis = timeoutMillis,
    rxBleConnection = rxBleConnection,
    notifyBleCharacteristic = bleCharacteristic,
    writeBleCharacteristic = bleCharacteristic,
    bleResponseValidator = bleResponseValidator
) {
    /**
     * Returns the first item of requestAndObserve. Errors become an Error whose bleRequest field
     * holds the request bytes as a hex string.
     */
    suspend fun write(bleRequest: BleRequest): BleResponse {
        return requestAndObserve(bleRequest).catch { throwable ->
            val localizedText = bleRequest.byteArray.asHexString()
            emit(
                BleResponse.Error(
                    error = BleConnectionError(
                        reason = throwable.toBleConnectionReason(),
                        cause = throwable
                    ),
                    bleRequest = localizedText
                )
            )
        }.first()
    }

    private fun requestAndObserve(
        bleRequest: BleRequest
    ): Flow<BleResponse> {
        // Adds the request to the inherited controlPointLogArgs so that both log lines carry it.
        val args = controlPointLogArgs + mapOf("ble_req" to bleRequest)
        readBackWriteableControlPointLogger.info(message = LogMessage(message = "Writing a request to a control point characteristic.", args = args))
        // A mismatched echo leaves the Maybe empty, so toSingle fails and the first retry writes
        // once more. The second retry resubscribes the whole chain, writing again, if waiting for
        // the response errors. Because the timeout comes last, it bounds the entire sequence
        // including retries: with timeoutMillis 3000, no response within 3000 ms of subscription
        // ends in a TimeoutException.
        return rxBleConnection.writeCharacteristic(writeBleCharacteristic.uuid, bleRequest.byteArray)
            .doAfterSuccess { response ->
                readBackWriteableControlPointLogger.info(
                    message = LogMessage(
                        message = "Did write on characteristic",
                        args = args + mapOf(
                            "characteristic" to writeBleCharacteristic.type,
                            "ble_res" to response.asHexString()
                        )
                    )
                )
            }
            .filter { response -> response.contentEquals(bleRequest.byteArray) }
            .toSingle()
            .retry(1L)
            .flatMapObservable { characteristicChangeListenerSubject }
            .retry(1L) // Resend the request
            .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .asFlow()
    }
}
