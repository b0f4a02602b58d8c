/*
 * Holds four composable lambdas, each showing FeatureOnboardingScreen with one page from
 * onboardingPages (indices 0 to 3), a FeatureOnboardingViewModel and the AIR_PURIFIER_INTRODUCTION
 * feature. Because they are vals of an object, each lambda is created once and reused.
 */
package com.cymetor.app.ui.screen.control.airPurifier

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.screen.featureOnboarding.FeatureOnboardingScreen
import com.cymetor.app.ui.screen.featureOnboarding.FeatureOnboardingViewModel
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.feature.FeatureOnboarding

/**
 * ComposableSingletons class to cache Composables and provide access to them via singletons.
 */
internal object `ComposableSingletons$AirPurifierOnboardingScreenKt` {
  /**
   * Keep copies of all Composables declared in this file.
   */
  internal val `lambda$1695553602`: @Composable () -> Unit = @Composable {
    // Each run of this body builds a new FeatureOnboardingViewModel, and nothing here remembers it
    // across recompositions.
    FeatureOnboardingScreen(listOf(onboardingPages[0]), FeatureOnboardingViewModel(), listOf(FeatureOnboarding.AIR_PURIFIER_INTRODUCTION), noOpFunction())
  }

  internal val `lambda$762199265`: @Composable () -> Unit = @Composable {
    // Only the page index differs between the four lambdas.
    FeatureOnboardingScreen(listOf(onboardingPages[1]), FeatureOnboardingViewModel(), listOf(FeatureOnboarding.AIR_PURIFIER_INTRODUCTION), noOpFunction())
  }

  internal val `lambda$_171155072`: @Composable () -> Unit = @Composable {
    FeatureOnboardingScreen(listOf(onboardingPages[2]), FeatureOnboardingViewModel(), listOf(FeatureOnboarding.AIR_PURIFIER_INTRODUCTION), noOpFunction())
  }

  /**
   * onboardingPages must hold at least four entries, or indexing it throws
   * IndexOutOfBoundsException when this lambda runs.
   */
  internal val `lambda$_1104509409`: @Composable () -> Unit = @Composable {
    FeatureOnboardingScreen(listOf(onboardingPages[3]), FeatureOnboardingViewModel(), listOf(FeatureOnboarding.AIR_PURIFIER_INTRODUCTION), noOpFunction())
  }
}
