/*
 * Resolves GetSparklineSensorValuesUseCase through Koin when invoked; construction does no lookup,
 * so a missing definition surfaces only on the first call.
 */
package com.cymetor.app.ui.screen.devices

@PublishedApi
internal class GetSparklineSensorValuesUseCaseProvider(
    @PublishedApi internal val component: org.koin.core.component.KoinComponent,
    @PublishedApi internal val qualifier: org.koin.core.qualifier.Qualifier?,
    @PublishedApi internal val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cymetor.shared.usecase.GetSparklineSensorValuesUseCase {
    override fun invoke(): com.cymetor.shared.usecase.GetSparklineSensorValuesUseCase {
        val compScope = (component as? org.koin.core.component.KoinScopeComponent)?.scope
        val scope = compScope ?: component.getKoin().scopeRegistry.rootScope
        // The qualifier and parameters go to Koin as given, and null means the default definition
        // with no injected parameters.
        return scope.get<com.cymetor.shared.usecase.GetSparklineSensorValuesUseCase>(
            qualifier,
            parameters,
        )
    }
}
