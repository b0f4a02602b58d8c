package com.cymetor.shared.domain

import com.cymetor.openapiApp2.ktor.ConsentsApi
import com.cymetor.openapiApp2.model.ConsentsResponse
import com.cymetor.openapiApp2.model.UpdateConsentsRequest
import com.cymetor.shared.cache.ConsentsCache
import com.cymetor.shared.converter.asApiModel
import com.cymetor.shared.converter.asDomainModel
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.Consent
import com.cymetor.shared.domain.model.ConsentsResult
import com.cymetor.shared.domain.model.UpdateConsent
import com.cymetor.shared.domain.model.UserConsent
import com.cymetor.shared.feature.FeatureFlag
import com.cymetor.shared.feature.FeatureFlagsManager
import com.cymetor.shared.network.api.asAppApiResult
import com.cymetor.shared.ui.screen.consents.ConsentPageSource
import com.cymetor.shared.util.dateTime.laterThan

import io.ktor.http.HttpStatusCode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import com.cymetor.lib.logging.Logger

/**
 * Repository for interacting with the user's consents, with built-in caching.
 *
 */
class ConsentRepositoryImpl : ConsentRepository, KoinComponent {

    private val consentsApi: ConsentsApi = get()
    private val featureFlagsManager: FeatureFlagsManager = get()
    private val consentsCache: ConsentsCache = get()

    override suspend fun fetchConsents(accountId: AccountId): ConsentsResult {
        val cloudResult = fetchConsentsImpl(accountId)
        when (cloudResult) {
            is ConsentsResult.Success -> {
                val cloudConsents = cloudResult.consents
                val currentCache = consentsCache.value ?: emptyList()
                val cloudConsentIds = cloudConsents.map { it.consent }.toSet()
                // The whole cache is passed to the sync, so cache-only consents are pushed to the
                // cloud here. The result below already holds them as if they came from the cloud.
                optionallySyncConsents(accountId, currentCache, cloudConsents)

                // merge cloud, plus cache-only consents from the cache
                val consentsInFirstRunCache = currentCache.filter { it.consent !in cloudConsentIds }
                // For a topic present in both, the cloud entry is returned, even when the sync
                // above has just pushed a newer cached entry to the cloud. Cache-only topics are
                // appended, and the list is sorted by consent.
                val finalConsents = (cloudConsents + consentsInFirstRunCache).sortedBy { it.consent }
                return ConsentsResult.Success(finalConsents)
            }
            is ConsentsResult.Empty -> {
                // Cloud returned NoContent, so fall back to the cache.
                val cachedConsents = consentsCache.value
                if (!cachedConsents.isNullOrEmpty()) {
                    logger.info("Cloud returned empty, falling back to cache.")
                    // The cloud is empty here, so every cached consent is pushed to the cloud.
                    optionallySyncConsents(accountId, cachedConsents, emptyList())
                    return ConsentsResult.Success(cachedConsents.sortedBy { it.consent })
                } else {
                    logger.info("No consents found in cloud or cache.")
                    return ConsentsResult.Empty
                }
            }
            is ConsentsResult.NetworkError, is ConsentsResult.UnexpectedError -> {
                // A network or other error occurred, fall back to the cache.
                val cachedConsents = consentsCache.value
                if (!cachedConsents.isNullOrEmpty()) {
                    logger.warning("Consents fetch failed, falling back to cache.",
                        args = mapOf("consentResult" to cloudResult)
                    )
                    // The fallback returns Success, so callers only see a network or unexpected
                    // error when the cache is null or empty.
                    return ConsentsResult.Success(cachedConsents.sortedBy { it.consent })
                } else {
                    // If cache is also empty/null, return the original error.
                    return cloudResult
                }
            }
        }
    }

    override fun getUserConsents(): Flow<List<UserConsent>> = consentsCache.data.map { it.orEmpty() }

