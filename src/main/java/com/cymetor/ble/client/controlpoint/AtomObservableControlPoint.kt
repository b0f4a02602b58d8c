/*
 * Reassembles fragmented notifications when the device supports fragmentation by passing the
 * parent's stream through defrag; otherwise the stream is returned unchanged. No request is given
 * to defrag, so its Errors carry no request hex.
 */
package com.cymetor.ble.client.controlpoint

import com.cymetor.ble.model.BleCharacteristic
import com.cymetor.lib.logging.Logger
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Observable

class AtomObservableControlPoint(
    private val supportsFragmentation: Boolean,
    private val logger: Logger,
    rxBleConnection: RxBleConnection,
    notifyBleCharacteristic: BleCharacteristic,
) : ObservableControlPoint(logger, rxBleConnection, notifyBleCharacteristic) {

    override fun observeBleCharacteristic(onNotificationsReady: () -> Unit): Observable<BleResponse> {
        return super.observeBleCharacteristic(onNotificationsReady)
                .let {
                    if (supportsFragmentation) {
                        it.defrag(logger)
                    } else {
                        it
                    }
                }
    }
}
