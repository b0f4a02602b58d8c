/*
 * Fetches the user's units from the unit repository and turns the outcome into a FetchUnitsResult,
 * logging the attempt and any failure.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.UnitRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class FetchUnitsUseCaseImpl : FetchUnitsUseCase, KoinComponent {
    private val unitRepository: UnitRepository = get()
    private val logger = Logger("FetchUnitsUseCase")
    override suspend fun run(): FetchUnitsResult {
        return try {
            logger.info("Fetching units from the cloud.")
            val units = unitRepository.fetchUnits()
            FetchUnitsResult.Success(units)
        } catch (exception: Exception) {
            logger.error("Failed to fetch units from the cloud.", exception)
            FetchUnitsResult.Failure(exception)
        }
    }
}
