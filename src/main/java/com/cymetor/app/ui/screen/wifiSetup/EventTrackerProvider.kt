/*
 * Resolves an EventTracker from Koin each time it is invoked, so it can be held as a zero-argument
 * function. The lookup uses the component's own scope when it has one, and otherwise the root
 * scope.
 */
package com.cymetor.app.ui.screen.wifiSetup

import com.cymetor.analytics.EventTracker
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class EventTrackerProvider(
        private val component: KoinComponent,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : Function0<EventTracker> {
    override operator fun invoke(): EventTracker =
        component.run {
            if (this is KoinScopeComponent) {
                scope
            } else {
                // Components that are not a KoinScopeComponent fall back to the global root scope,
                // and the qualifier and parameters pass through unchanged.
                getKoin().scopeRegistry.rootScope
            }
        }.get(qualifier = qualifier, parameters = parameters)
}
