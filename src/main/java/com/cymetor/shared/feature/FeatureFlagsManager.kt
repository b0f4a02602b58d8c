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

/**
 * Queries suspend until onReady marks the manager ready, then read flags through isEnabled or
 * getVariant, giving up after a timeout.
 */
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
     * Starts at the distant past so the first onUpdated timestamp is always later than the initial
     * value.
     */
    private val _latestUpdate: MutableStateFlow<FeatureFlagsUpdate> = MutableStateFlow(
        value = FeatureFlagsUpdate(
            instant = Instant.DISTANT_PAST
        )
    )
    internal val latestUpdate: StateFlow<FeatureFlagsUpdate> = _latestUpdate

    private val isReady = MutableStateFlow(false)
    private val isUpdated = MutableStateFlow(false)

    /**
     * Overrides must call super; otherwise isReady stays false and every query waits out its full
     * timeout.
     */
    open fun onReady() {
        isReady.value = true
    }

    open fun onUpdated() {
        _latestUpdate.value = FeatureFlagsUpdate(
            instant = Clock.System.now()
        )
        isUpdated.value = true
    }

    open suspend fun query(
        featureFlag: FeatureFlag
    ): FeatureFlagState = query(
        featureFlag = featureFlag,
        timeout = FeatureFlagsManagerConfig.queryTimeout
    )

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
     * A timeout also yields false, so callers cannot tell it apart from a disabled flag; use query
     * when that matters.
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
        // Nothing here sets isReady back to false, so after the first onReady the block runs
        // without waiting.
        isReady
            .filter { it }
            .map { block() }
            .firstOrNull()
    }

    abstract suspend fun setUserData(userId: String, userEmail: String)
    abstract suspend fun clearUserContext()
}
