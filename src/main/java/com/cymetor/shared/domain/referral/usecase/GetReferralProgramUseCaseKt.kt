/*
 * Names the feature flag that gates fetching the referral program in this package.
 */
package com.cymetor.shared.domain.referral.usecase

import com.cymetor.shared.feature.FeatureFlag

internal val FEATURE_FLAG: FeatureFlag = FeatureFlag.ENABLE_REFERRAL
