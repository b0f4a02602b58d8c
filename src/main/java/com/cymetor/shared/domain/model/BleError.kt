/*
 * Pairs an error category with the command error that caused it, which may be null.
 */
package com.cymetor.shared.domain.model

import com.cymetor.ble.client.command.CommandError

data class BleError(val type: BleErrorType, val error: CommandError? = null)
