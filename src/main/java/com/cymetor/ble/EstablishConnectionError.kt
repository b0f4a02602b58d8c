package com.cymetor.ble

enum class EstablishConnectionError {
  BLUETOOTH_NOT_AVAILABLE,
  BLUETOOTH_NOT_ENABLED,
  LOCATION_SERVICES_NOT_ENABLED,
  PERMISSIONS_NOT_GRANTED,
  INSTRUMENT_NOT_FOUND,
  INSTRUMENT_NOT_SUPPORTED,
  UNEXPECTED_ERROR,
  ;

  /**
   * If true, connecting or scanning failed due to transient errors outside of our control.
   * In this case, a re-attempt makes sense.
   */
  fun requiresRetry(): Boolean =
    when (this) {
      // These are reported as final. Only UNEXPECTED_ERROR, which collects timeouts and internal
      // failures, asks for a retry.
      BLUETOOTH_NOT_ENABLED,
      BLUETOOTH_NOT_AVAILABLE,
      LOCATION_SERVICES_NOT_ENABLED,
      PERMISSIONS_NOT_GRANTED,
      INSTRUMENT_NOT_FOUND,
      INSTRUMENT_NOT_SUPPORTED,
      -> false

      UNEXPECTED_ERROR -> true
    }
}
