/*
 * Returns the process-wide ConnectionManager and builds it only on the first call; later calls
 * return that same instance and ignore their bleClient argument.
 */
package com.cymetor.ble

import android.app.Application
import com.cymetor.ble.client.BleClient
import com.cymetor.ble.client.BleConnector

fun Application.singleConnectionManager(bleClient: BleClient): ConnectionManager {
  return AtomicConnectionManager.get {
    ConnectionManager.create(
      scanInteractor = ScanInteractor.create(bleClient),
      bleConnector = BleConnector.create(this),
    )
  }
}
