/*
 * Fetches an EventTracker from Koin on each invocation, so the lookup happens at call time rather
 * than when this object is created.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import com.cymetor.analytics.EventTracker
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class EventTrackerInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> EventTracker {

    /**
     * Scoped components use their own scope, and all others use the root scope of their Koin
     * instance.
     */
    override fun invoke(): EventTracker =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(EventTracker::class, qualifier, parameters)
}
