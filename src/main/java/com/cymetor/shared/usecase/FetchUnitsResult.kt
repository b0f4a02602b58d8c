/*
 * Wraps the outcome of a units fetch: the user's units on success, or the caught error.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.UserUnits

sealed interface FetchUnitsResult {
    data class Success(val userUnits: UserUnits) : FetchUnitsResult
    data class Failure(val failure: Throwable) : FetchUnitsResult
}
