/*
 * Declares a suspending units fetch that returns a success-or-failure result.
 */
package com.cymetor.shared.usecase

interface FetchUnitsUseCase {
    suspend fun run(): FetchUnitsResult
}
