// Stands in for the physical monitor, installing it: a Robolectric shadow of RxBleClient.create, the one place
// the app makes its RxBleClient (singleRxBleClient), returning the stand-in client of the StandInMonitors in range
// (StandInBluetooth). Install it with
// @Config(shadows = [ShadowRxBleClient::class], instrumentedPackages = ["com.polidea.rxandroidble2.RxBleClient"]);
// the app's code is unchanged. Not real Bluetooth.
package com.cymetor.stubmonitor

import android.content.Context
import com.polidea.rxandroidble2.RxBleClient
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(RxBleClient::class)
class ShadowRxBleClient {
    companion object {
        @JvmStatic
        @Implementation
        fun create(context: Context): RxBleClient = StandInBluetooth.client
    }
}
