/*
 * Resolves a GetDeviceDetailsUseCase from Koin each time it is invoked, which lets callers hold
 * this function and defer the lookup until it is needed.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import com.cymetor.shared.usecase.GetDeviceDetailsUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GetDeviceDetailsUseCaseInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> GetDeviceDetailsUseCase {

    /**
     * The component's own scope is used if it is a KoinScopeComponent, and otherwise the root
     * scope, with the qualifier and parameters forwarded.
     */
    override fun invoke(): GetDeviceDetailsUseCase =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(GetDeviceDetailsUseCase::class, qualifier, parameters)
}
