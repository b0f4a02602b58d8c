/*
 * Tracks onboarding progress for each feature. The highest acknowledged version of a feature is
 * stored as a Long in KeyValueStorage, keyed by the feature's string form. The one feature
 * currently on screen is held only in memory. getState checks that in-memory slot first and then
 * compares the stored version with the requested one. setState writes or removes the stored
 * version and clears the slot once the feature is finished. The slot is set only by setState with
 * PRESENTING, so getState reports PRESENTING only after that call.
 */
package com.cymetor.shared.feature

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.storage.KeyValueStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class FeatureOnboardingManagerImpl: FeatureOnboardingManager, KoinComponent {
    private val logger = Logger("FeatureOnboardingManager")
    private val keyValueStorage: KeyValueStorage = get()
    /**
     * Holds at most one feature, so marking a second feature PRESENTING replaces the first; it is
     * not persisted.
     */
    private var presenting: FeatureOnboarding? = null

    override fun isAnyPresenting(): Boolean {
        return presenting != null
    }

    override fun getState(
        feature: FeatureOnboarding,
        version: Long
    ): FeatureOnboardingState {
        val ctx = mapOf(
            "feature_onboarding" to feature,
            "feature_version" to version
        )

        // The in-memory check runs before the storage lookup, so a feature on screen reads
        // PRESENTING whatever version is stored.
        if(presenting == feature) {
            logger.info("The feature is already being presented to the user.", ctx)

            return FeatureOnboardingState.PRESENTING
        }

        // For example, with 2 stored, requesting 3 gives PREVIOUSLY_PRESENTED and requesting 2 or
        // 1 gives PRESENTED; with nothing stored the result is NOT_PRESENTED.
        return when(val previous = keyValueStorage.getLong(feature.toString())) {
            null -> FeatureOnboardingState.NOT_PRESENTED
            else -> when {
                previous < version -> FeatureOnboardingState.PREVIOUSLY_PRESENTED
                else -> FeatureOnboardingState.PRESENTED
            }
        }
    }

    override fun setState(
        feature: FeatureOnboarding,
        version: Long,
        state: FeatureOnboardingState
    ) {
        val key = feature.toString()
        // Read before any write, so the branches below and the log context see the value as it
        // was.
        val previous = keyValueStorage.getLong(key)
        val ctx = mapOf(
            "feature_onboarding" to feature,
            "feature_version" to version,
            "feature_state" to state,
            "feature_previous_version" to previous
        )

        when(state) {
            FeatureOnboardingState.NOT_PRESENTED -> {
                when {
                    previous == null -> {
                        keyValueStorage.remove(key)

                        logger.info("Removed feature from persistent layer.", ctx)
                    }
                    // Guards against resetting a newer record: with 5 stored, resetting version 3
                    // keeps it, while resetting 3 or 5 removes it; the presenting slot below is
                    // cleared in every branch.
                    previous > version -> {
                        logger.warning("Feature's persisted version is newer than requested one; persistence layer unaffected.", ctx)
                    }
                    else -> {
                        keyValueStorage.remove(key)

                        logger.info("Removed feature from persistent layer.", ctx)
                    }
                }

                if(presenting == feature) {
                    presenting = null
                }
            }
            FeatureOnboardingState.PRESENTING -> {
                presenting = feature

                logger.info("Feature is already being presented to the user; persistence layer unaffected.")
            }
            FeatureOnboardingState.PRESENTED -> {
                when {
                    previous == null -> {
                        keyValueStorage.setLong(key, version)
                    }
                    // Only strictly newer versions are written: with 2 stored, version 2 or 1 logs
                    // a warning and returns early, skipping the slot clear below, while version 3
                    // overwrites.
                    previous >= version -> {
                        logger.warning("Cannot persist an older version of the feature.", ctx)
                        return
                    }
                    else -> {
                        keyValueStorage.setLong(key, version)
                    }
                }

                if(presenting == feature) {
                    presenting = null
                }
            }
            // This state is only ever derived by getState, so it is rejected and nothing changes.
            FeatureOnboardingState.PREVIOUSLY_PRESENTED -> {
                logger.warning("This state cannot be used persisted.", ctx)
                return
            }
        }
    }
}
