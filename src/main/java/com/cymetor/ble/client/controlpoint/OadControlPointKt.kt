/*
 * Builds RxJava streams of BleEvent for reading, writing and subscribing to notifications or
 * indications on the characteristic of a BleConnectionCharacteristicPair, plus a helper that
 * disconnects a device whenever a trigger emits. Each setup function first checks the
 * characteristic's GATT property bits. If the needed bit is absent, it emits
 * UnsupportedPropertyType instead of using the connection. Payloads are wrapped as
 * BleEvent.Success and failures become BleEvent.Error through shared transformers, so subscribers
 * receive errors as events rather than through onError.
 */
@file:JvmName("OadControlPointKt")

package com.cymetor.ble.client.controlpoint

import android.bluetooth.BluetoothGattCharacteristic
import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.model.CharacteristicType
import com.cymetor.ble.model.firmware.oad.BleEvent
import com.polidea.rxandroidble2.NotificationSetupMode
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

private const val CYMETOR_DEVICE_ID_SIZE = 4
private const val OAD_SEQUENCE_TIMEOUT_SECONDS = 20L

/**
 * Wraps a single read or write result as Success and replaces a failure with an Error event, so
 * the Single succeeds instead of failing.
 */
private fun singleTransformTo(
    type: CharacteristicType,
    characteristic: BluetoothGattCharacteristic
) = SingleTransformer<ByteArray, BleEvent> { byteArrayObservable ->
    byteArrayObservable
        .map<BleEvent> { bytesOut -> BleEvent.Success(characteristic, type, bytesOut) }
        .onErrorReturn { error -> BleEvent.Error(characteristic, type, error) }
}

/**
 * Yields UnsupportedPropertyType when the looked-up characteristic lacks PROPERTY_READ; otherwise
 * yields one read result as Success or Error.
 */
internal fun setupOadReadingBehaviour(
    connectionCharacteristicPair: BleConnectionCharacteristicPair
): Observable<BleEvent> =
    connectionCharacteristicPair.run {
        connection.getCharacteristicFor(characteristic.uuid)
            .flatMapObservable { foregroundCharacteristic: BluetoothGattCharacteristic ->
                when {
                    !foregroundCharacteristic.hasProperty(BluetoothGattCharacteristic.PROPERTY_READ) -> Observable.just(
                        BleEvent.UnsupportedPropertyType(
                            CharacteristicType.READ,
                            foregroundCharacteristic
                        )
                    )
                    else -> {
                        connection.readCharacteristic(characteristic.uuid)
                            .compose(
                                singleTransformTo(
                                    CharacteristicType.READ,
                                    foregroundCharacteristic
                                )
                            )
                            .toObservable()
                    }
                }
            }
    }

/**
 * Requires PROPERTY_WRITE_NO_RESPONSE. When it is present, every byte array pushed into
 * writableSubject becomes one write. Errors are mapped inside each Single, so a failed write
 * yields an Error event and later pushes are still written. Arrays pushed before this Observable
 * is subscribed are not replayed by the PublishSubject.
 */
internal fun setupOadWritingBehaviour(
    connectionCharacteristicPair: BleConnectionCharacteristicPair,
    writableSubject: PublishSubject<ByteArray>
): Observable<BleEvent> =
    connectionCharacteristicPair.run {
        connection.getCharacteristicFor(characteristic.uuid)
            .flatMapObservable { foregroundCharacteristic ->
                when {
                    !foregroundCharacteristic.hasProperty(BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) -> Observable.just(
                        BleEvent.UnsupportedPropertyType(
                            CharacteristicType.WRITE,
                            foregroundCharacteristic
                        )
                    )
                    else -> {
                        writableSubject.flatMapSingle { bytesIn ->
                            connection.writeCharacteristic(foregroundCharacteristic, bytesIn)
                                .compose(
                                    singleTransformTo(
                                        CharacteristicType.WRITE,
                                        foregroundCharacteristic
                                    )
                                )
                        }
                    }
                }
            }
    }

/**
 * Prefers indication over notification when the characteristic supports both. With neither, it
 * emits UnsupportedPropertyType tagged INDICATE. Unlike the read and write paths, it uses the
 * pair's characteristic directly and does not look it up on the connection.
 */
internal fun setupOadNotificationAndIndicationBehaviour(
    connectionCharacteristicPair: BleConnectionCharacteristicPair
): Observable<BleEvent> =
    with(connectionCharacteristicPair) {
        val setupMode = NotificationSetupMode.DEFAULT
        when {
            characteristic.hasProperty(BluetoothGattCharacteristic.PROPERTY_INDICATE) -> connection.setupIndication(characteristic, setupMode)
                .compose(
                    transformToOadNotificationPresenterEvent(
                        characteristic,
                        CharacteristicType.INDICATE
                    )
                )
            characteristic.hasProperty(BluetoothGattCharacteristic.PROPERTY_NOTIFY) -> connection.setupNotification(characteristic, setupMode)
                .compose(
                    transformToOadNotificationPresenterEvent(
                        characteristic,
                        CharacteristicType.NOTIFY
                    )
                )
            else -> Observable.just(
                BleEvent.UnsupportedPropertyType(
                    CharacteristicType.INDICATE,
                    characteristic
                )
            )
        }
    }

/**
 * Flattens the inner notification Observable into Success events. onErrorReturn sits outside
 * flatMap, so any error ends the whole stream after one Error event.
 */
private fun transformToOadNotificationPresenterEvent(
    characteristic: BluetoothGattCharacteristic,
    type: CharacteristicType
) = ObservableTransformer<Observable<ByteArray>, BleEvent> {
    it.flatMap { byteArrayObservable ->
        byteArrayObservable.map<BleEvent> { bytesOut -> BleEvent.Success(characteristic, type, bytesOut) }
    }.onErrorReturn { error -> BleEvent.Error(characteristic, type, error) }
}

/**
 * Every emission of trigger disconnects the device with this serial number. The subscription lives
 * in connectionDisposable, so disposing or clearing that container stops it.
 */
internal fun <T> setupDisconnectionTrigger(
    trigger: Observable<T>,
    connectionDisposable: CompositeDisposable,
    connectionManager: ConnectionManager,
    serialNumber: Long
) {
    connectionDisposable.add(
        trigger.subscribe { connectionManager.disconnect(serialNumber) }
    )
}
