/*
 * Exception that carries a BleError so BLE failures can be told apart from other errors.
 */
package com.cymetor.shared.interactor

import com.cymetor.shared.domain.model.BleError

internal data class BleException(val error: BleError) : Exception()
