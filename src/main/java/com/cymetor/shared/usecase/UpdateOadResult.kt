/*
 * Result of an OAD update: success, or a failure holding its BleError.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.BleError

sealed interface UpdateOadResult {
    object Success : UpdateOadResult
    data class Failure(val error: BleError) : UpdateOadResult
}
