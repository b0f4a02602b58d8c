/*
 * Resolves an UpdateConnectivityModeUseCase from Koin each time it is invoked, which lets callers
 * hold this function and put off the lookup until it is needed.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import com.cymetor.shared.usecase.UpdateConnectivityModeUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class UpdateConnectivityModeUseCaseInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> UpdateConnectivityModeUseCase {

    /**
     * The component's own scope is used if it is a KoinScopeComponent, and otherwise the root
     * scope, with the qualifier and parameters forwarded.
     */
    override fun invoke(): UpdateConnectivityModeUseCase =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(UpdateConnectivityModeUseCase::class, qualifier, parameters)
}
