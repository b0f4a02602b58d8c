package com.cymetor.ble

/**
 * A failed Result holding the thrown error, with isFailure fixed to true.
 */
internal data class Failure<out T>(val e: Throwable) : Result<T>() {
  override val isSuccess: Boolean get() = false
  override val isFailure: Boolean get() = true
}
