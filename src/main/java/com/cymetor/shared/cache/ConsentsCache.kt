/*
 * Keeps the user's consent choices in a state flow mirrored into key-value storage under three
 * keys: the encoded consent set, a timestamp, and a state marker. On construction, init reads the
 * marker and restores either a Stored list or a Cleared instant, removing all three keys when a
 * marker exists but its data cannot be restored. store merges incoming consents with the current
 * state and rewrites every key, while clear removes the set and records when it happened. value
 * and data expose the current list, giving null both for Cleared and for the empty start.
 */
package com.cymetor.shared.cache

import com.cymetor.shared.domain.model.Consent
import com.cymetor.shared.domain.model.UserConsent
import com.cymetor.shared.storage.KeyValueStorage
import com.cymetor.shared.storage.getInstant
import com.cymetor.shared.storage.setInstant
import com.cymetor.shared.util.dateTime.laterThan
import com.cymetor.shared.util.dateTime.now
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Handles storing the current set of consents provided by the user.
 *
 * See [Consent].
 */
@Suppress("DEPRECATION")
class ConsentsCache : KoinComponent {
    /**
     * Resolved from Koin on first use, which happens inside init, so Koin must be running before a
     * ConsentsCache is constructed.
     */
    private val keyValueStorage by inject<KeyValueStorage>()

    /**
     * Backing state to hold the cache value.
     * Stays null while nothing has been stored or cleared yet.
     */
    private val _state = MutableStateFlow<CacheValue?>(null)

    /**
     * A synchronous snapshot: it is null both before anything was restored and after clear, so
     * callers cannot tell those cases apart here.
     */
    val value: List<UserConsent>?
        get() = when (val state = _state.value) {
            is CacheValue.Stored -> state.consents
            is CacheValue.Cleared -> null
            null -> null
        }

    /**
     * filterNotNull drops only the empty start, so collectors wait until init or a later call sets
     * a value; because the source is a state flow, an equal value set again is not re-emitted.
     */
    val data: Flow<List<UserConsent>?> = _state
        .filterNotNull()
        .map { cacheValue ->
            when (cacheValue) {
                is CacheValue.Stored -> cacheValue.consents
                is CacheValue.Cleared -> null
            }
        }

    /**
     * Every key is marked deprecated, which is why the class suppresses DEPRECATION warnings.
     */
    private companion object {
        @Deprecated("These keys are deprecated.")
        const val CACHE_KEY = "tracking-consents"
        @Deprecated("These keys are deprecated.")
        const val TIMESTAMP_KEY = "tracking-consents-timestamp"
        @Deprecated("These keys are deprecated.")
        const val CACHE_STATE_KEY = "tracking-consents-state"
    }

    init {
        val state = keyValueStorage.getString(CACHE_STATE_KEY)
        // Any marker other than STORED or CLEARED, including a missing one, leaves cacheValue
        // null.
        val typedState = ConsentsCacheState.fromOrNull(state)

        val context = mapOf(
            "consents_cache_key" to state,
            "consents_state_value" to typedState,
        )

        val cacheValue = when (typedState) {
            // Entries that fail to decode are dropped one by one, but a missing set gives null and
            // is then treated as corrupt.
            ConsentsCacheState.STORED -> {
                keyValueStorage
                    .getStringSet(CACHE_KEY)
                    ?.mapNotNull { setEntry ->
                        decodeAsUserConsent(setEntry)
                    }
                    ?.let(CacheValue::Stored)
            }

            // A missing timestamp likewise leaves cacheValue null and leads to the corrupt-cache
            // branch.
            ConsentsCacheState.CLEARED -> keyValueStorage
                .getInstant(TIMESTAMP_KEY)
                ?.let(CacheValue::Cleared)

            else -> null
        }

        when {
            cacheValue != null -> logger.info(
                "Fetched initial consents from cache.",
                context + mapOf(
                    "consents" to cacheValue
                )
            )

            // Reached only when cacheValue is null; no marker at all means nothing was ever saved,
            // so no keys are removed.
            state == null -> logger.warning(
                "User hasn't given consents yet.",
                context
            )

            else -> {
                // A marker exists but its data could not be restored, so all three keys are
                // removed and the next construction takes the no-consent branch.
                logger.warning(
                    "User has given consents before, but the cache is corrupt. Clearing cache…",
                    context
                )
                // Assume that the value is corrupt.
                keyValueStorage.remove(
                    CACHE_KEY,
                    TIMESTAMP_KEY,
                    CACHE_STATE_KEY,
                )
            }
        }

        // May be null here, in which case data emits nothing until store or clear runs.
        _state.value = cacheValue
    }

