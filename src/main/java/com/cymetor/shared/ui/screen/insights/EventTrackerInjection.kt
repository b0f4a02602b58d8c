
package com.cymetor.shared.ui.screen.insights

import com.cymetor.analytics.EventTracker

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [EventTracker] from the component's own scope when it is a
 * [KoinScopeComponent], otherwise from the Koin root scope.
 */
class EventTrackerInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> EventTracker {
    override fun invoke(): EventTracker {
        // A KoinScopeComponent looks in its own scope; other components only reach definitions in
        // the root scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Koin throws if no EventTracker matches the qualifier; parameters go to that definition.
        return scope.get(
            clazz = EventTracker::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
