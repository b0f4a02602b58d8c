/*
 * Runs one shared BLE scan for Cymetor manufacturer data and fans its results out to several query
 * methods. A scan coroutine pushes Success or Error items into scanItems. observedItems shares
 * that stream, starting the scan with its first subscriber and stopping it
 * MINIMUM_SCANNING_LIFETIME after the last one leaves. scanDevices, scanForDevices and
 * scanForDevice each filter observedItems, always letting errors through and turning them into
 * BleScanResult.Failure. Throttled scans are retried by applyRetryLogic, and bleState mirrors the
 * adapter state from the Rx client.
 */
package com.cymetor.ble.client.rxandroidble

import kotlin.time.Duration.Companion.seconds
import com.cymetor.ble.CYMETOR_MANUFACTURER_ID
import com.cymetor.ble.toInstantOrNull
import com.cymetor.ble.client.BleClient
import com.cymetor.ble.client.error.BleClientScanError
import com.cymetor.ble.client.model.BleScanResult
import com.cymetor.ble.client.model.BleState
import com.cymetor.ble.client.rxandroidble.convert.toBleClientModel
import com.cymetor.ble.client.rxandroidble.convert.toBleState
import com.cymetor.ble.client.rxandroidble.convert.toScanError
import com.cymetor.ble.error.BleError
import com.cymetor.ble.model.InstrumentType
import com.cymetor.ble.model.asScannedInstrument
import com.cymetor.lib.logging.Logger
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.exceptions.BleException
import com.polidea.rxandroidble2.exceptions.BleScanException
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.rx2.asFlow
import kotlinx.datetime.Clock
import kotlin.time.DurationUnit

private const val MAX_RETRIES = 2

/**
 * Upper bound scanForDevice waits before it returns null.
 */
@JvmSynthetic
internal val SEARCH_TIMEOUT = 10.seconds

/**
 * Passed to WhileSubscribed as the stop timeout, in milliseconds, so the scan keeps running this
 * long after the last subscriber leaves.
 */
@JvmSynthetic
internal val MINIMUM_SCANNING_LIFETIME = 7.seconds

/**
 * An implementation of [BleClient] that scans for nearby Cymetor devices via Bluetooth LE.
 */
