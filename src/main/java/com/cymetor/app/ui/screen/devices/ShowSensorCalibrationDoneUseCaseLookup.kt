/*
 * Resolves ShowSensorCalibrationDoneUseCase through Koin on each call, with no caching, so every
 * invoke does a fresh lookup.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.usecase.ShowSensorCalibrationDoneUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ShowSensorCalibrationDoneUseCaseLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ShowSensorCalibrationDoneUseCase {
    /**
     * The root scope of the component's Koin instance is used only when the component is not a
     * KoinScopeComponent; a scoped component resolves from its own scope, with the same qualifier
     * and parameters in both cases.
     */
    override fun invoke(): ShowSensorCalibrationDoneUseCase = (component as? KoinScopeComponent)
        ?.scope
        ?.get<ShowSensorCalibrationDoneUseCase>(
            qualifier = qualifier,
            parameters = parameters,
        )
        ?: component.getKoin().scopeRegistry.rootScope.get<ShowSensorCalibrationDoneUseCase>(
            qualifier = qualifier,
            parameters = parameters,
        )
}
