/*
 * Adapts an RxJava BLE client to a coroutine Flow interface, exposing adapter state as a StateFlow
 * and device scans as a flow of success or failure results. Rx streams are bridged with asFlow,
 * and state changes are collected in the injected coroutine scope. Scans retry only on the
 * scan-throttle error, waiting until the suggested retry time measured with the injected clock.
 * Errors that RxJava can no longer deliver to a disposed subscriber are sent to a global handler
 * that logs them.
 */
package com.cymetor.ble.client.rxandroidble

import android.os.ParcelUuid
import com.cymetor.ble.client.BleClient
import com.cymetor.ble.client.error.BleClientScanError
import com.cymetor.ble.client.model.BleScanResult
import com.cymetor.ble.client.model.BleState
import com.cymetor.ble.client.rxandroidble.convert.toBleClientModel
import com.cymetor.ble.client.rxandroidble.convert.toBleState
import com.cymetor.ble.client.rxandroidble.convert.toScanError
import com.cymetor.ble.toInstantOrNull
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.exceptions.BleException
import com.polidea.rxandroidble2.exceptions.BleScanException
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.rx2.asFlow
import kotlinx.datetime.Clock

/**
 * The default scope uses a SupervisorJob, so one failing child coroutine does not cancel the
 * others launched in it.
 */
class RxAndroidBleClient(
    private val rxBleClient: RxBleClient,
    private val parcelUuidFactory: (UUID) -> ParcelUuid = { uuid -> ParcelUuid(uuid) },
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob()),
    private val clock: Clock = Clock.System
) : BleClient {
    init {
        // RxJava holds a single process-wide error handler, so creating each instance replaces
        // whatever handler was installed before.
        RxJavaPlugins.setErrorHandler { throwable ->
            /** If the error happens after the subscriber is disposed, it ends up on the error handler.
             * Log it instead of letting it crash the app.
             */
            when {
                // The is-check proves the cause is non-null, so the cause can be logged on its own
                // with the non-null assertion.
                throwable is UndeliverableException && throwable.cause is BleException -> {
                    logger.error(
                        "An unmanaged BLE exception occurred after the subscriber was disposed.",
                        throwable.cause!!
                    )
                }
                else -> logger.error("An unmanaged exception occurred after the subscriber was disposed.", throwable)
            }
        }
    }

    // Being lazy, state observation starts only on first access; it is seeded with the current
    // state so collectors get a value at once, and its collecting job lasts until the scope is
    // cancelled.
    override val bleState: StateFlow<BleState> by lazy {
        val initialState = rxBleClient.state.toBleState()

        MutableStateFlow(initialState).apply {
            rxBleClient.observeStateChanges()
                .asFlow()
                .onEach { this.emit(it.toBleState()) }
                .launchIn(coroutineScope)
        }
    }

    // Each UUID becomes one service ScanFilter, so an empty list passes no filters; results that
    // convert to null are dropped, and any error still left after retries becomes a single Failure
    // item.
    override fun scanDevices(serviceUuids: List<UUID>): Flow<BleScanResult> =
        rxBleClient
            .scanBleDevices(
                ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .build(),
                *serviceUuids
                    .map { uuid ->
                        ScanFilter.Builder()
                            .setServiceUuid(parcelUuidFactory(uuid))
                            .build()
                    }
                    .toTypedArray()
            )
            .asFlow()
            .retryWhen { cause, attempt ->
                when {
                    // The attempt count starts at zero, so at most two retries run: a third
                    // failure arrives with attempt 2 and is passed on to catch.
                    attempt >= 2 -> {
                        logger.error(
                            "Retried scan too many times without success.",
                            "attempt" to attempt,
                            "ble_error" to cause
                        )
                        false
                    }
                    // Only the undocumented throttle error is retried, and only when its suggested
                    // retry date can be parsed into an Instant.
                    cause is BleScanException && cause.reason == BleScanException.UNDOCUMENTED_SCAN_THROTTLE -> {
                        val retryDate = cause.retryDateSuggestion?.toInstantOrNull()
                        if (retryDate == null) {
                            logger.error(
                                "Can't find or parse retry date.",
                                "retry_date" to cause.retryDateSuggestion,
                                "ble_error" to cause,
                            )
                            false
                        } else {
                            val now = clock.now()
                            // Example: a retry date 30 s after now gives a 30 s wait; a date
                            // already past gives a negative duration, which makes delay return at
                            // once.
                            val timeToWait = retryDate - now
                            logger.info(
                                "Undocumented scan throttle.",
                                "now" to now,
                                "retry_date" to retryDate,
                                "time_to_wait" to timeToWait,
                                "attempt" to attempt
                            )
                            delay(timeToWait)
                            logger.info(
                                "Retrying scan after undocumented scan throttle.",
                                "now" to clock.now(),
                                "attempt" to attempt
                            )
                            true
                        }
                    }
                    else -> false
                }
            }
            .map { it.toBleClientModel() }
            .filterNotNull()
            .map { BleScanResult.Success(it) }
            .catch {
                // Because catch sits after the retries, the flow emits one Failure and completes
                // instead of throwing to the collector.
                if (it is BleScanException) {
                    emit(BleScanResult.Failure(it.toScanError()))
                }
                else {
                    emit(BleScanResult.Failure(BleClientScanError(BleClientScanError.Reason.UNEXPECTED_ERROR, it)))
                }
            }
}
