
/*
 * Resolves an EventTracker from Koin at invoke time rather than at construction, passing the
 * stored qualifier and parameter factory to the lookup.
 */
package com.cymetor.shared.usecase

import com.cymetor.analytics.EventTracker
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class EventTrackerProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<EventTracker> {
    override fun invoke(): EventTracker {
        // Picks the component's scope when it is scoped, otherwise the root scope.
        return component
            .let { if (it is KoinScopeComponent) it.scope else component.getKoin().scopeRegistry.rootScope }
            .get(EventTracker::class, qualifier, parameters)
    }
}
