/*
 * Writes one sample-history request to a control point over an RxAndroidBle connection and turns
 * the notifications that follow into a single BleSamplesFetchResult. requestAndObserve first
 * resets the file-level record counters. It then suspends until a one-shot listener on the write
 * characteristic is ready, and only after that writes the request. Data notifications from the
 * inherited characteristicChangeListenerSubject are collected and counted as progress, while the
 * end listener pushes its verdict into characteristicChangeListenerEndSubject, whose first value
 * becomes the result. The counters are top-level variables, so every instance shares them.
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
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Notification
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
 * The end indication is read from the write characteristic; in this class the notify
 * characteristic appears only in the request log.
 */
class Gen1SampleHistoryControlPoint(
    rxBleConnection: RxBleConnection,
    bleCharacteristic: BleCharacteristic,
    notificationCharacteristic: BleCharacteristic,
    timeoutMillis: Long
) : WriteableControlPoint(
    logger = gen1SampleHistoryControlPointLogger,
    timeoutMillis = timeoutMillis,
    rxBleConnection = rxBleConnection,
    writeBleCharacteristic = bleCharacteristic,
    notifyBleCharacteristic = notificationCharacteristic
) {
    /**
     * Holds the end-indication subscription, which is cleared when the request flow finishes and
     * so ends that listener.
     */
    private val connectionDisposable = CompositeDisposable()
    /**
     * Carries the end verdict from the listener to the request flow; as a PublishSubject it
     * delivers only values emitted after the flow subscribes.
     */
    private val characteristicChangeListenerEndSubject: PublishSubject<BleResponse> = PublishSubject.create()

    /**
     * Returns the first emitted result; an exception from the write, a thrown error response or
     * the 180-second timeout becomes an Error value instead of propagating.
     */
    suspend fun write(
        bleRequest: BleRequest,
        onEach: ((Int) -> Unit)?
    ) = requestAndObserve(bleRequest, onEach)
        .catch {
            emit(
                BleSamplesFetchResult.Error(
                    BleConnectionError(it.toBleConnectionReason(), it),
                    bleRequest.byteArray.asHexString()
                )
            )
        }.first()

    // Listens for the ASRACP end indication and forwards it (or an error) to
    // characteristicChangeListenerEndSubject, so that only the final response is returned.
    @Suppress("BlockingMethodInNonBlockingContext")
    private suspend fun setupEndIndication(
        bleRequest: BleRequest,
        onEach: ((Int) -> Unit)?
    ) = suspendCancellableCoroutine<Unit> { coroutine ->
        connectionDisposable
            .add(
                rxBleConnection.setupCharacteristicBehaviour(
                    logger = gen1SampleHistoryControlPointLogger,
                    uuid = writeBleCharacteristic.uuid,
                    onNotificationsReady = { coroutine.resume(Unit) }
                )
                    .take(1)
                    .subscribe({
                        // Because of take(1), only the first response on the write characteristic
                        // is handled and later ones are ignored.
                        when (it) {
                            is BleResponse.Error -> {
                                characteristicChangeListenerEndSubject
                                    .onNext(BleResponse.Error(it.error, bleRequest.byteArray.asHexString()))
                                clearRecordsSentState()
                            }
                            is BleResponse.Success -> {
                                // A success end indication must be exactly six bytes long, with
                                // opcode 1 and status 0; anything else is reported as an error
                                // below.
                                val isSuccessIndication = it.result.size == EXPECTED_END_INDICATION_SIZE &&
                                    it.result[OPCODE_IDX].toInt() == EXPECTED_OPCODE &&
                                    it.result[STATUS_IDX].toInt() == 0

                                val numberOfRecords: Int = it.result[NUM_RECORDS_COUNT_IDX].toUByte().toInt()
                                // Counts the records the end indication reports beyond those
                                // already credited through data notifications, comparing the
                                // one-byte count with the running total modulo 256. Example: a
                                // total of 300 gives 44, so an end byte of 50 yields 6, while an
                                // end byte of 10 wraps to 255 - 44 + 10 + 1 = 222.
                                val newNumRecords = if (numberOfRecords < totalNumRecordSent % (U_BYTE_MAX_VALUE + 1)) {
                                    U_BYTE_MAX_VALUE - totalNumRecordSent % (U_BYTE_MAX_VALUE + 1) + numberOfRecords + 1
                                } else {
                                    numberOfRecords - totalNumRecordSent % (U_BYTE_MAX_VALUE + 1)
                                }
                                onEach?.invoke(newNumRecords)
                                // The counters are reset whether or not the indication is valid,
                                // so a later request starts from zero.
                                clearRecordsSentState()

                                if (isSuccessIndication) {
                                    gen1SampleHistoryControlPointLogger.info(
                                        "Got end indication from ASRACP.",
                                        mapOf(
                                            "indication" to it.result.asHexString(),
                                            "num_records_sent" to numberOfRecords,
                                            "current_sensor_index" to it.result[CURRENT_SENSOR_IDX],
                                            "current_dataset_index" to it.result[CURRENT_DATASET_IDX]
                                        )
                                    )
                                    characteristicChangeListenerEndSubject.onNext(it)
                                } else {
                                    gen1SampleHistoryControlPointLogger.error(
                                        LogMessage(
                                            "Unexpected termination response from the device.",
                                            mapOf(
                                                "ble_req" to bleRequest,
                                                "ble_res" to it.result.asHexString()
                                            )
                                        )
                                    )

                                    // Sending an Error rather than completing the subject lets the
                                    // request flow map it to BleSamplesFetchResult.Error.
                                    characteristicChangeListenerEndSubject.onNext(
                                        BleResponse.Error(
                                            Throwable("Unexpected termination response from the device."),
                                            bleRequest.byteArray.asHexString()
                                        )
                                    )
                                }
                            }
                        }
                    }, {
                        // A failure of the listener itself is forwarded and the subject completed;
                        // the continuation is resumed only if it is still waiting, since a second
                        // resume would throw.
                        characteristicChangeListenerEndSubject.onNext(BleResponse.Error(it, bleRequest.byteArray.asHexString()))
                        characteristicChangeListenerEndSubject.onComplete()
                        if (coroutine.isActive) coroutine.resume(Unit)
                    })
            )
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    private suspend fun requestAndObserve(
        bleRequest: BleRequest,
        onEach: ((Int) -> Unit)?
    ): Flow<BleSamplesFetchResult> {
        gen1SampleHistoryControlPointLogger.info(
            LogMessage(
                message = "Writing a request to a control point characteristic.",
                args = controlPointLogArgs + mapOf(
                    "ble_req" to bleRequest,
                    "notify_ble_characteristic" to notifyBleCharacteristic,
                    "write_ble_characteristic" to writeBleCharacteristic
                )
            )
        )

        // Must run before setupEndIndication and the write, because both the end listener and the
        // progress code read these counters; it also sets isFirstResponse so the first data
        // notification becomes the baseline.
        clearRecordsSentState()
        // Suspends until the listener's notifications are ready, so the listener is in place
        // before the write is issued.
        setupEndIndication(bleRequest, onEach)
        // Collects every successful data notification in arrival order; a copy of the list goes
        // into the Success result.
        val responses = mutableListOf<BleData>()
        // The write result must echo the request bytes, or toSingle fails with
        // NoSuchElementException; retry(1) resubscribes once on any upstream error, which repeats
        // the write.
        return rxBleConnection
            .writeCharacteristic(
                writeBleCharacteristic.uuid,
                bleRequest.byteArray
            )
            .filter { it.contentEquals(bleRequest.byteArray) }
            .toSingle()
            .flatMapObservable { characteristicChangeListenerSubject }
            .retry(1)
            .doOnEach { response: Notification<BleResponse?> ->
                when (val value = response.value) {
                    is BleResponse.Error -> {
                        gen1SampleHistoryControlPointLogger.error(
                            message = "Reading sample binary error.",
                            throwable = value.error
                        )
                        // The throw happens downstream of retry, so it is not retried and ends in
                        // the catch in write.
                        throw IllegalStateException(value.error.toString())
                    }
                    is BleResponse.Success -> {
                        responses.add(BleData(value.result))
                        // The third byte holds the running count of records sent as an unsigned byte;
                        // the delta since the previous response is reported as progress.
                        val numberOfRecords: Int = value.result[NUM_RECORDS_COUNT_IDX].toUByte().toInt()
                        // The first notification only sets the baseline and so reports zero new
                        // records.
                        if (isFirstResponse) {
                            previousNumRecordsSent = numberOfRecords
                            isFirstResponse = false
                        }

                        // Progress is the difference between successive one-byte counts, with
                        // wrap-around at 256. Example: a previous count of 250 and a current count
                        // of 3 give 255 - 250 + 3 + 1 = 9, while 10 followed by 14 gives 4.
                        val newNumRecords = if (numberOfRecords < previousNumRecordsSent) {
                            U_BYTE_MAX_VALUE - previousNumRecordsSent + numberOfRecords + 1
                        } else {
                            numberOfRecords - previousNumRecordsSent
                        }
                        // The end-indication handler later subtracts this running total to find
                        // the records not yet reported.
                        totalNumRecordSent += newNumRecords
                        previousNumRecordsSent = numberOfRecords
                        onEach?.invoke(newNumRecords)
                    }
                    // Completion notifications carry no value and are ignored.
                    null -> {}
                }
            }
            .flatMap {
                // Each data notification subscribes to the end subject, and take(1) below keeps
                // only the first end verdict. That ends the flow, and doFinally then clears the
                // listener subscription.
                characteristicChangeListenerEndSubject.map { sendBluetoothResult ->
                    when (sendBluetoothResult) {
                        is BleResponse.Error -> {
                            BleSamplesFetchResult.Error(
                                error = sendBluetoothResult.error,
                                bleRequest = bleRequest.byteArray.asHexString()
                            )
                        }
                        is BleResponse.Success -> BleSamplesFetchResult.Success(
                            request = bleRequest,
                            responses.toList(),
                            endDelimiter = BleData(sendBluetoothResult.result)
                        )
                    }
                }
            }
            .take(1)
            .timeout(180L, TimeUnit.SECONDS)
            .doFinally { connectionDisposable.clear() }
            .asFlow()
    }
}
