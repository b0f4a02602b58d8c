/*
 * Serves thresholds from a cache and calls the API only when the cache holds no value.
 * Dependencies are resolved through Koin. getThresholds switches to the default dispatcher and, if
 * needed, has the cache updater fetch and store the list. It then returns the cache's data flow
 * with nulls dropped. clear empties the cache, so the next call fetches again.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.Logger
import com.cymetor.openapiApp2.ktor.ThresholdsApi
import com.cymetor.shared.cache.CacheUpdateRunner
import com.cymetor.shared.cache.ThresholdsCache
import com.cymetor.shared.domain.model.DetailedThreshold
import com.cymetor.shared.network.api.converter.asDomainModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.TypeQualifier
import java.io.IOException

internal class ThresholdsRepositoryImpl : ThresholdsRepository, KoinComponent {

  private val logger = Logger("ThresholdsRepositoryImpl")
  private val thresholdsApi: ThresholdsApi = get()
  private val thresholdsCache: ThresholdsCache = get()
  /**
   * The updater is looked up using the ThresholdsCache type as its qualifier.
   */
  private val thresholdsCacheUpdater: CacheUpdateRunner = get(qualifier = TypeQualifier(ThresholdsCache::class))

  override fun clear() {
    thresholdsCache.clear()
  }

  override suspend fun getThresholds(): Flow<List<DetailedThreshold>> {
    return withContext(Dispatchers.Default) {
      if (thresholdsCache.missingValue) {
        thresholdsCacheUpdater.awaitUpdate {
          val thresholds = try {
            thresholdsApi.getAllThresholds(true, true).body().thresholds
          } catch (e: Throwable) {
            // IOException is logged as a warning, and anything else as an error.
            val logFunction: (String, Throwable?) -> Unit =
              if (e is IOException) { logger::warning } else { logger::error }
            logFunction("Failed to fetch thresholds", e)
            // The exception is rethrown, so the store below is skipped on failure.
            throw e
          }
          thresholdsCache.store(thresholds.map { it.asDomainModel() })
        }
      }
      // filterNotNull hides the cache's empty state from collectors.
      return@withContext thresholdsCache.data.filterNotNull()
    }
  }
}
