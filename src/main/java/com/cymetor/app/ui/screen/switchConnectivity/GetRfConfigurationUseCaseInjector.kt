/*
 * Supplies a GetRfConfigurationUseCase from Koin as a no-argument function, and resolves it on
 * each call rather than when it is built.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import com.cymetor.shared.usecase.GetRfConfigurationUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GetRfConfigurationUseCaseInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> GetRfConfigurationUseCase {

    /**
     * Picks the component's own scope when it is a KoinScopeComponent, and Koin's root scope
     * otherwise, then resolves with the stored qualifier and parameters.
     */
    override fun invoke(): GetRfConfigurationUseCase =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(GetRfConfigurationUseCase::class, qualifier, parameters)
}
