/*
 * Turns a Koin lookup of GetDevicesSensorValuesUseCase into a () -> function: each call finds the
 * scope, then resolves the type with the stored qualifier and parameters.
 */
package com.cymetor.app.ui.screen.devices

@PublishedApi
internal class GetDevicesSensorValuesUseCaseProvider(
    @PublishedApi internal val component: org.koin.core.component.KoinComponent,
    @PublishedApi internal val qualifier: org.koin.core.qualifier.Qualifier?,
    @PublishedApi internal val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cymetor.shared.usecase.GetDevicesSensorValuesUseCase {
    override fun invoke(): com.cymetor.shared.usecase.GetDevicesSensorValuesUseCase {
        // Scoped components search their own scope first, while others yield null and use the root
        // scope.
        val compScope = (component as? org.koin.core.component.KoinScopeComponent)?.scope
        val scope = compScope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<com.cymetor.shared.usecase.GetDevicesSensorValuesUseCase>(
            qualifier,
            parameters,
        )
    }
}
