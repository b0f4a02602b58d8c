
/*
 * Wraps resolution of GetPollenDataUseCase in a provider function object whose invoke performs the
 * Koin lookup.
 */
package com.cymetor.shared.ui.screen.insights

import com.cymetor.shared.usecase.GetPollenDataUseCase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [GetPollenDataUseCase] from the component's own scope when it is a
 * [KoinScopeComponent], otherwise from the Koin root scope.
 */
class PollenDataUseCaseInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> GetPollenDataUseCase {
    /**
     * Nothing is memoized, so each invocation asks Koin again and evaluates the parameters lambda,
     * if any, as part of that lookup.
     */
    override fun invoke(): GetPollenDataUseCase {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Throws if no definition matches.
        return scope.get(
            clazz = GetPollenDataUseCase::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
