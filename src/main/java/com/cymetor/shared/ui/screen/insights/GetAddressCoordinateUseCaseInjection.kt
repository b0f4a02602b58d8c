
/*
 * Turns resolution of GetAddressCoordinateUseCase into a callable provider: the constructor only
 * stores the component, qualifier and parameters, and invoke does the Koin lookup.
 */
package com.cymetor.shared.ui.screen.insights

import com.cymetor.shared.usecase.GetAddressCoordinateUseCase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [GetAddressCoordinateUseCase] from the component's own scope when it is a
 * [KoinScopeComponent], otherwise from the Koin root scope.
 */
class GetAddressCoordinateUseCaseInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> GetAddressCoordinateUseCase {
    override fun invoke(): GetAddressCoordinateUseCase {
        // The scope is chosen on each call rather than in the constructor, so the component's
        // scope is read only when the use case is actually requested.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(
            clazz = GetAddressCoordinateUseCase::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
