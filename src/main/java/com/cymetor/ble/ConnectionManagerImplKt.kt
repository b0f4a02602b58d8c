/*
 * Keeps a process-wide registry of ManagedConnection objects keyed by serial number, and maps scan
 * and connection failures to EstablishConnectionError. Every caller of
 * getOrCreateManagedConnection for one serial number shares the same stored ManagedConnection.
 * Errors flow from a ConnectionState.Reason through the scan or connection mapper. Those mappers
 * keep Bluetooth, location and permission causes distinct and fold everything else into
 * UNEXPECTED_ERROR.
 */
package com.cymetor.ble

import com.cymetor.ble.client.error.BleClientScanError
import com.cymetor.ble.client.error.BleClientScanError.Reason.*
import com.cymetor.ble.client.error.BleConnectionError
import com.cymetor.ble.model.ConnectionState
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal val managedConnections: ConcurrentHashMap<Long, ManagedConnection> = ConcurrentHashMap()

/**
 * Twenty seconds, which is 20,000 milliseconds.
 */
internal val autoDisconnectTimeoutMillis: Long = 20.toDuration(DurationUnit.SECONDS).inWholeMilliseconds

/**
 * getOrPut on a concurrent map may run the factory more than once under contention, but only one
 * ManagedConnection is kept for a key.
 */
internal fun getOrCreateManagedConnection(serialNumber: Long): ManagedConnection =
  managedConnections.getOrPut(serialNumber) { ManagedConnection() }

private const val STATE_PROPAGATION_DELAY: Long = 300

/**
 * Exhaustive over the four reason kinds. The two wrapped causes go to the matching private mappers
 * below.
 */
internal fun ConnectionState.Reason.asEstablishConnectionError() =
  when (this) {
    is ConnectionState.Reason.ScanError -> cause.asEstablishConnectionError()
    is ConnectionState.Reason.ScannedInstrumentNotFound -> EstablishConnectionError.INSTRUMENT_NOT_FOUND
    is ConnectionState.Reason.ConnectionError -> cause.asEstablishConnectionError()
    is ConnectionState.Reason.InstrumentNotSupported -> EstablishConnectionError.INSTRUMENT_NOT_SUPPORTED
  }

private fun BleClientScanError.asEstablishConnectionError() = when (reason) {
  BLUETOOTH_NOT_AVAILABLE -> EstablishConnectionError.BLUETOOTH_NOT_AVAILABLE
  BLUETOOTH_DISABLED -> EstablishConnectionError.BLUETOOTH_NOT_ENABLED
  LOCATION_SERVICES_DISABLED -> EstablishConnectionError.LOCATION_SERVICES_NOT_ENABLED
  SCAN_FAILED_MISSING_PERMISSION -> EstablishConnectionError.PERMISSIONS_NOT_GRANTED
  // All remaining scan failures, including throttling and hardware limits, become
  // UNEXPECTED_ERROR, the only error whose requiresRetry returns true.
  BLUETOOTH_CANNOT_START,
  UNDOCUMENTED_SCAN_THROTTLE,
  SCAN_FAILED_ALREADY_STARTED,
  SCAN_FAILED_APPLICATION_REGISTRATION_FAILED,
  SCAN_FAILED_INTERNAL_ERROR,
  SCAN_FAILED_FEATURE_UNSUPPORTED,
  SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES,
  UNEXPECTED_ERROR,
  -> EstablishConnectionError.UNEXPECTED_ERROR
}

private fun BleConnectionError.asEstablishConnectionError() = when (reason) {
  BleConnectionError.Reason.BLUETOOTH_NOT_SUPPORTED -> EstablishConnectionError.BLUETOOTH_NOT_AVAILABLE
  BleConnectionError.Reason.CONNECT_FAILED_MISSING_PERMISSION -> EstablishConnectionError.PERMISSIONS_NOT_GRANTED
  // Timeouts, interruptions and disconnects all become UNEXPECTED_ERROR, so callers treat them as
  // retryable.
  BleConnectionError.Reason.ALREADY_CONNECTED,
  BleConnectionError.Reason.INTERRUPTED,
  BleConnectionError.Reason.TIMEOUT,
  BleConnectionError.Reason.DISCONNECTED,
  BleConnectionError.Reason.UNEXPECTED_ERROR,
  -> EstablishConnectionError.UNEXPECTED_ERROR
}
