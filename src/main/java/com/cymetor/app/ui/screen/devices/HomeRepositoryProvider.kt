/*
 * Provides HomeRepository from Koin on demand, choosing the component's scope when it is a
 * KoinScopeComponent and the root scope otherwise.
 */
package com.cymetor.app.ui.screen.devices

@PublishedApi
internal class HomeRepositoryProvider(
    @PublishedApi internal val component: org.koin.core.component.KoinComponent,
    @PublishedApi internal val qualifier: org.koin.core.qualifier.Qualifier?,
    @PublishedApi internal val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cymetor.shared.domain.HomeRepository {
    override fun invoke(): com.cymetor.shared.domain.HomeRepository {
        val compScope = (component as? org.koin.core.component.KoinScopeComponent)?.scope
        val scope = compScope ?: component.getKoin().scopeRegistry.rootScope
        // Resolution failures, such as a missing HomeRepository definition, are thrown from here
        // to the caller.
        return scope.get<com.cymetor.shared.domain.HomeRepository>(
            qualifier,
            parameters,
        )
    }
}
