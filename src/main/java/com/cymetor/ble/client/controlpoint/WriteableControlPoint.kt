package com.cymetor.ble.client.controlpoint

import com.cymetor.ble.model.BleCharacteristic
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Class to represent a BLE control point characteristic.
 *
 * Couples functionality of BLE write and notify characteristic command with [timeoutMillis]
 * and [bleResponseValidator]. Simplifies usage given that a control point characteristic
 * always correlates to a notifying characteristic.
 *
 * @property logger Logger used for logging.
 * @property timeoutMillis Defines timeout in milliseconds between writing to the ble characteristic
 * and receiving a successful [BleResponse].
 * @property rxBleConnection Used to perform the communications to the ble characteristic.
 * @property writeBleCharacteristic Representation of the characteristic to write to.
 * @property notifyBleCharacteristic Representation of the characteristic to subscribe to (notify).
 * @property bleResponseValidator Validator of a [BleResponse] notified prior to signaling a
 * notification over [characteristicChangeListenerSubject].
 */
open class WriteableControlPoint(
    private val logger: Logger,
    protected val timeoutMillis: Long,
    protected val rxBleConnection: RxBleConnection,
    protected val writeBleCharacteristic: BleCharacteristic,
    protected val notifyBleCharacteristic: BleCharacteristic,
    private val bleResponseValidator: BleResponseValidator? = null
) {
    /**
     * Holds the notification subscription started in init.
     */
    private val connectionDisposable = CompositeDisposable()
    /**
     * A PublishSubject replays nothing. Responses notified before a subscriber attaches are lost,
     * so subscribe before writing the request.
     */
    protected val characteristicChangeListenerSubject: PublishSubject<BleResponse> =
        PublishSubject.create()

    protected val controlPointLogArgs: Map<String, Any> = mapOf(
        "timeout" to timeoutMillis,
        "unit" to "milliSec"
    )

    /**
     * The notification subscription starts during construction, before any caller can subscribe to
     * characteristicChangeListenerSubject.
     */
    init {
        // Immediately setup notifications on the characteristic
        setupCharacteristic(
            onSuccess = { characteristicChangeListenerSubject.onNext(it) },
            onReady = {},
        )
    }

    /**
     * By default both failure paths emit a BleResponse.Error on the subject instead of terminating
     * it, so subscribers keep receiving later responses.
     */
    private fun setupCharacteristic(
        onSuccess: (BleResponse.Success) -> Unit,
        onError: (BleResponse.Error) -> Unit = { characteristicChangeListenerSubject.onNext(it) },
        onThrowable: (Throwable) -> Unit =
            { characteristicChangeListenerSubject.onNext(BleResponse.Error(it, null)) },
        onReady: () -> Unit
    ) {
        logger.info(LogMessage(
            message = "Setting up a control point characteristic.",
            args = controlPointLogArgs + mapOf("characteristic" to notifyBleCharacteristic)
        ))

        rxBleConnection.setupCharacteristicBehaviour(logger, notifyBleCharacteristic.uuid, onReady)
            .subscribe(
                {
                    logger.info(
                        "Received response from control point characteristic.",
                        "ble_res" to it,
                        "characteristic" to notifyBleCharacteristic
                    )

                    when (it) {
                        is BleResponse.Error -> {
                            logBleResponseError(it)
                            onError.invoke(it)
                        }
                        is BleResponse.Success -> {
                            // Only Success responses go through the validator, which may still
                            // turn one into an Error.
                            if (bleResponseValidator != null) {
                                val validated = bleResponseValidator.validateBleResponse(it)
                                when (validated) {
                                    is BleResponse.Error -> onError.invoke(validated)
                                    is BleResponse.Success -> onSuccess.invoke(validated)
                                }
                            } else {
                                onSuccess.invoke(it)
                            }
                        }
                    }

                },
                {
                    // A stream error ends this subscription, and no further notifications arrive
                    // after it.
                    logger.error(LogMessage(
                        message = "Unable to write to control point characteristic.",
                        args = controlPointLogArgs + mapOf("characteristic" to
                                notifyBleCharacteristic)
                    ), throwable = it)
                    onThrowable.invoke(it)
                }
            ).also { connectionDisposable.add(it) }
    }

    private fun logBleResponseError(it: BleResponse.Error) {
        val errorLogArgs = controlPointLogArgs + mapOf(
            "ble_res" to it,
            "characteristic" to notifyBleCharacteristic
        )

        // A disconnection is logged at info level as an expected outcome. Any other error is
        // logged at error level with its cause.
        if (it.error is BleDisconnectedException) {
            logger.info(LogMessage(
                message = "Unable to notify characteristic due to disconnection.",
                args = controlPointLogArgs + errorLogArgs))
        } else {
            logger.error(LogMessage(
                message = "Unable to notify characteristic.",
                args = controlPointLogArgs + errorLogArgs
            ), throwable = it.error)
        }
    }
}
