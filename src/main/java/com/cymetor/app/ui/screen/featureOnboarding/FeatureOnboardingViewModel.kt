/*
 * Handles closing a feature onboarding flow. The close call first tracks the page's analytics
 * event, tagged with the page index, and then marks every listed feature as PRESENTED through the
 * injected manager inside a coroutine on viewModelScope.
 */
package com.cymetor.app.ui.screen.featureOnboarding

import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.FeatureOnboardingPageEvent
import com.cymetor.mvvm.ViewModel
import com.cymetor.shared.feature.FeatureOnboarding
import com.cymetor.shared.feature.FeatureOnboardingManager
import com.cymetor.shared.feature.FeatureOnboardingState
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FeatureOnboardingViewModel : ViewModel(), KoinComponent {
    /**
     * Koin resolves this lazily on first access, so a missing binding fails only when a close is
     * first handled.
     */
    private val featureOnboardingManager: FeatureOnboardingManager by inject()
    private val eventTracker: EventTracker by inject()

    fun onCloseButtonClicked(
        features: List<FeatureOnboarding>,
        trackingEvent: FeatureOnboardingPageEvent,
        pageIndex: Int
    ) {
        eventTracker.track(trackingEvent.with(pageIndex))
        setFeatureOnboarded(features)
    }

    private fun setFeatureOnboarded(features: List<FeatureOnboarding>) {
        // The state writes run asynchronously, so onCloseButtonClicked returns before they are
        // saved. An empty list still launches a coroutine, which does nothing.
        viewModelScope.launch {
            features.forEach { feature ->
                featureOnboardingManager.setState(feature, state = FeatureOnboardingState.PRESENTED)
            }
        }
    }
}
