/*
 * Exposes notifications from one characteristic of an RxBleConnection as a Kotlin Flow of
 * BleResponse. The Rx stream comes from setupCharacteristicBehaviour, and onNotificationsReady is
 * passed through to it unchanged.
 */
package com.cymetor.ble.client.controlpoint

import com.cymetor.ble.client.error.BleConnectionError
import com.cymetor.ble.client.rxandroidble.toBleConnectionReason
import com.cymetor.ble.model.BleCharacteristic
import com.cymetor.lib.logging.Logger
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.rx2.asFlow

open class ObservableControlPoint(
    private val logger: Logger,
    private val rxBleConnection: RxBleConnection,
    private val notifyBleCharacteristic: BleCharacteristic,
) {
    /**
     * Subclasses can override this to supply another stream. flow() converts whatever this
     * returns, so an override changes both what flow() emits and which errors it turns into
     * BleResponse.Error. Each collection of flow() subscribes anew, because asFlow is cold.
     */
    protected open fun observeBleCharacteristic(onNotificationsReady: () -> Unit): Observable<BleResponse> =
        rxBleConnection.setupCharacteristicBehaviour(
            logger,
            notifyBleCharacteristic.uuid,
            onNotificationsReady
        )

    /**
     * An upstream error is emitted as one final BleResponse.Error and the flow then completes.
     * bleRequest is null because no request is involved.
     */
    internal fun flow(onNotificationsReady: () -> Unit): Flow<BleResponse> =
        observeBleCharacteristic(onNotificationsReady).asFlow()
            .catch { throwable ->
                emit(
                    BleResponse.Error(
                        BleConnectionError(
                            reason = throwable.toBleConnectionReason(),
                            cause = throwable
                        ),
                        bleRequest = null
                    )
                )
            }
}
