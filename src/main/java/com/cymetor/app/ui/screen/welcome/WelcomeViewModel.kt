/*
 * Records analytics for the welcome screen and routes the user to the single authentication
 * destination, tagging the navigation with whether login or registration was chosen. The tracker
 * and network observer come from Koin injection.
 */
package com.cymetor.app.ui.screen.welcome

import androidx.lifecycle.ViewModel
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.WelcomeLoginStartEvent
import com.cymetor.analytics.data.ScreenUrl
import com.cymetor.analytics.events.ScreenViewEvent
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.account.AuthenticationType
import com.cymetor.shared.network.NetworkObserver
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WelcomeViewModel : ViewModel(), KoinComponent {
    /**
     * Must be assigned before either click handler runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var router: Router
    private val eventTracker: EventTracker by inject()
    internal val networkObserver: NetworkObserver by inject()

    private val destination by lazy { Destination.AUTHENTICATION }

    fun onScreenView() = eventTracker.track(ScreenViewEvent(ScreenUrl.WELCOME))

    fun onLogInClicked() {
        eventTracker.track(WelcomeLoginStartEvent)
        router.goTo(
            destination,
            listOf(Destination.Argument.AUTHENTICATION_TYPE to AuthenticationType.LOGIN),
        )
    }

    /**
     * Unlike the login path, this sends no analytics event before navigating.
     */
    fun onGetStartedClicked() {
        router.goTo(
            destination,
            listOf(Destination.Argument.AUTHENTICATION_TYPE to AuthenticationType.REGISTRATION),
        )
    }
}
