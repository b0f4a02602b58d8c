
/*
 * Packages the lookup of FetchUnitsUseCase as a () -> FetchUnitsUseCase function object, so
 * nothing is resolved until the provider is invoked.
 */
package com.cymetor.shared.ui.screen.insights

import com.cymetor.shared.usecase.FetchUnitsUseCase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [FetchUnitsUseCase] from the component's own scope when it is a
 * [KoinScopeComponent], otherwise from the Koin root scope.
 */
class FetchUnitsUseCaseInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> FetchUnitsUseCase {
    override fun invoke(): FetchUnitsUseCase {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // A null qualifier selects the unqualified definition, and null parameters pass no
        // injection parameters. Koin throws if the chosen scope cannot resolve a matching
        // definition.
        return scope.get(
            clazz = FetchUnitsUseCase::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
