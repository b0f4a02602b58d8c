/*
 * Enables indications or notifications on a BLE characteristic and maps each received value to a
 * BleResponse. setupCharacteristicBehaviour discovers services to find the characteristic and
 * pairs it with the connection. It then enables indication or notification depending on the
 * characteristic's properties and shares the resulting stream. onNotificationsReady runs when
 * setup emits, before any values arrive. Errors inside the value stream become a single Error item
 * rather than a terminal error.
 */
package com.cymetor.ble.client.controlpoint

import android.bluetooth.BluetoothGattCharacteristic
import com.cymetor.ble.shortString
import com.cymetor.ble.client.model.CharacteristicType
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.jakewharton.rx.ReplayingShare
import com.polidea.rxandroidble2.NotificationSetupMode
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import java.util.UUID

/**
 * retry(2) re-subscribes the whole chain, including service discovery, after each of the first two
 * failures; a third failure is passed on. ReplayingShare keeps one upstream subscription for all
 * subscribers and replays the latest response to late ones.
 */
fun RxBleConnection.setupCharacteristicBehaviour(logger: Logger, uuid: UUID, onNotificationsReady: () -> Unit): Observable<BleResponse> =
    pairWithCharacteristic(uuid)
        .flatMapObservable { setupNotificationAndIndicationBehaviour(logger, it, onNotificationsReady) }
        .retry(2L) /* Retry (SETUP) twice before giving up */
        .compose(ReplayingShare.instance())

private fun setupNotificationAndIndicationBehaviour(logger: Logger, connectionCharacteristicPair: BleConnectionCharacteristicPair, onNotificationsReady: () -> Unit): Observable<BleResponse> {
    val notificationSetupMode = NotificationSetupMode.DEFAULT
    val characteristic = connectionCharacteristicPair.characteristic
    val connection = connectionCharacteristicPair.connection
    val logArgs = mapOf<String, Any>("characteristic" to characteristic.uuid.shortString())
    return when {
        // INDICATE is checked before NOTIFY, so a characteristic that supports both uses
        // indication.
        characteristic.hasProperty(BluetoothGattCharacteristic.PROPERTY_INDICATE) -> {
            logger.info(LogMessage("Setting up INDICATE on connection.", logArgs))
            connection.setupIndication(characteristic, notificationSetupMode)
                .doOnNext {
                    logger.info(LogMessage("Successfully set up INDICATE on connection.", logArgs))
                    // Runs on each emission of the setup observable, which RxAndroidBle emits once
                    // the indication is enabled.
                    onNotificationsReady()
                }
                .compose(transformToNotificationPresenterEvent(logger, logArgs, CharacteristicType.INDICATE))
        }
        characteristic.hasProperty(BluetoothGattCharacteristic.PROPERTY_NOTIFY) -> {
            logger.info(LogMessage("Setting up NOTIFY on connection.", logArgs))
            connection.setupNotification(characteristic, notificationSetupMode)
                .doOnNext {
                    logger.info(LogMessage("Successfully set up NOTIFY on connection.", logArgs))
                    onNotificationsReady()
                }
                .compose(transformToNotificationPresenterEvent(logger, logArgs, CharacteristicType.NOTIFY))
        }
        else -> /* NO INDICATE NOR NOTIFY SET UP */ run {
            LogMessage(
                "Unsupported property found in characteristic \u2013 Supported ones are: INDICATE, NOTIFY",
                logArgs
            ).let {
                logger.warning(it)
                // A single Error item is emitted instead of an exception, so retry does not repeat
                // the setup for characteristics without INDICATE or NOTIFY.
                Observable.just<BleResponse>(BleResponse.Error(Throwable(it.toString()), null))
            }
        }
    }
}

// emission flow: Observable<Observable<ByteArray>> -> Observable<BleResponse.Success|Error>
private fun transformToNotificationPresenterEvent(logger: Logger, logArgs: Map<String, Any>, type: CharacteristicType): ObservableTransformer<Observable<ByteArray>, BleResponse> =
        ObservableTransformer { observableObservable -> observableObservable
            .flatMap { notification: Observable<ByteArray> -> notification
                .map<BleResponse> { byteArray -> BleResponse.Success(byteArray, type) }
                .doOnError { logger.error(LogMessage("Unable to transform.", logArgs + mapOf("characteristic_type" to type)), it) }
            }
            .onErrorReturn { throwable -> BleResponse.Error(throwable, null) }
        }

/**
 * Tests the property bit mask. Example: properties 0x30 (NOTIFY 0x10 plus INDICATE 0x20) AND
 * PROPERTY_INDICATE 0x20 gives 0x20, which is greater than zero, so the result is true.
 */
fun BluetoothGattCharacteristic.hasProperty(property: Int): Boolean = (properties and property) > 0

/**
 * The lookup runs only after service discovery completes. Its Single becomes the result, so a
 * failed discovery or lookup fails the chain that pairWithCharacteristic builds.
 */
internal fun RxBleConnection.getCharacteristicFor(characteristicUuid: UUID): Single<BluetoothGattCharacteristic> = discoverServices()
    .flatMap {
        it.getCharacteristic(characteristicUuid)
    }

fun RxBleConnection.pairWithCharacteristic(uuid: UUID): Single<BleConnectionCharacteristicPair> =
    getCharacteristicFor(uuid).map { BleConnectionCharacteristicPair(this, it) }
