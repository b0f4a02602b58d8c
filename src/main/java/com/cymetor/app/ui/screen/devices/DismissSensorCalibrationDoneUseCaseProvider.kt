/*
 * Lazily provides DismissSensorCalibrationDoneUseCase: the constructor only stores the Koin
 * component, qualifier and parameter factory, and invoke() performs the resolution each time.
 */
package com.cymetor.app.ui.screen.devices

@PublishedApi
internal class DismissSensorCalibrationDoneUseCaseProvider(
    @PublishedApi internal val component: org.koin.core.component.KoinComponent,
    @PublishedApi internal val qualifier: org.koin.core.qualifier.Qualifier?,
    @PublishedApi internal val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> com.cymetor.shared.usecase.DismissSensorCalibrationDoneUseCase {
    override fun invoke(): com.cymetor.shared.usecase.DismissSensorCalibrationDoneUseCase {
        // Null unless the component implements KoinScopeComponent, in which case its scope is
        // searched first.
        val compScope = (component as? org.koin.core.component.KoinScopeComponent)?.scope
        val scope = compScope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<com.cymetor.shared.usecase.DismissSensorCalibrationDoneUseCase>(
            qualifier,
            parameters,
        )
    }
}