public class BleScanner internal constructor(
    private val rxBleClient: RxBleClient,
    private val clock: Clock = Clock.System,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob())
) : BleClient {

    /**
     * The running scan coroutine. After cancel() it stays non-null but inactive, which lets
     * startScanning() launch a new one.
     */
    private var job: Job? = null
    private val logger = Logger("BleScanner")

    init {
        // Received after the subscriber has already disposed itself.
        RxJavaPlugins.setErrorHandler { throwable ->
            val cause = throwable.cause
            if (throwable is UndeliverableException && cause != null && cause is BleException) {
                logger.error(
                    message = "An unmanaged BLE exception occurred after the subscriber was disposed.",
                    throwable = cause
                )
            } else {
                logger.error(message = "An unmanaged exception occurred after the subscriber was disposed.", throwable)
            }
        }
    }

    /**
     * replay = 1 keeps the last result, including an Error, for anyone who collects later. One
     * extra buffer slot lets a single emit pass a slow collector before emit suspends.
     */
    internal val scanItems: MutableSharedFlow<ScannedItemResult> = MutableSharedFlow<ScannedItemResult>(
        replay = 1,
        extraBufferCapacity = 1
    )
    /**
     * onStart and onCompletion run when shareIn starts or stops collecting upstream, that is, on
     * the first subscriber and after the stop timeout. A replayExpiration of 0 drops shareIn's own
     * cache as soon as sharing stops.
     */
    private val observedItems: SharedFlow<ScannedItemResult> = scanItems
        .onStart {
            startScanning()
        }
        .onCompletion {
            stopScanning()
        }
        .shareIn(scope, SharingStarted.WhileSubscribed(MINIMUM_SCANNING_LIFETIME.toLong(DurationUnit.MILLISECONDS), 0L))
        .onSubscription {
            // An Error in replay means the previous scan job already ended through catch. Without
            // this restart, a new subscriber would see only the stale error.
            val initialValue = scanItems.replayCache.firstOrNull()

            if (initialValue is ScannedItemResult.Error) {
                logger.info("Detected scan error: $initialValue. Retrying scanning.")
                stopScanning()
                startScanning()
            }
        }

    private fun startScanning() {
        // Keeps one scan at a time when onStart and onSubscription both call this.
        if (job?.isActive == true) {
            return
        }

        logger.info("Start scanning.")

        job = scope.launch {
            val scanSettings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .build()

            val scanFilter = ScanFilter.Builder()
                .setManufacturerData(CYMETOR_MANUFACTURER_ID, byteArrayOf())
                .build()

            logger.info("BLE scanning started.")

            // retryWhen resubscribes to the Rx scan whenever applyRetryLogic returns true. Results
            // that toBleClientModel maps to null are dropped. Any other failure reaches catch,
            // which emits an Error and completes the flow, so the job finishes.
            rxBleClient
                .scanBleDevices(scanSettings, scanFilter)
                .asFlow()
                .retryWhen { cause, attempt ->
                    applyRetryLogic(cause, attempt)
                }
                .map { it.toBleClientModel() }
                .filterNotNull()
                .catch { throwable -> scanItems.emit(ScannedItemResult.Error(throwable)) }
                .collect {
                    scanItems.emit(ScannedItemResult.Success(it))
                }
        }
    }

    private fun stopScanning() {
        logger.info("Stop scanning.")
        // Cancelling the collecting coroutine disposes the Rx scan subscription behind asFlow.
        job?.cancel()
    }

    /**
     * Scans for Cymetor devices of the given [instrumentTypes] and emits each match as [BleScanResult.Success].
     * Scan errors are emitted as [BleScanResult.Failure].
     */
    override fun scanDevices(instrumentTypes: List<InstrumentType>): Flow<BleScanResult> =
        observedItems
            .filter { result ->
                when (result) {
                    is ScannedItemResult.Error -> true
                    is ScannedItemResult.Success -> {
                        // A BleError while parsing leaves the type null. Because instrumentTypes
                        // holds only non-null values, contains(null) is false and such devices are
                        // dropped.
                        val instrumentType: InstrumentType? =
                            try {
                                result.item.asScannedInstrument().instrumentType
                            } catch (e: BleError) {
                                null
                            }
                        instrumentTypes.contains(instrumentType)
                    }
                }
            }
            .map { result ->
                when (result) {
                    is ScannedItemResult.Error -> createFailure(result.value)
                    is ScannedItemResult.Success -> BleScanResult.Success(result.item)
                }
            }

    /**
     * Scans for Cymetor devices advertising one of the given [serialNumbers] and emits each match as
     * [BleScanResult.Success]. Scan errors are emitted as [BleScanResult.Failure].
     */
    override fun scanForDevices(serialNumbers: List<Long>): Flow<BleScanResult> =
        observedItems
            .filter { result ->
                when (result) {
                    is ScannedItemResult.Error -> true
                    is ScannedItemResult.Success -> {
                        // Only Success reaches here, so the list overload below decides purely by
                        // serial number.
                        result.hasSerialNumber(serialNumbers)
                    }
                }
            }
            .map { result ->
                when (result) {
                    is ScannedItemResult.Error -> createFailure(result.value)
                    is ScannedItemResult.Success -> BleScanResult.Success(result.item)
                }
            }

    /**
     * Searches for an Cymetor device advertising with data matching the provided serial number and
     * returns [BleScanResult.Failure] if unable to continue scanning, or null if nothing is found
     * within [SEARCH_TIMEOUT].
     *
     * See [BleClientScanError] for reasons on why we might stop.
     */
    override suspend fun scanForDevice(
        serialNumber: Long
    ): BleScanResult? = withTimeoutOrNull(SEARCH_TIMEOUT) {
        // first() cancels this subscriber after a match, while the shared scan keeps running for
        // the stop timeout. If nothing matches within SEARCH_TIMEOUT, the whole block yields null.
        val result = observedItems.first { it is ScannedItemResult.Error || it.hasSerialNumber(serialNumber) }

        when (result) {
            is ScannedItemResult.Error -> createFailure(result.value)
            is ScannedItemResult.Success -> BleScanResult.Success(result.item)
        }.also {
            when (it) {
                is BleScanResult.Failure -> logger.info("BLE scanning error.")
                is BleScanResult.Success -> logger.info("BLE scanning success.")
            }
        }
    }

    /**
     * An Error makes the safe cast null, so the elvis returns true. A Success compares serials, so
     * 42 against target 42 is true, and a BleError from parsing gives false.
     */
    private fun ScannedItemResult.hasSerialNumber(targetSerialNumber: Long): Boolean =
        try {
            (this as? ScannedItemResult.Success)
                ?.item?.asScannedInstrument()
                ?.let { it.serialNumber == targetSerialNumber }
                ?: (this is ScannedItemResult.Error)
        } catch (e: BleError) {
            false
        }

    /**
     * An item that converts to no serial number yields null, and contains(null) is false for this
     * non-null list.
     */
    private fun ScannedItemResult.hasSerialNumber(serialNumbers: List<Long>): Boolean =
        try {
            val thisSerialNumber =
                (this as? ScannedItemResult.Success)
                    ?.item
                    ?.asScannedInstrument()
                    ?.serialNumber
            serialNumbers.contains(thisSerialNumber) || this is ScannedItemResult.Error
        } catch (e: BleError) {
            false
        }

    /**
     * Apply some retry logic so that we can still continue scanning in certain scan error scenarios.
     */
    private suspend fun applyRetryLogic(throwable: Throwable, attempt: Long): Boolean {
        // Gives up after two attempts. On an undocumented scan throttle the scan is retried once the
        // suggested retry date has passed.
        return if (attempt >= 2L) {
            // retryWhen counts attempts from 0, so failures at attempts 0 and 1 may retry and the
            // third failure stops. Returning false hands the error on to catch.
            logger.error(
                message = "Retried scan too many times without success.",
                "attempt" to attempt,
                "ble_error" to throwable
            )

            false
        } else if (throwable is BleScanException &&
            // Undocumented scan throttle reason
            throwable.reason == Int.MAX_VALUE - 1
        ) {
            // Figure out the magic time to wait before we can successfully retry scanning.
            val maybeMagicAwaitMoment = throwable.retryDateSuggestion?.toInstantOrNull()

            // With no retry date, or one that cannot be parsed, the throttle is not retried.
            if (maybeMagicAwaitMoment != null) {
                val now = clock.now()
                // Subtracting two Instants yields a Duration, despite the variable's name. If the
                // date has already passed it is negative and delay returns at once. Example: a
                // date 4 s ahead makes the retry wait 4 s, then true resubscribes.
                val timeToWaitMillis = maybeMagicAwaitMoment - now

                logger.info(
                    message = "Undocumented scan throttle.",
                    "now" to now,
                    "retry_date" to maybeMagicAwaitMoment,
                    "time_to_wait" to timeToWaitMillis,
                    "attempt" to attempt
                )

                // Use [delay] so that retry logic can work and don't start scanning too soon.
                delay(timeToWaitMillis)

                true.also {
                    logger.info(
                        message = "Retrying scan after undocumented scan throttle.",
                        "now" to clock.now(),
                        "attempt" to attempt
                    )
                }
            } else {
                logger.error(
                    message = "Can't find or parse retry date.",
                    "retry_date" to throwable.retryDateSuggestion,
                    "ble_error" to throwable
                )

                false
            }
        } else {
            // Every other error type is not retried.
            false
        }
    }

    /**
     * Scan exceptions map to their own scan error; anything else becomes UNEXPECTED_ERROR with the
     * throwable kept.
     */
    private fun createFailure(throwable: Throwable): BleScanResult.Failure = when (throwable) {
        is BleScanException -> BleScanResult.Failure(throwable.toScanError())
        else -> createUnexpectedError(throwable)
    }

    private fun createUnexpectedError(throwable: Throwable): BleScanResult.Failure =
        BleScanResult.Failure(BleClientScanError(BleClientScanError.Reason.UNEXPECTED_ERROR, throwable))

    /**
     * The first read of bleState seeds the flow with the current state, then collects state
     * changes in scope for the scope's lifetime. StateFlow skips a value equal to the current one.
     */
    private val bleStateInternal: StateFlow<BleState> by lazy {
        MutableStateFlow(rxBleClient.state.toBleState()).also { flow ->
            rxBleClient.observeStateChanges().asFlow()
                .onEach { flow.emit(it.toBleState()) }
                .launchIn(scope)
        }
    }

    override val bleState: StateFlow<BleState>
        get() = bleStateInternal
}
