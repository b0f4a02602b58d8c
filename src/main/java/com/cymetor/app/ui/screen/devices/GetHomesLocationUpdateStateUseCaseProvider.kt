/*
 * Defers resolution of GetHomesLocationUpdateStateUseCase to call time: the stored component
 * decides which Koin scope is searched, and the qualifier and parameters pass through unchanged.
 */
package com.cymetor.app.ui.screen.devices

@PublishedApi
internal class GetHomesLocationUpdateStateUseCaseProvider(
    @PublishedApi internal val component: org.koin.core.component.KoinComponent,
    @PublishedApi internal val qualifier: org.koin.core.qualifier.Qualifier?,
    @PublishedApi internal val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cymetor.shared.usecase.GetHomesLocationUpdateStateUseCase {
    override fun invoke(): com.cymetor.shared.usecase.GetHomesLocationUpdateStateUseCase {
        // The as? cast yields null for components that do not implement KoinScopeComponent, which
        // sends them to the root scope.
        val compScope = (component as? org.koin.core.component.KoinScopeComponent)?.scope
        val scope = compScope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<com.cymetor.shared.usecase.GetHomesLocationUpdateStateUseCase>(
            qualifier,
            parameters,
        )
    }
}