    /**
     * Replaces existing consents. When existing values have a later timestamp, they are retained.
     */
    fun store(consents: List<UserConsent>): List<UserConsent> {
        val timestamp = now()
        val state = _state.value
        // The previous state decides the merge: null takes the consents as given, Stored merges
        // per consent keeping the later timestamp, and Cleared keeps only consents strictly newer
        // than the clearing instant.
        val updated = when (state) {
            null -> consents
            is CacheValue.Stored -> consents
                .associateBy { it.consent }
                .let { providedValues ->
                    val existingValues = state.consents.associateBy { it.consent }

                    // For one key, existing at time 10 and provided at 5 keeps the existing entry,
                    // provided at 20 replaces it, and a key present on only one side passes
                    // through.
                    fun merge(key: Consent) = when (val provided = providedValues[key]) {
                        // The provided map of consents didn't contain this key, use existing value.
                        null -> existingValues[key]
                        else -> when (val existing = existingValues[key]) {
                            // Key didn't exist before, use provided value.
                            null -> provided
                            // Both provided and existing values are present, compare timestamps.
                            else -> when (provided.timestamp.laterThan(existing.timestamp)) {
                                // Provided timestamp was later, use the provided value.
                                true -> provided
                                // Timestamps are equal, so nothing has changed.
                                // Provided timestamp was earlier, use the existing value.
                                else -> existing
                            }
                        }
                    }

                    // Walking Consent.entries gives at most one entry per consent in enum order;
                    // duplicate consents in the argument collapse to the last one through
                    // associateBy.
                    Consent.entries.mapNotNull(::merge)
                }

            is CacheValue.Cleared -> state.timestamp
                .let { cleared ->
                    consents.filter { provided ->
                        provided.timestamp.laterThan(cleared)
                    }
                }

        }
        // All three keys are rewritten so init can restore this Stored value; the timestamp is the
        // store time, and init does not read it for STORED.
        keyValueStorage.setStringSet(CACHE_KEY, updated.map(::encodeAsString).toSet())
        keyValueStorage.setInstant(TIMESTAMP_KEY, timestamp)
        keyValueStorage.setString(CACHE_STATE_KEY, ConsentsCacheState.STORED.toString())
        _state.value = CacheValue.Stored(updated)
        logger.info(
            "Stored updated user consents in cache.",
            mapOf(
                "updated_state" to ConsentsCacheState.STORED,
                "previous_state" to state,
                "provided_consents" to consents,
                "updated_consents" to updated,
                "timestamp" to timestamp
            )
        )
        // Returns the merged list, which can differ from the argument.
        return updated
    }

    /**
     * Removes all consents and sets the [CacheValue.Cleared] state.
     */
    fun clear() {
        val timestamp = now()
        // The previous marker is read from storage only for logging.
        val state = keyValueStorage.getString(CACHE_STATE_KEY)
        keyValueStorage.remove(CACHE_KEY)
        // This instant becomes the cutoff a later store call applies to provided consents.
        keyValueStorage.setInstant(TIMESTAMP_KEY, timestamp)
        keyValueStorage.setString(CACHE_STATE_KEY, ConsentsCacheState.CLEARED.toString())
        _state.value = CacheValue.Cleared(timestamp)
        logger.info(
            "Cleared user consents in cache.",
            mapOf(
                "updated_state" to ConsentsCacheState.CLEARED,
                "previous_state" to state,
                "timestamp" to timestamp
            )
        )
    }
}
