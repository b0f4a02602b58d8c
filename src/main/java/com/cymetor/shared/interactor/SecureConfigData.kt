package com.cymetor.shared.interactor

/**
 * Secure configuration data for the device.
 *
 * @property config Configuration payload.
 * @property delay Delay, 0 when not given.
 */
internal data class SecureConfigData(val config: ByteArray, val delay: Int = 0)
