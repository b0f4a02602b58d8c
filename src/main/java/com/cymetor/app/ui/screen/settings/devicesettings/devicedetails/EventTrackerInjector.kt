/*
 * A deferred lookup of the EventTracker. Each invoke resolves it from the component's own Koin
 * scope, or from the root scope, using the stored qualifier and parameters.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import com.cymetor.analytics.EventTracker
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

public class EventTrackerInjector(
    private val pComponent: KoinComponent,
    private val pQualifier: Qualifier?,
    private val pParameters: (() -> ParametersHolder)?,
) : () -> EventTracker {

    override fun invoke(): EventTracker {
        // The type check is repeated on every call; no resolved scope or instance is cached in
        // this object.
        val koinScope = if (pComponent is KoinScopeComponent) {
            pComponent.scope
        } else {
            // Components without their own scope resolve from the root scope
            pComponent.getKoin().scopeRegistry.rootScope
        }

        return koinScope.get(EventTracker::class, pQualifier, pParameters)
    }
}
