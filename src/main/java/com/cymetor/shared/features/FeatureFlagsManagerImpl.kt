/*
 * Wraps an Unleash Android client for feature flag lookups. The first setUserData call creates the
 * client with a context of user id, email, app version, build number and platform. Later calls
 * only replace that context. clearUserContext closes the client, so the next setUserData builds a
 * new one. Until a client exists, isEnabled returns false and getVariant returns Unavailable.
 * Readiness and state-change events from the client are forwarded to the base class's onReady and
 * onUpdated hooks.
 */
package com.cymetor.shared.features

import android.content.Context
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.Platform
import com.cymetor.shared.feature.FeatureFlag
import com.cymetor.shared.feature.FeatureFlagVariant
import com.cymetor.shared.feature.FeatureFlagsManager
import com.cymetor.shared.feature.FeatureFlagsManagerConfig
import io.getunleash.android.DefaultUnleash
import io.getunleash.android.Unleash
import io.getunleash.android.UnleashConfig
import io.getunleash.android.data.UnleashContext
import io.getunleash.android.events.UnleashReadyListener
import io.getunleash.android.events.UnleashStateListener

/**
 * Variant name checked in getVariant for a flag that is on but has no variant; the name is
 * compared after upper-casing.
 */
private const val VARIANT_DISABLED = "DISABLED"

class FeatureFlagsManagerImpl(private val context: Context) : FeatureFlagsManager() {
    /**
     * Null before the first setUserData and after clearUserContext; every lookup treats null as
     * having no flag data.
     */
    private var client: Unleash? = null

    private val logger = Logger("FeatureFlagsManager")

    override val versionNumberValue get() = Platform.versionString

    override val buildNumberValue get() = Platform.buildNumber

    @Deprecated(
        "Calling this before the manager has connected upstream and " +
                "downloaded the latest values of the feature flag may return " +
                "false. Please use [query] or [queryEnabled] whenever possible.",
        ReplaceWith("queryEnabled")
    )
    /**
     * Reads the client's locally held result for the flag name; with no client the Elvis operator
     * yields false.
     */
    override fun isEnabled(featureFlag: FeatureFlag): Boolean {
        return client?.isEnabled(featureFlag.flagName) ?: false
    }

    override suspend fun setUserData(userId: String?, userEmail: String?) {

        // Only the first call after construction or after clearUserContext builds a client;
        // delayedInitialization(false) keeps start-up from being deferred, and one listener object
        // serves as both the ready and the state listener.
        if (client == null) {
            client = DefaultUnleash(
                context = context,
                unleashConfig = UnleashConfig.newBuilder("Default")
                    .proxyUrl("https://eu.app.unleash-hosted.com/YOUR_INSTANCE_ID/api/frontend")
                    .clientKey(FeatureFlagsManagerConfig.frontendToken)
                    // Poll and report metrics every 3 hours
                    .pollingStrategy.interval(10_800_000L)
                    .metricsStrategy.interval(10_800_000L)
                    .delayedInitialization(false)
                    .build(),
                unleashContext = createContext(userId, userEmail),
                listeners = listOf(object: UnleashReadyListener, UnleashStateListener {
                    override fun onReady() {
                        logger.info("onReady")
                        // The qualified this is needed because a bare onReady() here would call
                        // this listener's own onReady recursively.
                        this@FeatureFlagsManagerImpl.onReady()
                    }

                    override fun onStateChanged() {
                        logger.info("onStateChanged")
                        // The listener declares no onUpdated, so this call resolves to the
                        // enclosing manager's hook.
                        onUpdated()
                    }
                })
            )
        }
        else{
            // The existing client, with its polling and metrics setup, is kept; only the user
            // context is swapped.
            client?.setContext(createContext(userId, userEmail))
        }

    }

    override suspend fun clearUserContext() {
        // Closing before nulling releases the old client rather than dropping it while it is still
        // open.
        client?.close();
        client = null
    }

    @Deprecated(
        "Calling this before the manager has connected upstream and " +
                "downloaded the latest values of the feature flag may return " +
                "false. Please use [queryVariant] whenever possible.",
        ReplaceWith("queryEnabled")
    )
    override fun getVariant(featureFlag: FeatureFlag): FeatureFlagVariant {
        // The local copy of the nullable property gives a non-null value for the rest of the
        // method.
        val client = client ?: return FeatureFlagVariant.Unavailable

        // Calls this class's isEnabled, which reads the property again rather than the local copy.
        val isEnabled = isEnabled(featureFlag)

        if (isEnabled) {
            val variant = client.getVariant(featureFlag.flagName)
            val ctx = mutableMapOf(
                "feature_flag" to featureFlag,
                "is_enabled" to isEnabled,
                "variant" to variant
            )

            // For example, a variant named "disabled" upper-cases to DISABLED and maps to
            // Unassigned, while "blue" maps to Assigned("blue").
            return if (VARIANT_DISABLED == variant.name.uppercase()) {
                logger.info("Unleash flag is enabled, but it has no variants.", ctx)
                FeatureFlagVariant.Unassigned
            } else {
                logger.info("Unleash flag is enabled and has a variant.", ctx)
                FeatureFlagVariant.Assigned(variant.name)
            }
        } else {
            logger.info(
                "Unleash flag is disabled.",
                mutableMapOf("feature_flag" to featureFlag, "is_enabled" to isEnabled)
            )
        }

        // Reached only when the flag is disabled, because the enabled branch always returns.
        return FeatureFlagVariant.Unassigned
    }

    /**
     * The property keys and platformValue come from the base class; a null userId or userEmail is
     * passed to the builder unchanged.
     */
    private fun createContext(userId: String?, userEmail: String?) =
        UnleashContext.newBuilder()
            .userId(userId)
            .addProperty(versionNumberKey, versionNumberValue)
            .addProperty(buildNumberKey, buildNumberValue)
            .addProperty(platformKey, platformValue)
            .addProperty(userEmailKey, userEmail)
            .build()
}