    override suspend fun updateConsents(
        accountId: AccountId,
        consents: List<UpdateConsent>,
        source: ConsentPageSource
    ) {
        // Reminder and onboarding write the cache first, so the local choice is kept even if the
        // cloud call throws. Settings write the cache only after the cloud call returns without
        // throwing.
        withContext(Dispatchers.Default) {
            when (source) {
                ConsentPageSource.REMINDER, ConsentPageSource.ONBOARDING -> {
                    updateCache(consents)
                    updateCloud(accountId.toString(), consents)
                }
                ConsentPageSource.SETTINGS -> {
                    updateCloud(accountId.toString(), consents)
                    updateCache(consents)
                }
            }
        }
    }

    override suspend fun shouldPromptForConsent(accountId: AccountId): Boolean {
        // With the flag off, no fetch or sync is done and the prompt is never shown.
        if (!featureFlagsManager.queryEnabled(FeatureFlag.ENABLE_ADVANCED_TRACKING)) {
            return false // The feature is disabled for this user.
        }

        return when (val result = fetchConsents(accountId)) {
            is ConsentsResult.Success -> {
                val cloudConsents = result.consents
                val cachedConsents = consentsCache.value ?: emptyList()
                // The result may already contain cached entries merged in by fetchConsents, but
                // any() ignores duplicates.
                val allConsents = cachedConsents + cloudConsents
                val hasIdentifiedUserConsent = allConsents.any { it.consent == Consent.IDENTIFIED_USER_TRACKING }
                // This is a second sync after the one inside fetchConsents, which has already pushed
                // cache-only consents to the cloud; the result holds them as cloud entries.
                optionallySyncConsents(accountId, cachedConsents, cloudConsents)
                // For the returning user, prompt if consent is NOT found.
                return !hasIdentifiedUserConsent
            }
            is ConsentsResult.Empty -> {
                val cachedConsents = consentsCache.value
                if (!cachedConsents.isNullOrEmpty()) {
                    optionallySyncConsents(accountId, cachedConsents, emptyList())
                    return false
                }
                // Neither the cloud nor the cache has any consent, so the user is prompted.
                true
            }
            is ConsentsResult.NetworkError, is ConsentsResult.UnexpectedError -> {
                // Don't add a log about failed conversion or anything, the logger in fetchConsents does so already
                false
            }
        }
    }

