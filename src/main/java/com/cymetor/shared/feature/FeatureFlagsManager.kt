/*
 * Defines a base class for feature-flag lookups and Flow helpers that re-read flags after each
 * update. Subclasses supply `isEnabled` and `getVariant` and call `onReady` and `onUpdated`. The
 * suspending query methods wait on an internal readiness flag up to a timeout before reading a
 * flag. The extension functions collect `latestUpdate` to re-read flags. The offline-aware helpers
 * store each online value in `KeyValueStorage` under the flag name and read it back while
 * disconnected.
 */
package com.cymetor.shared.feature

import com.cymetor.shared.Platform
import kotlin.time.Duration
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.storage.KeyValueStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

abstract class FeatureFlagsManager {
    @Deprecated(
        message = "Calling this before the manager has connected upstream and downloaded the latest values of the feature flag may return false. Please use [query] or [queryEnabled] whenever possible.",
        replaceWith = ReplaceWith(expression = "queryEnabled")
    )
    abstract fun isEnabled(featureFlag: FeatureFlag): Boolean

    @Deprecated(
        message = "Calling this before the manager has connected upstream and downloaded the latest values of the feature flag may return false. Please use [queryVariant] whenever possible.",
        replaceWith = ReplaceWith(expression = "queryEnabled")
    )
    abstract fun getVariant(featureFlag: FeatureFlag): FeatureFlagVariant

    val userEmailKey = "userEmail"
    val versionNumberKey = "versionNumber"
    val buildNumberKey = "buildNumber"
    val platformKey = "platform"

    abstract val versionNumberValue: String
    abstract val buildNumberValue: String
    val platformValue by lazy { Platform.name }

    /**
     * Starts at `Instant.DISTANT_PAST` so collectors of `latestUpdate` get one emission at once,
     * before any `onUpdated` call.
     */
    private val _latestUpdate: MutableStateFlow<FeatureFlagsUpdate> = MutableStateFlow(
        value = FeatureFlagsUpdate(
            stamp = Instant.DISTANT_PAST
        )
    )
    internal val latestUpdate: StateFlow<FeatureFlagsUpdate> = _latestUpdate

    /**
     * The shown code only moves this from false to true and never resets it.
     */
    private val isReady = MutableStateFlow(false)
    private val isUpdated = MutableStateFlow(false)

    /**
     * An override that skips `super.onReady()` leaves `isReady` false, so every query waits out
     * its timeout.
     */
    open fun onReady() {
        isReady.value = true
    }

    /**
     * Each call stores a fresh clock stamp, so the `StateFlow` normally sees a new value and wakes
     * collectors of `latestUpdate`.
     */
    open fun onUpdated() {
        _latestUpdate.value = FeatureFlagsUpdate(
            stamp = Clock.System.now()
        )
        isUpdated.value = true
    }

    open suspend fun query(
        featureFlag: FeatureFlag
    ): FeatureFlagState = query(
        featureFlag = featureFlag,
        timeout = FeatureFlagsManagerConfig.queryTimeout
    )

    /**
     * If `onReady` has not run within `timeout`, `runWhenReady` returns null and the result is
     * `UNAVAILABLE`. For example, with the default 15 seconds and no readiness, the call suspends
     * 15 s and then returns `UNAVAILABLE`.
     */
    suspend fun query(
        featureFlag: FeatureFlag,
        timeout: Duration
    ): FeatureFlagState = when (
        runWhenReady(
            timeout = timeout,
            block = { isEnabled(featureFlag) }
        )
    ) {
        true -> FeatureFlagState.ENABLED
        false -> FeatureFlagState.DISABLED
        null -> FeatureFlagState.UNAVAILABLE
    }

    suspend fun queryVariant(
        featureFlag: FeatureFlag
    ): FeatureFlagVariant = queryVariant(
        featureFlag = featureFlag,
        timeout = FeatureFlagsManagerConfig.queryTimeout
    )

