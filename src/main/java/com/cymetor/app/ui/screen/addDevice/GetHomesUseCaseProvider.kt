/*
 * Resolves a GetHomesUseCase from Koin every time it is invoked, using the stored qualifier and
 * parameters.
 */
package com.cymetor.app.ui.screen.addDevice

import com.cymetor.shared.usecase.GetHomesUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class GetHomesUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> GetHomesUseCase {
    override fun invoke(): GetHomesUseCase {
        // Uses a scoped component's own scope; any other KoinComponent uses its Koin root scope.
        val scope = component.let {
            if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope
        }
        return scope.get(GetHomesUseCase::class, qualifier, parameters)
    }
}
