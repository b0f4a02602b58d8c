package com.cymetor.shared.feature

import kotlinx.datetime.Instant

/**
 * If this emits, then the [FeatureFlagsManager] has applied the newly changed [FeatureFlag]'s.
 */
data class FeatureFlagsUpdate(val stamp: Instant)
