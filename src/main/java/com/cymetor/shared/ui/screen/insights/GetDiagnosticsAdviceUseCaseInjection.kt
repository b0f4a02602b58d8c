
/*
 * Defers the lookup of GetDiagnosticsAdviceUseCase by wrapping it in a function object whose
 * invoke resolves the use case from Koin.
 */
package com.cymetor.shared.ui.screen.insights

import com.cymetor.shared.domain.advice.usecase.GetDiagnosticsAdviceUseCase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [GetDiagnosticsAdviceUseCase] from the component's own scope when it is a
 * [KoinScopeComponent], otherwise from the Koin root scope.
 */
class GetDiagnosticsAdviceUseCaseInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> GetDiagnosticsAdviceUseCase {
    override fun invoke(): GetDiagnosticsAdviceUseCase {
        // The type check happens at call time, so a KoinScopeComponent must still have an open
        // scope when invoke runs; Koin rejects lookups on a closed scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // A null qualifier means the default, unqualified definition.
        return scope.get(
            clazz = GetDiagnosticsAdviceUseCase::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
