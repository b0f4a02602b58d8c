/*
 * Sends a request through a BLE control point and returns the sampled reply. write calls
 * requestAndObserve, which first waits for setupEndIndication to resume. It then writes the
 * request bytes and takes one data frame from the base class's
 * characteristicChangeListenerSubject. Finally it waits on characteristicChangeListenerEndSubject,
 * which the end-indication observer fills, to build a BleSamplesFetchResult. The end-indication
 * subscription is held in connectionDisposable and cleared when the result stream ends, and write
 * turns any stream error into a BleSamplesFetchResult.Error.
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * This logger is shared by the class and also passed to the WriteableControlPoint constructor.
 */
private val logger = Logger("Gen1DatasetInfoControlPoint")

open class Gen1DatasetInfoControlPoint(
    rxBleConnection: RxBleConnection,
    bleCharacteristic: BleCharacteristic,
    notificationCharacteristic: BleCharacteristic,
    timeoutMillis: Long,
) : WriteableControlPoint(
    logger,
    timeoutMillis,
    rxBleConnection,
    bleCharacteristic,
    notificationCharacteristic,
) {
    // Carries the end indication, or an Error in its place, from the observer set up in
    // setupEndIndication to the chain in requestAndObserve. Because it is a PublishSubject, the
    // chain only sees values sent after it subscribes.
    private val characteristicChangeListenerEndSubject = PublishSubject.create<BleResponse>()
    private val connectionDisposable = CompositeDisposable()

    /**
     * Receive binary data samples from the control point.
     */
    suspend fun write(bleRequest: BleRequest): BleSamplesFetchResult =
        requestAndObserve(bleRequest)
            .catch {
                // Every upstream failure becomes a single Error value carrying the request as hex,
                // so first() returns it instead of throwing. This includes the
                // IllegalStateException thrown for an error frame and the timeout.
                emit(
                    BleSamplesFetchResult.Error(
                        BleConnectionError(it.toBleConnectionReason(), it),
                        bleRequest.byteArray.asHexString()
                    )
                )
            }.first()

    private suspend fun setupEndIndication(bleRequest: BleRequest) {
        // Suspends until the callback given to setupCharacteristicBehaviour runs or the observer
        // fails. take(1) means only the first response on the write characteristic is treated as
        // the end indication.
        return suspendCancellableCoroutine { continuation ->
            val notificationObserver = rxBleConnection.setupCharacteristicBehaviour(
                logger,
                writeBleCharacteristic.uuid,
            ) {
                continuation.resume(Unit)
            }.take(1)
                .subscribe(
                    {
                        when (it) {
                            is BleResponse.Error ->
                                characteristicChangeListenerEndSubject.onNext(
                                    BleResponse.Error(
                                        it.error,
                                        bleRequest.byteArray.asHexString()
                                    )
                                )

                            is BleResponse.Success -> {
                                logger.info(
                                    "Getting something that is maybe end indication: ${it.result.asHexString()}"
                                )

                                // The end indication is accepted only when its first byte echoes
                                // the request's first byte and its second byte equals SUCCESS. For
                                // example, with a request starting 0x05, reply 05 00 passes, while
                                // 05 01 or 06 00 is sent on as an Error.
                                if (it.result[0] == bleRequest.byteArray[0] && it.result[1] == SUCCESS) {
                                    characteristicChangeListenerEndSubject.onNext(it)
                                } else {
                                    logger.error(
                                        message = LogMessage(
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
                        // On failure the subject is completed right after the error is sent. The
                        // continuation is resumed here only if the callback has not already
                        // resumed it.
                        characteristicChangeListenerEndSubject.onComplete()
                        if (continuation.isActive) continuation.resume(Unit)
                    }
                )
            // Stored so that doFinally in requestAndObserve disposes of it once the result stream
            // finishes.
            connectionDisposable.add(notificationObserver)
        }
    }

    private suspend fun requestAndObserve(bleRequest: BleRequest): Flow<BleSamplesFetchResult> {
        logger.info(
            LogMessage(
                message = "Writing a request to a control point characteristic.",
                args = controlPointLogArgs + mapOf(
                    "ble_req" to bleRequest,
                    "notify_ble_characteristic" to notifyBleCharacteristic,
                    "write_ble_characteristic" to writeBleCharacteristic
                )
            )
        )

        // Must return before the write so that the end observer is already subscribed when the
        // device replies.
        setupEndIndication(bleRequest)

        // Collects data frames, but the take(1) before doOnNext lets at most one frame in per
        // request.
        val result = mutableListOf<BleData>()

        // The write only counts as done when the bytes reported back equal the request. Otherwise
        // toSingle fails with NoSuchElementException, and retry(1) resubscribes once, which sends
        // the write again before the error is passed on.
        return rxBleConnection.writeCharacteristic(
            writeBleCharacteristic.uuid,
            bleRequest.byteArray,
        ).filter { it.contentEquals(bleRequest.byteArray) }.toSingle().flatMapObservable {
            characteristicChangeListenerSubject
        }.retry(1)
            .take(1)
            .doOnNext {
                when (it) {
                    is BleResponse.Error -> {
                        logger.error("Reading sample binary error.", it.error)
                        // Throwing turns an error frame into a stream error, which write's catch
                        // maps to a fetch Error.
                        throw IllegalStateException(it.error.toString())
                    }

                    is BleResponse.Success -> {
                        logger.info(
                            "Reading sample binary success.",
                            mapOf(
                                "ble_res" to it.result.asHexString(),
                                "characteristic" to it.type.name
                            )
                        )
                        // Wraps the raw frame; the list is copied with toList when the Success
                        // result is built.
                        result.add((BleData(it.result)))
                    }
                }
            }
            .flatMap { characteristicChangeListenerEndSubject }
            .take(1)
            .timeout(SAMPLE_READ_TIMEOUT, TimeUnit.SECONDS)
            .map {
                // Only the first end-subject item after the data frame gets here. If the chain
                // emits nothing within SAMPLE_READ_TIMEOUT seconds, timeout fails the stream
                // instead.
                when (it) {
                    is BleResponse.Error -> BleSamplesFetchResult.Error(
                        it.error,
                        bleRequest.byteArray.asHexString()
                    )

                    is BleResponse.Success ->
                        BleSamplesFetchResult.Success(
                            request = bleRequest,
                            result.toList(),
                            endDelimiter = BleData(it.result)
                        )
                }
            }
            .doFinally { connectionDisposable.clear() }
            .asFlow()
    }

    companion object {
        /**
         * This is the status byte expected in the second position of the end indication.
         */
        const val SUCCESS: Byte = 0x00
        /**
         * Measured in seconds, as passed to timeout with TimeUnit.SECONDS in requestAndObserve.
         */
        const val SAMPLE_READ_TIMEOUT: Long = 180
    }
}
