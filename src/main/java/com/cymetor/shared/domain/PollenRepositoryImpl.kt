/*
 * Serves pollen data for a coordinate. getPollens reads the cache first. On a miss, and always for
 * getFreshPollens, it fetches a five-day forecast from the outdoor samples API, stores it, and
 * returns the pollens the cache then holds. Any exception from the request, the body or the
 * conversion becomes PollenData(null).
 */
package com.cymetor.shared.domain

import com.cymetor.openapiOutdoorSamples.ktor.DefaultApi
import com.cymetor.shared.cache.PollenCache
import com.cymetor.shared.cache.PollenKey
import com.cymetor.shared.converter.asDomainModel

private const val NUMBER_OF_DAYS_FOR_POLLEN_FORECAST = 5

class PollenRepositoryImpl(
    private val cache: PollenCache,
    private val outdoorSamplesApi: DefaultApi,
) : PollenRepository {

    override suspend fun getPollens(lat: Float, lng: Float): PollenData {
        val cachedData = cache.get(PollenKey(lat, lng))

        // A cache hit is keyed by the exact lat and lng floats and returns without any network
        // call.
        return cachedData?.let { PollenData(it.pollens) }
            ?: storeAndReturn(lat, lng)

    }

    /**
     * Skips the cache read, but a successful fetch still overwrites the cache.
     */
    override suspend fun getFreshPollens(lat: Float, lng: Float): PollenData = storeAndReturn(lat, lng)

    private suspend fun storeAndReturn(lat: Float, lng: Float): PollenData {
        val pollens = runCatching { outdoorSamplesApi.getPollenForecast(lat, lng, NUMBER_OF_DAYS_FOR_POLLEN_FORECAST).body().asDomainModel() }
            .getOrNull()

        return pollens
            ?.let {
                cache.store(it)

                // Relies on store having filled cache.value. If it has not, requireNotNull throws
                // instead of returning null pollens.
                requireNotNull(cache.value) { "Pollens should not be empty" }
                    .let { saved -> PollenData(saved.pollens) }
            }
            ?: PollenData(null)
    }
}
