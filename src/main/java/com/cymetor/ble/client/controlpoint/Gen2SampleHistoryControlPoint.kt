/*
 * Runs one sample-history fetch. It writes a request to the control point and collects each
 * notification as sample data until the device sends a termination response. setupEndIndication
 * must finish before the write, because it installs the listener that feeds that response into
 * characteristicChangeListenerEndSubject. requestAndObserve builds the Rx chain and maps the end
 * response to a BleSamplesFetchResult. write returns the first result. Every subscription of a
 * fetch lives in connectionDisposable and is cleared when the chain ends.
 */
package com.cymetor.ble.client.controlpoint

import com.cymetor.ble.asHexString
import com.cymetor.ble.client.error.BleConnectionError
import com.cymetor.ble.client.rxandroidble.toBleConnectionReason
import com.cymetor.ble.model.BleCharacteristic
import com.cymetor.ble.model.BleData
import com.cymetor.ble.model.BleRequest
import com.cymetor.ble.model.BleSamplesFetchResult
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.asFlow

private val logger = Logger("Gen2SampleHistoryControlPoint")

open class Gen2SampleHistoryControlPoint constructor(
    rxBleConnection: RxBleConnection,
    bleCharacteristic: BleCharacteristic,
    notificationCharacteristic: BleCharacteristic
) : WriteableControlPoint(
    logger,
    700L,
    rxBleConnection,
    bleCharacteristic,
    notificationCharacteristic,
    null
) {
    // Carries the termination response from setupEndIndication to requestAndObserve; an Error on
    // it also stops notification collection.
    private val characteristicChangeListenerEndSubject: PublishSubject<BleResponse> =
        PublishSubject.create()
    // Cleared in doFinally, which disposes the subscriptions of the finished fetch.
    private val connectionDisposable = CompositeDisposable()

    suspend fun write(
        bleRequest: BleRequest,
        onEach: () -> Unit,
    ): BleSamplesFetchResult {
        // Errors raised in the chain, including the timeout, come back as an Error result that
        // wraps a BleConnectionError and the request in hex.
        return requestAndObserve(bleRequest, onEach)
            .catch { it ->
                emit(BleSamplesFetchResult.Error(
                    BleConnectionError(it.toBleConnectionReason(), it),
                    bleRequest.byteArray.asHexString()
                ))
            }
            .first()
    }

    // Suspends until setupCharacteristicBehaviour runs its callback, so the write starts only
    // after the listener is in place. A stream error also resumes it.
    private suspend fun setupEndIndication(bleRequest: BleRequest) = suspendCancellableCoroutine<Unit> { continuation ->
        rxBleConnection.setupCharacteristicBehaviour(logger, writeBleCharacteristic.uuid) { continuation.resume(Unit) }
            .take(1)
            .subscribe(
                {
                    // Only the first response counts (take(1)). It ends the fetch only when its
                    // first byte echoes the request's first byte and its second byte is 0. For a
                    // request starting 0x21, the response 0x21 0x00 passes, while 0x21 0x03
                    // becomes an Error.
                    when(it) {
                        is BleResponse.Error -> characteristicChangeListenerEndSubject.onNext(
                            BleResponse.Error(
                                it.error,
                                bleRequest.byteArray.asHexString()
                            )
                        )
                        is BleResponse.Success ->
                            when (it.result[0] == bleRequest.byteArray[0] && it.result[1] == 0.toByte()) {
                                true -> characteristicChangeListenerEndSubject.onNext(it)
                                else -> {
                                    logger.error(
                                        LogMessage(
                                            "Unexpected termination response from the device.",
                                            mapOf(
                                                "ble_req" to bleRequest,
                                                "ble_res" to it.result.asHexString()
                                            )
                                        )
                                    )
                                    characteristicChangeListenerEndSubject.onNext(
                                        BleResponse.Error(
                                            Throwable("Unexpected termination response from the device."),
                                            bleRequest.byteArray.asHexString()
                                        )
                                    )
                                }
                            }
                    }
                },
                {
                    characteristicChangeListenerEndSubject.onNext(
                        BleResponse.Error(
                            it,
                            bleRequest.byteArray.asHexString()
                        )
                    )
                    characteristicChangeListenerEndSubject.onComplete()
                    // The isActive check avoids a second resume when the callback has already
                    // resumed the coroutine.
                    if (continuation.isActive) continuation.resume(Unit)
                },
            ).apply {
                connectionDisposable.add(this)
            }
    }

    private suspend fun requestAndObserve(
        bleRequest: BleRequest,
        onEach: (() -> Unit)?,
    ): Flow<BleSamplesFetchResult> {
        logger.info(
            LogMessage(
                "Writing a request to a control point characteristic.",
                controlPointLogArgs + mapOf("ble_req" to bleRequest)
            )
        )
        setupEndIndication(bleRequest)
        // Connecting a take(1).replay(1) right away records the end response even if it arrives
        // before mergeWith below subscribes.
        val endResponse = characteristicChangeListenerEndSubject.take(1).replay(1)
        connectionDisposable.add(endResponse.connect())
        val binaryDataList = mutableListOf<BleData>()
        // The write emits the bytes it wrote, and a mismatch leaves nothing to observe.
        // ignoreElements drops the notifications once they are stored, so the end response is the
        // one item take(1) passes. The wait is limited to SAMPLE_READ_TIMEOUT seconds.
        return rxBleConnection.writeCharacteristic(writeBleCharacteristic.uuid, bleRequest.byteArray)
            .filter { it.contentEquals(bleRequest.byteArray) }
            .flatMapObservable {
                // Notifications flow until the end subject carries an Error. That Error completes
                // this stream and also reaches the merge as the end response.
                characteristicChangeListenerSubject
                    .takeUntil(
                        characteristicChangeListenerEndSubject.filter { it is BleResponse.Error})
            }
            .retry(1L)
            .doOnEach { potentialNotification ->
                potentialNotification.value?.let { bleResponse ->
                    onEach?.invoke()

                    // An Error notification throws through error() after onEach. This happens past
                    // retry(1), so it fails the chain without a retry. Each success appends to
                    // binaryDataList, which the Success result copies.
                    when (bleResponse) {
                        is BleResponse.Error -> {
                            logger.error("Reading sample binary error.", bleResponse.error)
                            error(bleResponse.error)
                        }
                        is BleResponse.Success ->
                            binaryDataList.add(BleData(bleResponse.result))
                    }
                }
            }
            .ignoreElements()
            .toObservable<BleResponse>()
            .mergeWith(endResponse)
            .take(1)
            .timeout(SAMPLE_READ_TIMEOUT, TimeUnit.SECONDS)
            .map { bleResponse ->
                when (bleResponse) {
                    is BleResponse.Error -> BleSamplesFetchResult.Error(
                        bleResponse.error,
                        bleRequest.byteArray.asHexString()
                    )
                    is BleResponse.Success -> BleSamplesFetchResult.Success(
                            bleRequest,
                            binaryDataList.toList(),
                            BleData(bleResponse.result)
                    )
                }
            }
            .doFinally { connectionDisposable.clear() }
            .asFlow()
    }

    companion object {
        private const val SUCCESS: Byte = 0x00
        /**
         * Used with TimeUnit.SECONDS: a fetch with no end response within 180 seconds fails with a
         * timeout, which write turns into an Error result.
         */
        private const val SAMPLE_READ_TIMEOUT = 180L
    }
}

private const val COMMUNICATION_TIMEOUT = 700L
internal val gen2SampleHistoryControlPointLogger = Logger("Gen2SampleHistoryControlPoint")
