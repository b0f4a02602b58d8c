/*
 * Looks up a GetHubDevicesStateUseCase through Koin whenever it is invoked, so holders of this
 * function put off resolution until first use.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import com.cymetor.shared.usecase.GetHubDevicesStateUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GetHubDevicesStateUseCaseInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> GetHubDevicesStateUseCase {

    /**
     * A KoinScopeComponent resolves from its own scope, and a plain KoinComponent uses the root
     * scope, with qualifier and parameters passed through unchanged.
     */
    override fun invoke(): GetHubDevicesStateUseCase =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(GetHubDevicesStateUseCase::class, qualifier, parameters)
}
