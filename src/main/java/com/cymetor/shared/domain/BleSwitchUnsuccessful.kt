package com.cymetor.shared.domain

/**
 * Represents an unsuccessful BLE switch.
 */
internal object BleSwitchUnsuccessful : DetailedOperationDeviceConnectionState {
  /**
   * Gives a fixed log name instead of the class name with a hash.
   */
  override fun toString(): String = "BleSwitchUnsuccessful"
}
