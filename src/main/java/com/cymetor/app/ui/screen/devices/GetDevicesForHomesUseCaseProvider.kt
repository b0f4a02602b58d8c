/*
 * Provides GetDevicesForHomesUseCase from Koin only when invoked, so the dependency is located at
 * call time rather than when this object is built.
 */
package com.cymetor.app.ui.screen.devices

@PublishedApi
internal class GetDevicesForHomesUseCaseProvider(
    @PublishedApi internal val component: org.koin.core.component.KoinComponent,
    @PublishedApi internal val qualifier: org.koin.core.qualifier.Qualifier?,
    @PublishedApi internal val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cymetor.shared.usecase.GetDevicesForHomesUseCase {
    override fun invoke(): com.cymetor.shared.usecase.GetDevicesForHomesUseCase {
        val compScope = (component as? org.koin.core.component.KoinScopeComponent)?.scope
        // The root scope of the component's Koin instance is the fallback for components without
        // their own scope.
        val scope = compScope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<com.cymetor.shared.usecase.GetDevicesForHomesUseCase>(
            qualifier,
            parameters,
        )
    }
}
