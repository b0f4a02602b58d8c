/*
 * Looks up a CheckHasHubInHomeUseCase through Koin whenever it is invoked, so holders of this
 * function put off resolution until first use.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import com.cymetor.shared.usecase.CheckHasHubInHomeUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CheckHasHubInHomeUseCaseInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> CheckHasHubInHomeUseCase {

    /**
     * A KoinScopeComponent resolves from its own scope, and a plain KoinComponent uses the root
     * scope, with qualifier and parameters passed through unchanged.
     */
    override fun invoke(): CheckHasHubInHomeUseCase =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(CheckHasHubInHomeUseCase::class, qualifier, parameters)
}
