/*
 * Supplies NetworkObserver by a Koin lookup at call time, searching the component's scope or else
 * the root scope with the stored qualifier and parameters.
 */
package com.cymetor.app.ui.screen.devices

@PublishedApi
internal class NetworkObserverProvider(
    @PublishedApi internal val component: org.koin.core.component.KoinComponent,
    @PublishedApi internal val qualifier: org.koin.core.qualifier.Qualifier?,
    @PublishedApi internal val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cymetor.shared.network.NetworkObserver {
    override fun invoke(): com.cymetor.shared.network.NetworkObserver {
        val compScope = (component as? org.koin.core.component.KoinScopeComponent)?.scope
        val scope = compScope ?: component.getKoin().scopeRegistry.rootScope
        // Koin throws here if no definition matches the type and qualifier.
        return scope.get<com.cymetor.shared.network.NetworkObserver>(
            qualifier,
            parameters,
        )
    }
}
