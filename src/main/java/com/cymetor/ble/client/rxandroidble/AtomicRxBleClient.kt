/*
 * Supplies a shared RxBleClient that the singleton holder creates from the Application context on
 * first request.
 */
package com.cymetor.ble.client.rxandroidble

import android.app.Application
import com.cymetor.ble.AtomicSingletonHolder
import com.polidea.rxandroidble2.RxBleClient

/** Singleton holder for RxBleClient. */
private object AtomicRxBleClient : AtomicSingletonHolder<RxBleClient>()

fun Application.singleRxBleClient(): RxBleClient {
    return AtomicRxBleClient.get {
        RxBleClient.create(this)
    }
}
