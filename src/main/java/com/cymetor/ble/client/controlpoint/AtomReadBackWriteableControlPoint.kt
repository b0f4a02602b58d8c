/*
 * Sends one request to a control point characteristic and waits for the matching response. write
 * runs requestAndObserve's Flow, takes its first item, and turns any thrown error into a
 * BleResponse.Error carrying the request bytes as hex. requestAndObserve starts the characteristic
 * write and listens on the inherited characteristicChangeListenerSubject, defragmenting it when
 * supportsFragmentation is set. It zips the write result with the first response that passes
 * isValid, under the inherited timeoutMillis.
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.asFlow
import java.util.concurrent.TimeUnit

private val logger = Logger(tag = AtomReadBackWriteableControlPoint::class.simpleName!!)

class AtomReadBackWriteableControlPoint(
    private val supportsFragmentation: Boolean,
    rxBleConnection: RxBleConnection,
    writeBleCharacteristic: BleCharacteristic,
    notifyBleCharacteristic: BleCharacteristic,
    timeoutMillis: Long
) : WriteableControlPoint(
    logger, timeoutMillis, rxBleConnection, writeBleCharacteristic, notifyBleCharacteristic
) {
    // The catch emits an Error item in place of the exception, so first() returns that item
    // instead of throwing on write failures or timeouts.
    suspend fun write(bleRequest: BleRequest, isValid: (BleResponse) -> Boolean): BleResponse {
        val logArgs = controlPointLogArgs + mapOf(
            "ble_req" to bleRequest
        )
        return requestAndObserve(bleRequest, isValid).catch { throwable ->
            val errorReason = throwable.toBleConnectionReason()
            logger.error(LogMessage(
                "Unable to write a request to a control point characteristic.",
                logArgs + mapOf(
                    "error" to errorReason
                )
            ), throwable)
            emit(BleResponse.Error(BleConnectionError(errorReason, throwable), bleRequest.byteArray.asHexString()))
        }.first()
    }

    private fun requestAndObserve(bleRequest: BleRequest, isValid: (BleResponse) -> Boolean): Flow<BleResponse> {
        val logArgs = controlPointLogArgs + mapOf(
            "ble_req" to bleRequest
        )

        // A write result counts only when the bytes it reports are equal to the request bytes.
        val onWrite = rxBleConnection.writeCharacteristic(writeBleCharacteristic.uuid, bleRequest.byteArray)
            .filter { it.contentEquals(bleRequest.byteArray) }
            .toObservable()

        val responseObservable = when (supportsFragmentation) {
            // With fragmentation on, notifications are reassembled by defrag for this request
            // before validation.
            true -> characteristicChangeListenerSubject.defrag(logger, bleRequest)
            else -> characteristicChangeListenerSubject
        }

        // Responses that fail isValid are logged and dropped, so unrelated notifications cannot
        // complete this request.
        val result = responseObservable.filter {
            isValid(it).also { isValid ->
                if (!isValid) logger.warning(LogMessage(
                    "Discarded a response for a request to a control point characteristic.",
                    logArgs + mapOf("discarded_response" to it)
                ))
            }
        }

        // zip emits only after both the write result and a valid response have arrived. Example:
        // with timeoutMillis 5000 and no valid response after 5 s, timeout raises an error, which
        // write turns into an Error item.
        return Observable.zip(onWrite, result) { _, response ->
            logger.info(LogMessage(
                "Received a response for a request to a control point characteristic.",
                logArgs + mapOf("ble_res" to response)
            ))
            response
        }
            .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .asFlow()
    }
}
