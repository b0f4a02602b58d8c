/*
 * Sends a request to a control point's write characteristic and waits for the matching reply on
 * its notify characteristic. The reply can be assembled from fragments when the device supports
 * it. requestAndObserve builds a cold stream that pairs the write echo with the first valid
 * notification, under a timeout. write collects that stream once and turns failures, such as a
 * timeout or a connection error, into a BleResponse.Error.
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
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.asFlow

/**
 * Communication timeout handed to the base class; requestAndObserve applies the base's
 * timeoutMillis in milliseconds.
 */
private const val COMMUNICATION_TIMEOUT = 3_000L

private val logger = Logger("AtomWriteableControlPoint")

class AtomWriteableControlPoint(
    private val supportsFragmentation: Boolean,
    rxBleConnection: RxBleConnection,
    writeBleCharacteristic: BleCharacteristic,
    notifyBleCharacteristic: BleCharacteristic,
): WriteableControlPoint(logger, COMMUNICATION_TIMEOUT, rxBleConnection, writeBleCharacteristic, notifyBleCharacteristic) {

    // catch sits upstream of first(), so an upstream failure reaches first() as a single Error
    // item instead of an exception.
    suspend fun write(bleRequest: BleRequest, isValid: (BleResponse) -> Boolean): BleResponse =
        requestAndObserve(bleRequest, isValid)
            .catch { e: Throwable ->
                val reason = e.toBleConnectionReason()
                logger.error(
                    LogMessage(
                        "Unable to write a request to a control point characteristic.",
                        controlPointLogArgs + mapOf("ble_req" to bleRequest, "error" to reason)
                    ),
                    e
                )
                // bleRequest holds the request bytes in hex, not any device reply.
                val response = BleResponse.Error(
                    error = BleConnectionError(reason = reason, cause = e),
                    bleRequest = bleRequest.byteArray.asHexString()
                )
                // Replaces the failed stream with one Error value, and first() returns that value.
                emit(response)
            }
            .first()

    // Nothing is written until the returned flow is collected.
    private fun requestAndObserve(bleRequest: BleRequest, isValid: (BleResponse) -> Boolean): Flow<BleResponse> {
        val logArgs = controlPointLogArgs + mapOf("ble_req" to bleRequest)

        // The write emits the bytes that were sent, and the filter passes them on only when they
        // equal the request bytes.
        val writeListener = rxBleConnection
            .writeCharacteristic(writeBleCharacteristic.uuid, bleRequest.byteArray)
            .filter { response -> response.contentEquals(bleRequest.byteArray) }
            .toObservable()

        val notifyListener = characteristicChangeListenerSubject
            .run {
                // Notifications from the shared subject go through defrag first, so isValid sees
                // whole responses rather than fragments.
                if (supportsFragmentation) {
                    defrag(logger, bleRequest)
                } else {
                    this
                }
            }
            .filter { response ->
                val isValidResponse = isValid(response)
                // Responses that fail isValid are logged and dropped, and waiting continues until
                // a valid one arrives or the timeout fires.
                if (!isValidResponse) {
                    logger.warning(LogMessage("Discarded a response for a request to a control point characteristic.", logArgs + mapOf("discarded_response" to response)))
                }
                isValidResponse
            }

        // zip waits for both the write echo and a valid notification, keeps only the notification,
        // and the timeout covers the whole exchange.
        return Observable.zip(writeListener, notifyListener) { _, notifyResult ->
            logger.info(LogMessage("Received a response for a request to a control point characteristic.", logArgs + mapOf("ble_res" to notifyResult)))
            notifyResult
        }
            .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .asFlow()
    }

}
