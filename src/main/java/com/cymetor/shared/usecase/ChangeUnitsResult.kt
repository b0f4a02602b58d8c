/*
 * Outcome of a units change: the resulting UserUnits, or the Throwable behind the failure.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.UserUnits

sealed interface ChangeUnitsResult {
    data class Success(val userUnits: UserUnits) : ChangeUnitsResult
    data class Failure(val failure: Throwable) : ChangeUnitsResult
}
