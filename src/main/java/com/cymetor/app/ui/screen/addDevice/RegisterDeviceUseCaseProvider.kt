/*
 * Produces a RegisterDeviceUseCase from Koin on each call.
 */
package com.cymetor.app.ui.screen.addDevice

import com.cymetor.shared.usecase.RegisterDeviceUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class RegisterDeviceUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> RegisterDeviceUseCase {
    override fun invoke(): RegisterDeviceUseCase {
        // A KoinScopeComponent resolves from its own scope and other components from the root
        // scope; the qualifier and parameters, either of which may be null, are passed through
        // unchanged.
        val scope = component.let {
            if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope
        }
        return scope.get(RegisterDeviceUseCase::class, qualifier, parameters)
    }
}