    suspend fun queryVariant(
        featureFlag: FeatureFlag,
        timeout: Duration
    ): FeatureFlagVariant = runWhenReady(
        timeout = timeout,
        block = { getVariant(featureFlag) }
    ) ?: FeatureFlagVariant.Unavailable

    /**
     * A timeout yields false, so callers cannot tell "not ready" apart from "disabled"; use
     * `query` when that matters.
     */
    suspend fun queryEnabled(
        featureFlag: FeatureFlag
    ): Boolean = runWhenReady(
        timeout = FeatureFlagsManagerConfig.queryTimeout,
        block = { isEnabled(featureFlag) }
    ) ?: false

    // Waits until the manager is ready, then evaluates block; returns null on timeout.
    private suspend fun <T> runWhenReady(
        timeout: Duration,
        block: () -> T
    ): T? = withTimeoutOrNull(timeout) {
        // Because `isReady` is a `StateFlow`, `filter` passes at once if it is already true.
        // `block` runs once, on the first true value. `withTimeoutOrNull` turns an expired wait
        // into null.
        isReady
            .filter { it }
            .map { block() }
            .firstOrNull()
    }

    abstract suspend fun setUserData(userId: String?, userEmail: String?)
    abstract suspend fun clearUserContext()
}

/**
 * Listen for updates of a specific [FeatureFlag]
 */
fun FeatureFlagsManager.isFeatureEnabled(featureFlag: FeatureFlag): Flow<Boolean> = flow {
    // Runs on every `latestUpdate` value, including the initial `DISTANT_PAST` one, and does not
    // wait for `isReady`.
    latestUpdate.collect {
        emit(isEnabled(featureFlag))
    }
}

/**
 * Listen for updates of a specific [FeatureFlag]. If offline use the last known value for that specific [FeatureFlag].
 * If no cached value exists, then this will simply emit whatever value is returned by default "offline".
 */
fun FeatureFlagsManager.isFeatureEnabledCachedIfOffline(featureFlag: FeatureFlag, storage: KeyValueStorage, networkObserver: NetworkObserver): Flow<Boolean> {

    suspend fun FlowCollector<Boolean>.emitOfflineEnabled() {
        // With no stored value, the current `isEnabled` result is used as the default.
        val isEnabled: Boolean = storage.getBoolean(featureFlag.flagName, defaultValue = isEnabled(featureFlag))
        return emit(isEnabled)
    }

    suspend fun FlowCollector<Boolean>.emitOnlineEnabled(isOnline: Boolean, isEnabled: Boolean) {
        if (isOnline) {
            storage.setBoolean(featureFlag.flagName, isEnabled)
            emit(isEnabled)
        } else {
            emitOfflineEnabled()
        }
    }

    return flow {
        // `combine` emits only after both sources have emitted once, then again whenever either
        // changes. Online pairs overwrite the cache before emitting; offline pairs emit the cached
        // value.
        combine(networkObserver.stateNotifier.map { it.isConnected() }, isFeatureEnabled(featureFlag)) { isOnline, isEnabled -> Pair(isOnline, isEnabled) }.collect {
            emitOnlineEnabled(it.first, it.second)
        }
    }
}

/**
 * Get the cached value for that specific [FeatureFlag]. If no cached value exists, then use the default value provided by [FeatureFlagsManager].
 * This however requires that the [NetworkObserver] are used to make sure we are offline.
 * If online, then it'll always use the default value provided by [FeatureFlagsManager]
 */
fun FeatureFlagsManager.isEnabledCachedIfOffline(featureFlag: FeatureFlag, storage: KeyValueStorage, networkObserver: NetworkObserver): Boolean {
    // Each connected call rewrites the cache, so the offline branch returns the value from the
    // last connected call.
    return if (networkObserver.currentState.isConnected()) {
        val isEnabled = isEnabled(featureFlag)
        storage.setBoolean(featureFlag.flagName, isEnabled)
        isEnabled
    } else {
        storage.getBoolean(featureFlag.flagName, defaultValue = isEnabled(featureFlag))
    }
}
