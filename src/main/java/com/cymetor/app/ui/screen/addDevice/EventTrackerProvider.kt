/*
 * Supplies an EventTracker from Koin on each call, with the stored qualifier and parameters. It
 * looks the tracker up in the component's scope if it has one and in the root scope if not.
 */
package com.cymetor.app.ui.screen.addDevice

import com.cymetor.analytics.EventTracker
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class EventTrackerProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> EventTracker {
    override fun invoke(): EventTracker {
        val scope = component.let {
            if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope
        }
        return scope.get(EventTracker::class, qualifier, parameters)
    }
}