    /**
    * Checks if consents in cache and cloud should be updated.
    *
    * The flow/result is as follows:
    *
    * 1. Iterates through all consents in cloud, trying to find the same consent in cache:
    * 2. If null in cache, adds the value from cloud to syncToCache.
    * 3. If not null, compares the timestamps for the consent:
    *   - if cloud value is later, adds the value to syncToCache.
    *   - if cache value is later, adds the value to syncToCloud.
    *   - if timestamp equals, do nothing.
    * 4. Iterates through all consents in cache, looking up any cache consents that are missing in cloud.
    * 5. If missing in cloud, adds the consent to syncToCloud.
    * 6. If there is anything to update in cache or cloud, writes the consents to either storage.
    */
    private suspend fun optionallySyncConsents(
        accountId: AccountId,
        cacheConsents: List<UserConsent>,
        cloudConsents: List<UserConsent>
    ) {
        val baseMetadata = mapOf("account_id" to accountId)
        // This avoids the log and store calls when both sides are empty.
        if (cacheConsents.isEmpty() && cloudConsents.isEmpty()) {
            logger.info("No consents in cache or cloud, skipping sync.", args = baseMetadata)
            return
        }
        // associateBy keeps the last entry for a repeated topic, so duplicates collapse to one per
        // side.
        val consentsInCloud = cloudConsents.associateBy { it.consent }
        val consentsInCache = cacheConsents.associateBy { it.consent }

        val syncToCache = mutableListOf<UserConsent>()
        val syncToCloud = mutableListOf<UpdateConsent>()

        var shouldUpdateCache = false
        var shouldUpdateCloud = false

        for ((consentTopic, cloudVal) in consentsInCloud) {
            val cacheVal = consentsInCache[consentTopic]
            val metaData = mapOf("cloud_consent" to cloudVal, "cache_consent" to cacheVal)
            if (cacheVal == null) {
                logger.info("Adding missing cloud consent to cache", args = baseMetadata + metaData)
                syncToCache.add(cloudVal)
                shouldUpdateCache = true
                continue
            }

            when {
                // laterThan is checked in both directions, so equal timestamps fall through to the
                // else branch.
                cloudVal.timestamp.laterThan(cacheVal.timestamp) -> {
                    logger.info("Cloud consent newer for $consentTopic, updating cache.",
                        args = baseMetadata + metaData
                    )
                    syncToCache.add(cloudVal)
                    shouldUpdateCache = true
                }
                cacheVal.timestamp.laterThan(cloudVal.timestamp) -> {
                    logger.info("Cache consent newer for $consentTopic, updating cloud.",
                        args = baseMetadata + metaData
                    )
                    syncToCloud.add(
                        UpdateConsent(
                            consent = cacheVal.consent,
                            enabled = cacheVal.checked,
                            textLocale = cacheVal.textLocale,
                            consentText = cacheVal.consentText,
                            timestamp = cacheVal.timestamp
                        )
                    )
                    shouldUpdateCloud = true
                }
                else -> {
                    logger.info("Consent '$consentTopic' timestamps are equal in cache and cloud. No action needed.", baseMetadata + metaData)
                }
            }
        }

        // The cloud-side loop cannot see cache-only topics, so this second pass is needed to
        // upload them.
        for ((consentTopic, cacheVal) in consentsInCache) {
            if (!consentsInCloud.containsKey(consentTopic)) {
                logger.info("Cache-only consent $consentTopic found, pushing to cloud.",
                    args = mapOf("cache_consent" to cacheVal)
                )
                syncToCloud.add(
                    UpdateConsent(
                        consent = cacheVal.consent,
                        enabled = cacheVal.checked,
                        textLocale = cacheVal.textLocale,
                        consentText = cacheVal.consentText,
                        timestamp = cacheVal.timestamp
                    )
                )
                shouldUpdateCloud = true
            }
        }

        if (!shouldUpdateCache && !shouldUpdateCloud) {
            logger.info("Consents in cache are synced with cloud, nothing to do.", args = mapOf("consents" to syncToCache))
            return
        } else if (shouldUpdateCache) {
            logger.info("Updating cached consents.", args = mapOf("consents" to syncToCache))
            // Only the entries collected in this pass are handed to store.
            consentsCache.store(syncToCache)
        }

        if (shouldUpdateCloud) {
            logger.info("Updating cloud consents.", args = mapOf("consents" to syncToCloud))
            updateCloud(accountId.toString(), syncToCloud)
        }
    }

    /**
     * This replaces cached entries whose topic is being updated and keeps the rest. Example: cache
     * {A, B} updated with {B'} becomes {A, B'}.
     */
    internal fun updateCache(consents: List<UpdateConsent>) {
        val currentCache = consentsCache.value ?: emptyList()
        val updatedConsentIds = consents.map { it.consent }.toSet()
        val remainingCache = currentCache.filter { it.consent !in updatedConsentIds }
        consentsCache.store(remainingCache + consents.map { it.asUserConsent() })
    }

    internal suspend fun updateCloud(accountId: String, consents: List<UpdateConsent>) {
        val request = consents.map { it.asApiModel() }
        // The newest timestamp in the batch becomes the request timestamp. With an empty list this
        // is null, and toString() then sends the string "null".
        val update = consents.maxByOrNull { it.timestamp }
        val timestamp = update?.timestamp.toString()
        consentsApi.updateConsents(accountId, UpdateConsentsRequest(request, timestamp))
    }

    private suspend fun fetchConsentsImpl(accountId: AccountId): ConsentsResult = withContext(Dispatchers.Default) {
        try {
            val response = consentsApi.getConsents(accountId.toString())

            // A 204 has no body, so it is mapped to Empty before body() could try to parse one.
            if (response.status == HttpStatusCode.NoContent.value) {
                ConsentsResult.Empty
            } else {
                val apiResponse: ConsentsResponse = response.body()
                ConsentsResult.Success(apiResponse.asDomainModel().sortedBy { it.consent })
            }
        } catch (e: Throwable) {
            e.asAppApiResult(
                logger,
                "getConsents",
                ConsentsResult.NetworkError,
                ConsentsResult.UnexpectedError
            )
        }
    }
}

private val logger = Logger("ConsentRepository")
