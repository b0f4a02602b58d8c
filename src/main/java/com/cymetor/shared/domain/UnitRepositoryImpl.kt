/*
 * Serves the user's units from a cache flow and syncs that cache with the preferences API: fetched
 * units are stored, and updated units are stored only on success.
 */
package com.cymetor.shared.domain

import com.cymetor.openapiApp2.ktor.MeApi
import com.cymetor.shared.cache.UserUnitsCache
import com.cymetor.shared.domain.model.UserUnits
import com.cymetor.shared.network.api.MissingDataError
import com.cymetor.shared.network.api.converter.asApiModel
import com.cymetor.shared.network.api.converter.asDomainModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class UnitRepositoryImpl : KoinComponent, UnitRepository {

    private val userUnitsCache: UserUnitsCache = get()
    private val meApi: MeApi = get()

    /**
     * Uses only the first cached value; a null there throws MissingDataError instead of waiting
     * for later data.
     */
    override suspend fun getUnits() = userUnitsCache.data.take(1).single()
                ?: throw MissingDataError("Failed to load units")

    override fun observeUnits() = userUnitsCache.data.filterNotNull()

    override suspend fun fetchUnits() = withContext(Dispatchers.Default) {
        meApi.getPreferences().body().units.asDomainModel()
            .also { userUnitsCache.store(it) }
    }

    /**
     * Returns the given units even on failure; the cache is written only when the response reports
     * success.
     */
    override suspend fun updateUnits(units: UserUnits) = withContext(Dispatchers.Default) {
        meApi.updatePreferences(units.asApiModel())
            .also { if (it.success) userUnitsCache.store(units) }
        units
    }

}
