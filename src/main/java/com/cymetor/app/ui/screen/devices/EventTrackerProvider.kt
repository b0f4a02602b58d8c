/*
 * Returns the EventTracker bound in Koin when invoked, searching the component's own scope or else
 * the root scope.
 */
package com.cymetor.app.ui.screen.devices

@PublishedApi
internal class EventTrackerProvider(
    @PublishedApi internal val component: org.koin.core.component.KoinComponent,
    @PublishedApi internal val qualifier: org.koin.core.qualifier.Qualifier?,
    @PublishedApi internal val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cymetor.analytics.EventTracker {
    override fun invoke(): com.cymetor.analytics.EventTracker {
        val compScope = (component as? org.koin.core.component.KoinScopeComponent)?.scope
        val scope = compScope ?: component.getKoin().scopeRegistry.rootScope
        // The parameters lambda, if given, is handed to Koin unevaluated for it to call during
        // resolution.
        return scope.get<com.cymetor.analytics.EventTracker>(
            qualifier,
            parameters,
        )
    }
}
