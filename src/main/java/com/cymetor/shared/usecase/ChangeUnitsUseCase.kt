/*
 * Contract for changing the user's units, reported as a success or failure result.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.UserUnits

interface ChangeUnitsUseCase {
    @Throws(Throwable::class)
    suspend fun run(units: UserUnits): ChangeUnitsResult
}
