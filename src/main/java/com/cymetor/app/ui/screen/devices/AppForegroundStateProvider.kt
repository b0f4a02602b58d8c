/*
 * Resolves an AppForegroundState from Koin each time it is invoked, so callers can hold this
 * function object and fetch the dependency lazily.
 */
package com.cymetor.app.ui.screen.devices

@PublishedApi
internal class AppForegroundStateProvider(
    @PublishedApi internal val component: org.koin.core.component.KoinComponent,
    @PublishedApi internal val qualifier: org.koin.core.qualifier.Qualifier?,
    @PublishedApi internal val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cymetor.shared.ui.AppForegroundState {
    override fun invoke(): com.cymetor.shared.ui.AppForegroundState {
        // A scoped component's own scope wins, and a plain KoinComponent yields null here.
        val compScope = (component as? org.koin.core.component.KoinScopeComponent)?.scope
        val scope = compScope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<com.cymetor.shared.ui.AppForegroundState>(
            qualifier,
            parameters,
        )
    }
}
