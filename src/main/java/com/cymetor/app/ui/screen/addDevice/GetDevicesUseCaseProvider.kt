/*
 * Returns a GetDevicesUseCase resolved from Koin on each invocation.
 */
package com.cymetor.app.ui.screen.addDevice

import com.cymetor.shared.usecase.GetDevicesUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class GetDevicesUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> GetDevicesUseCase {
    override fun invoke(): GetDevicesUseCase {
        // Resolves in the component's scope when it is a KoinScopeComponent and in the root scope
        // otherwise; Koin's get throws if no definition matches.
        val scope = component.let {
            if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope
        }
        return scope.get(GetDevicesUseCase::class, qualifier, parameters)
    }
}
