package com.cymetor.ble

import com.cymetor.ble.client.BleConnector
import com.cymetor.ble.model.ConnectionState
import kotlinx.coroutines.flow.StateFlow

/**
 * Connections are keyed by serial number; every method takes the serial of the instrument it acts
 * on.
 */
interface ConnectionManager {
  /**
   * Errors come back as a Failure result; check requiresRetry on its error before trying again.
   */
  suspend fun establishConnection(serialNumber: Long): EstablishConnectionResult

  /**
   * A StateFlow, so a new collector gets the current state at once, not only later changes.
   */
  fun observeConnectionState(serialNumber: Long): StateFlow<ConnectionState>

  /**
   * Use this when performing a long-lived interaction that requires a connection.
   * This will establish a connection that is not automatically terminated by the [ConnectionManager]
   *
   * It's imperative that you invoke [disconnect] when you're done using the connection, in order to clean up resources.
   */
  fun connect(serialNumber: Long)

  /**
   * Disconnects immediately, disregarding of how many tasks the [ConnectionManager]
   * is aware of
   */
  fun disconnect(serialNumber: Long)

  /**
   * Disconnects all established connections immediately, disregarding of how many tasks the [ConnectionManager]
   * is aware of
   */
  fun disconnectAll()

  /**
   * Let the [ConnectionManager] know that a task involving an established connection is being executed,
   * If multiple tasks are available, disconnecting is paused until all tasks have either called [onTaskRemoved]
   * or didn't call [onTaskAdded] before [autoDisconnectTimeoutMillis]
   *
   * It's imperative that you invoke [onTaskRemoved] when you're done using the connection, in order to clean up resources.
   */
  fun onTaskAdded(serialNumber: Long)

  /**
   * Let the [ConnectionManager] know that a task involving an established connection is done,
   * If multiple tasks are available, disconnecting is paused until all tasks have either called [onTaskRemoved]
   * or didn't call [onTaskAdded] before [autoDisconnectTimeoutMillis]
   */
  fun onTaskRemoved(serialNumber: Long)

  companion object {
    // Always builds a new instance; singleConnectionManager returns the shared one instead.
    fun create(scanInteractor: ScanInteractor, bleConnector: BleConnector): ConnectionManager {
      return ConnectionManagerImpl(
        logger = connectionManagerLogger,
        scanInteractor = scanInteractor,
        bleConnector = bleConnector,
      )
    }
  }
}
